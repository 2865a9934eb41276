/*
 * Declares how a doctor list screen and its presenter talk: the presenter loads, adds, renames and
 * deletes doctors and offers keyword filtering, sort letters and a comparator, while the view
 * shows doctors, errors and messages and is told after each add, rename or delete.
 */
package com.ixvevio.studymedicine.doctor;

import android.content.Context;

import com.ixvevio.studymedicine.model.Doctor;
import com.ixvevio.studymedicine.casesync.DoctorComparator;

import java.util.ArrayList;

public interface DoctorContract {
    /**
     * 定义view接口
     */
    public interface DoctorView {
        void showDoctors(ArrayList<Doctor> doctors);

        void showError(String errorInfo);

        Context getContext();

        void showMessage(String message);

        void onDoctorAdded();

        void onDoctorRenamed();

        void onDoctorDeleted();
    }

    /**
     * 定义Presenter接口
     */
    public interface DoctorPresenter {
        void loadDoctors();

        void deleteDoctor(String doctorId);

        DoctorComparator getComparator();

        void renameDoctor(String doctorId, String doctorName);

        void addDoctor(String name);

        ArrayList<Doctor> filterDoctors(String keyword, ArrayList<Doctor> origin);

        ArrayList<Doctor> addSortLetters(ArrayList<Doctor> doctors);
    }
}
