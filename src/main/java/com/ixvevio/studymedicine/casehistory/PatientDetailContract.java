package com.ixvevio.studymedicine.casehistory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.PatientDetail;

import java.util.List;

/**
 * Pairs the patient-detail presenter with its view: Presenter loads, edits and submits, and View2
 * shows the results and supplies input.
 */
public interface PatientDetailContract
{
    public interface Presenter
    {
        void loadAttributes(String medicalId);

        void loadPatientDetail(Context context);

        /**
         * A selection is addressed by three indices: group, attribute and option.
         */
        void updateSelection(int groupIndex, int attrIndex, int optionIndex);

        void submitPatientDetail(Context context);

        void refreshPatientDetail(Context context);

        void saveCaseHistory(Context context, String medicalId, CaseHistoryContent content);

        /**
         * Turns an attribute key into the index form used by updateSelection and
         * onSelectionResult.
         */
        int getAttributeIndex(String attrKey);

        void onSelectionResult(int groupIndex, int attrIndex, int optionIndex);
    }

    public interface View2
    {
        void showPatientDetail(@NonNull PatientDetail patientDetail);

        void showCaseHistory(@NonNull CaseHistoryContent content);

        void showAttributes(List<Attribute> attributes);

        /**
         * Lets the presenter read the view's current patient detail when submitting.
         */
        PatientDetail getPatientDetail();

        void dismissLoading();

        void showMessage(@NonNull String medicalId, String medicalName);

        String getMedicalId();

        void showError(@NonNull String msg);

        /**
         * The context this view provides to callers.
         */
        Context getContext();
    }
}
