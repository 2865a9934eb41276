package com.ixvevio.studymedicine.patient.detail;

import android.content.Context;

import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.Patient;

import java.util.ArrayList;
import java.util.List;

public interface PatientDetailContract {
	interface PatientDetailPresenter {
		void loadPatient();
		void loadPatientById(String id);
		/**
		 * isAdding tells the presenter whether the record is new. Every field arrives as unparsed
		 * text, sex and birthday included, so any validation or conversion happens in the
		 * presenter.
		 */
		void savePatient(boolean isAdding, String id, String patientName, String sex,
		                 String birthday, String telephone, String idCardNum, String address,
		                 String allergy, String pastHistory, ArrayList<Attribute> attributes);
		void deletePatient(String id);
	}

	interface PatientDetailView {
		void showPatient(Patient patient);
		void showAttributes(List<Attribute> attributes);
		void onPatientSaved();
		void onPatientDeleted();
		void showError(String message);
		Context getContext();
	}
}
