package com.ixvevio.studymedicine.patient;

import android.content.Context;

import com.ixvevio.studymedicine.casesync.PatientComparator;
import com.ixvevio.studymedicine.model.PatientListItem;

import java.util.ArrayList;

public interface PatientContract {
	interface PatientPresenter {
		void loadPatients();
		void searchPatients(String keyword);
		/**
		 * This returns the filtered list instead of pushing it to the view, so the caller decides
		 * whether to show it.
		 */
		ArrayList<PatientListItem> filterPatients(String keyword, ArrayList<PatientListItem> patients);
		PatientComparator getModel();
	}

	interface PatientView {
		void showPatients(ArrayList<PatientListItem> patients);
		void showLoading();
		void showError(String message);
		Context getContext();
	}
}
