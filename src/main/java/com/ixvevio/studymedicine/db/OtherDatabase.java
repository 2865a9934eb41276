package com.ixvevio.studymedicine.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ixvevio.studymedicine.database.MedicalDatabaseManager;
import com.ixvevio.studymedicine.db.upload.OtherDAO;

public abstract class OtherDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile OtherDatabase INSTANCE;

    public abstract OtherDAO getOtherDAO();

    // The form Kotlin callers use.
    public static OtherDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final OtherDatabase getINSTANCE() {
            return OtherDatabase.INSTANCE;
        }

        public final void setINSTANCE(OtherDatabase otherDatabase) {
            OtherDatabase.INSTANCE = otherDatabase;
        }

        /**
         * Double-checked locking on the Companion object. Only the first caller to find no
         * instance builds one, and later calls return the stored instance without locking.
         */
        public final OtherDatabase getInstance(Context context) {
            OtherDatabase otherDatabase = getINSTANCE();
            if (otherDatabase == null) {
                synchronized (this) {
                    otherDatabase = getINSTANCE();
                    if (otherDatabase == null) {
                        otherDatabase = buildDatabase(context);
                        setINSTANCE(otherDatabase);
                    }
                }
            }
            return otherDatabase;
        }

        public final OtherDatabase buildDatabase(Context context) {
            // The application context keeps the singleton from holding a shorter-lived context.
            // The file name comes from MedicalDatabaseManager's base name.
            // TRUNCATE keeps the file whole, as the daily download replaces it.
            return Room.databaseBuilder(context.getApplicationContext(), OtherDatabase.class, MedicalDatabaseManager.INSTANCE.getBaseDbName()).allowMainThreadQueries().setJournalMode(JournalMode.TRUNCATE).build();
        }

        // Closed after the base file is replaced, so the next getInstance opens the new file.
        public final void closeDatabase() {
            OtherDatabase otherDatabase = getINSTANCE();
            if (otherDatabase != null) {
                otherDatabase.close();
            }
            setINSTANCE(null);
        }
    }
}
