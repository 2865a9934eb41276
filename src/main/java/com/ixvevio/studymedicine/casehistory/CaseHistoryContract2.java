package com.ixvevio.studymedicine.casehistory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.PatientCondition;
import com.ixvevio.studymedicine.model.RecommendSymptomList;
import com.ixvevio.studymedicine.model.SymptomThink;

import java.util.ArrayList;

/**
 * Pairs a case-history presenter with the view it drives: Presenter declares the requests and
 * View2 receives the results.
 */
public interface CaseHistoryContract2
{
    public interface Presenter
    {

        void loadCaseHistory(Context context);

        void saveCaseHistory(Context context, CaseHistoryContent content);

        void loadRecommendSymptoms(String medicalId);

        void deleteCaseHistory(Context context);

        void refreshCaseHistory(Context context);

        /**
         * All four values are passed as strings, including the ids.
         */
        void submitSymptomThink(String id, String value, String symId, String type);

        void loadPatientCondition(Context context, String medicalId);
    }

    public interface View2
    {

        void showCaseHistory(@NonNull CaseHistoryContent content, String medicalId);

        void showSymptomThinks(@NonNull ArrayList<SymptomThink> list);

        void showRecommendSymptoms(@NonNull RecommendSymptomList list);

        /**
         * The one View2 method through which the view supplies data rather than receiving it.
         */
        PatientCondition getPatientCondition();

        void showPatientCondition(@NonNull PatientCondition patientCondition);

    }
}
