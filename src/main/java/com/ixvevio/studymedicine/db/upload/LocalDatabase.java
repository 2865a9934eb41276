/*
 * Declares the Room database that holds the UploadAttachmentTable entity at schema version 2. It
 * exposes one process-wide instance through its Companion. getInstance builds the database file
 * "medicine.db" on the first call, and later calls return that same object.
 */
package com.ixvevio.studymedicine.db.upload;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 本地数据库的设置
 */

@Database(entities = {UploadAttachmentTable.class}, version = 2)
public abstract class LocalDatabase extends RoomDatabase {

    // Marked volatile so that the unlocked first read in getInstance sees a fully built instance
    // published by another thread.
    private volatile static LocalDatabase INSTANCE;
    // DAO off line attachment
    public abstract UploadAttachmentDAO getUploadAttachmentDAO();

    public static final Companion Companion = new Companion(null);


    public static final class Companion {

        public final LocalDatabase getINSTANCE() {
            return LocalDatabase.INSTANCE;
        }

        public final void setINSTANCE(LocalDatabase database) {
            LocalDatabase.INSTANCE = database;
        }

        public final LocalDatabase buildDatabase(Context context) {
            // Uses the caller's application context, not the caller itself, so the shared database
            // is tied to the application context.
            RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), LocalDatabase.class, "medicine.db");

            // allowMainThreadQueries turns off Room's main-thread check, so the DAO calls made by
            // LocalDBHelper do not throw on the UI thread.
            RoomDatabase database = builder.allowMainThreadQueries().build();
            return (LocalDatabase)database;
        }

        // lazily creates the shared database, double-checked under the companion's lock
        public final LocalDatabase getInstance(@NotNull Context context) {
            LocalDatabase instance = this.getINSTANCE();
            if (instance == null) {
                synchronized (this) {
                    instance = LocalDatabase.Companion.getINSTANCE();
                    if (instance == null) {
                        instance = LocalDatabase.Companion.buildDatabase(context);
                        LocalDatabase.Companion.setINSTANCE(instance);
                    }
                }
            }
            return instance;
        }

        private Companion() {
            super();
        }

        /**
         * Only delegates to the private constructor. The static Companion field is created through
         * this constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
