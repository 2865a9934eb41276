/*
 * Implements LocalDatabase on Room's runtime. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops and validates the case_attachment table and passes create and open events on
 * to registered callbacks. The result is handed to the configured SQLite open helper factory under
 * the configured name. The identity hash stored in room_master_table is also given to
 * RoomOpenHelper, so Room can compare the stored schema with the expected one when the database
 * opens. The invalidation tracker watches case_attachment, and the DAO is created once per
 * database and then reused.
 */
package com.ixvevio.studymedicine.db.upload;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class LocalDatabase_Impl extends LocalDatabase {
    private volatile UploadAttachmentDAO _uploadAttachmentDAO;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed to the delegate must match the version 2 declared on LocalDatabase.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase database) {
                // id is an autoincrement key, which is why freshly inserted rows must be read back
                // to learn it. durationTime is the only nullable column.
                database.execSQL("CREATE TABLE IF NOT EXISTS `case_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attachId` INTEGER NOT NULL, `attachName` TEXT NOT NULL, `attachLocalPath` TEXT NOT NULL, `durationTime` TEXT, `linkType` TEXT NOT NULL, `loginId` TEXT NOT NULL, `linkId` TEXT NOT NULL, `status` TEXT NOT NULL, `operate_time` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema hash, and it must be the same string that is passed to
                // RoomOpenHelper below.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4f25c246fd226aa9f4c1a798f38306be\")");
            }

            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `case_attachment`");
            }

            protected void onCreate(SupportSQLiteDatabase database) {
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    int size = LocalDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LocalDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase database) {
                // Saves the opened database and starts invalidation tracking on it before any user
                // callback's onOpen runs.
                LocalDatabase_Impl.this.mDatabase = database;
                LocalDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    int size = LocalDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LocalDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            // After a migration, compares the live table with the expected ten columns, given as
            // name, type, not-null flag and primary-key position. Any difference throws, which
            // stops the database from opening.
            protected void validateMigration(SupportSQLiteDatabase database) {
                HashMap hashMap = new HashMap(10);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("attachId", new TableInfo.Column("attachId", "INTEGER", true, 0));
                hashMap.put("attachName", new TableInfo.Column("attachName", "TEXT", true, 0));
                hashMap.put("attachLocalPath", new TableInfo.Column("attachLocalPath", "TEXT", true, 0));
                hashMap.put("durationTime", new TableInfo.Column("durationTime", "TEXT", false, 0));
                hashMap.put("linkType", new TableInfo.Column("linkType", "TEXT", true, 0));
                hashMap.put("loginId", new TableInfo.Column("loginId", "TEXT", true, 0));
                hashMap.put("linkId", new TableInfo.Column("linkId", "TEXT", true, 0));
                hashMap.put("status", new TableInfo.Column("status", "TEXT", true, 0));
                hashMap.put("operate_time", new TableInfo.Column("operate_time", "INTEGER", true, 0));
                // The empty set means the expected table has no foreign keys, so a table that has
                // any would also fail the check.
                TableInfo expected = new TableInfo("case_attachment", hashMap, new HashSet(0));
                TableInfo existing = TableInfo.read(database, "case_attachment");
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle case_attachment(com.ixvevio.studymedicine.db.upload.UploadAttachmentTable).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                }
            }
        }, "4f25c246fd226aa9f4c1a798f38306be");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // case_attachment is the only table watched for changes.
        return new InvalidationTracker(this, "case_attachment");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // Deletes every row but keeps the table and its schema.
        _db.execSQL("DELETE FROM `case_attachment`");
    }

    /**
     * Double-checked on a volatile field, so every caller gets one shared DAO per database
     * instance.
     */
    public UploadAttachmentDAO getUploadAttachmentDAO() {
        UploadAttachmentDAO uploadAttachmentDAO;
        if (this._uploadAttachmentDAO != null) {
            return this._uploadAttachmentDAO;
        }
        synchronized (this) {
            if (this._uploadAttachmentDAO == null) {
                this._uploadAttachmentDAO = new UploadAttachmentDAO_Impl(this);
            }
            uploadAttachmentDAO = this._uploadAttachmentDAO;
        }
        return uploadAttachmentDAO;
    }
}
