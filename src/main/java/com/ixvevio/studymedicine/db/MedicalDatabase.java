/*
 * Room database exposing the app's DAOs, with one lazily built instance kept in a static field and
 * managed through Companion. getInstance builds the instance once under a lock. closeDatabase
 * closes and clears it, so the next getInstance builds a new one.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ixvevio.studymedicine.database.MedicalDatabaseManager;

public abstract class MedicalDatabase extends RoomDatabase {
	/**
	 * volatile so that threads which skip the lock still see a fully built instance.
	 */
	private static volatile MedicalDatabase INSTANCE;

	public static final Companion Companion = new Companion();

	public abstract MedicalDAO getMedicalDAO();

	public abstract DoctorDAO getDoctorDAO();

	public abstract PatientDAO getPatientDAO();

	public abstract AttachInfoDAO getAttachInfoDAO();

	public abstract PrescriptionDao getPrescriptionDao();

	// The form Kotlin callers use.
	public static MedicalDatabase getInstance(Context context) {
		return Companion.getInstance(context);
	}

	public static final class Companion {
		private Companion() {
		}

		public final MedicalDatabase getINSTANCE() {
			return INSTANCE;
		}

		public final void setINSTANCE(MedicalDatabase medicalDatabase) {
			INSTANCE = medicalDatabase;
		}

		public final MedicalDatabase getInstance(Context context) {
			MedicalDatabase inst = getINSTANCE();
			// The first check avoids locking once the instance exists. The second check, inside
			// the lock, stops two racing threads from each building a database.
			if (inst == null) {
				synchronized (this) {
					inst = getINSTANCE();
					if (inst == null) {
						final MedicalDatabase medicalDatabase = buildDatabase(context);
						setINSTANCE(medicalDatabase);
						inst = medicalDatabase;
					}
				}
			}
			return inst;
		}

		/**
		 * allowMainThreadQueries lets DAO calls run on the UI thread without Room's thread check
		 * throwing.
		 */
		public final MedicalDatabase buildDatabase(Context context) {
			// The application context keeps the singleton from holding an Activity alive.
			// TRUNCATE keeps every commit in the file itself, which is uploaded and replaced whole.
			return Room.databaseBuilder(context.getApplicationContext(), MedicalDatabase.class, MedicalDatabaseManager.INSTANCE.getCoreDbName()).allowMainThreadQueries().setJournalMode(JournalMode.TRUNCATE).build();
		}

		public final void closeDatabase() {
			MedicalDatabase instance = getINSTANCE();
			if (instance != null) {
				instance.close();
			}
			// The field is cleared even when it was already null, so getInstance always rebuilds
			// after a close.
			setINSTANCE(null);
		}
	}
}
