/*
 * Declares the contract between a patient detail screen and its presenter. Presenter loads
 * attributes and details, reacts to visit and birth date picks, and submits, refreshes or saves a
 * case history. View2 shows what comes back and hands the current PatientDetail, visit time and
 * Context back on request.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.PatientDetail;

import java.util.List;

public interface PatientDetailContract
{
    public interface Presenter
    {
        void loadAttributes(String doctorId);

        void loadPatientDetail(Context context);

        /**
         * The month is 0-based, as Calendar gives it.
         */
        void onVisitDateSelected(int year, int month, int day);

        void submitPatientDetail(Context context);

        void refreshPatientDetail(Context context);

        void saveCaseHistory(Context context, String medicalId, CaseHistoryContent content);

        /**
         * The age in whole years from the year at the start of birth.
         */
        int getAge(String birth);

        void onBirthDateSelected(int year, int month, int day);
    }

    public interface View2
    {
        void showPatientDetail(@NonNull PatientDetail patientDetail);

        void showCaseHistory(@NonNull CaseHistoryContent content);

        void showAttributes(List<Attribute> attributes);

        /**
         * Lets the presenter read the detail back from the view.
         */
        PatientDetail getPatientDetail();

        void showLoading();

        /**
         * The age is passed in already formatted as a string, next to the birth date it belongs
         * to.
         */
        void showBirthDate(@NonNull String birth, String age);

        String getVisitTime();

        /**
         * Shows the visit time that getVisitTime returns to the presenter.
         */
        void showVisitTime(@NonNull String visitTime);

        Context getContext();
    }
}
