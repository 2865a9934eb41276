/*
 * Declares the two sides of the patient-condition screen. The view asks the Presenter to open,
 * edit, refresh, submit, load or search, and the Presenter answers through View2's show methods.
 * Those methods take non-null content, so a presenter must not call them with null results. View2
 * also hands its current form back through getPatientCondition whenever the presenter merges it
 * into the held record.
 */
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
public interface PatientConditionContract
{
    public interface Presenter
    {

        void submitPatientCondition(Context context);

        void openCaseHistory(Context context, CaseHistoryContent content);

        /**
         * Answered through showSymptomThinks; submitSymptomThink is answered through
         * showRecommendSymptoms, and loadPatientCondition through showCaseHistory.
         */
        void searchSymptoms(String input);

        void editPatient(Context context);

        void refreshCaseHistory(Context context);

        /**
         * All four values are passed as strings, including the ids.
         */
        void submitSymptomThink(String batchRecommendUniqId, String hasExistSymptomNames, String symptomKeys, String symptomName);

        void loadPatientCondition(Context context, String recommendUniqId);
    }

    public interface View2
    {

        void showCaseHistory(@NonNull CaseHistoryContent content, String recommendUniqId);

        void showSymptomThinks(@NonNull ArrayList<SymptomThink> list);

        void showRecommendSymptoms(@NonNull RecommendSymptomList list);

        /**
         * The one View2 method through which the view supplies data rather than receiving it.
         */
        PatientCondition getPatientCondition();

        void showPatientCondition(@NonNull PatientCondition patientCondition);

    }
}
