/*
 * Pairs a presenter that loads, deletes, filters and sorts patient list items with a view. The
 * view shows the list, confirms deletions, reports errors and exposes a Context.
 */
package com.ixvevio.studymedicine.patient;

import android.content.Context;

import com.ixvevio.studymedicine.casesync.PatientComparator;
import com.ixvevio.studymedicine.model.PatientListItem;

import java.util.ArrayList;

public interface PatientContract {
	interface PatientPresenter {
		void loadPatients();
		void deletePatient(String patientId);
		ArrayList<PatientListItem> filterPatients(String keyword, ArrayList<PatientListItem> patients);
		PatientComparator getComparator();
	}

	interface PatientView {
		void showPatients(ArrayList<PatientListItem> patients);
		void onPatientDeleted();
		void showError(String message);
		Context getContext();
	}
}
