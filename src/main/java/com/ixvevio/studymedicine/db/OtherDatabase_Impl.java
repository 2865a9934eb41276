/*
 * Implements OtherDatabase for Room: it creates and drops the three tables MI_ATTRIBUTE, MI_DRUG
 * and MI_HERB_MEDICINE, checks their schema against the expected columns, and hands out one
 * OtherDAO_Impl per database instance. createOpenHelper wraps a RoomOpenHelper delegate at schema
 * version 1 in the configured SQLite helper factory, so table creation, migration checks and open
 * events all pass through that delegate. The DDL, the validation maps, the invalidation tracker
 * list, clearAllTables and the identity hash all describe the same three tables. A schema change
 * has to be made in every one of these places together.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ixvevio.studymedicine.db.upload.OtherDAO;
import com.ixvevio.studymedicine.db.upload.OtherDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room.databaseBuilder, called with OtherDatabase.class in OtherDatabase.buildDatabase, finds this
 * class by the OtherDatabase_Impl name, so the two names must stay paired.
 */
public class OtherDatabase_Impl extends OtherDatabase {
    /**
     * Volatile so that the unlocked read in getOtherDAO sees a fully built DAO that another thread
     * has published.
     */
    private volatile OtherDAO _otherDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 is the schema version the open helper reports. On a version
        // change, RoomOpenHelper runs any migrations and then validateMigration below.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags here must match the TableInfo maps in
                // validateMigration column for column. MODIFY_DATE and CREATE_DATE are INTEGER NOT
                // NULL in all three tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MI_ATTRIBUTE` (`ATTRIBUTE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ATTRIBUTE_NAME` TEXT NOT NULL, `PROPERTY_INDEX` INTEGER NOT NULL, `IS_ENABLED` INTEGER NOT NULL, `IS_REQUIRED` INTEGER NOT NULL, `ATTRIBUTE_CLASSIC` INTEGER NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MI_DRUG` (`DRUG_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DRUG_NAME` TEXT NOT NULL, `TYPE` INTEGER NOT NULL, `EFFECT` TEXT NOT NULL, `FIRST_LETTER` TEXT NOT NULL, `FIRST_LETTERS` TEXT NOT NULL, `PINYIN` TEXT NOT NULL, `MANU_FACTURER` TEXT NOT NULL, `PRESCRIPTION_DESC` TEXT, `CONTRAINDICATION` TEXT, `SPECIFICATION` TEXT NOT NULL, `SPECIFICATION_UNIT` TEXT NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MI_HERB_MEDICINE` (`HERB_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HERB_NAME` TEXT NOT NULL, `EFFECT` TEXT, `FIRST_LETTER` TEXT NOT NULL, `FIRST_LETTERS` TEXT NOT NULL, `PINYIN` TEXT NOT NULL, `MODIFY_DATE` INTEGER NOT NULL, `CREATE_DATE` INTEGER NOT NULL)");
                // The master table stores the same identity hash that is passed to RoomOpenHelper
                // after the delegate. On open, RoomOpenHelper compares the two and rejects a file
                // whose stored hash differs.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"231dde522b1a71932e957b442537abed\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the three entity tables and leaves room_master_table in place. Room
                // uses this on its destructive path before calling createAllTables again.
                db.execSQL("DROP TABLE IF EXISTS `MI_ATTRIBUTE`");
                db.execSQL("DROP TABLE IF EXISTS `MI_DRUG`");
                db.execSQL("DROP TABLE IF EXISTS `MI_HERB_MEDICINE`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // The null check covers a database built without callbacks, as buildDatabase adds
                // none. Callbacks run after createAllTables has made the tables.
                if (OtherDatabase_Impl.this.mCallbacks != null) {
                    int _size = OtherDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) OtherDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker is initialised before any onOpen
                // callback runs, so callbacks that query or observe find both ready.
                OtherDatabase_Impl.this.mDatabase = db;
                OtherDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (OtherDatabase_Impl.this.mCallbacks != null) {
                    int _size = OtherDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) OtherDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Column(name, type, notNull, primaryKeyPosition): position 1 marks the one
                // primary key column, and 0 marks every other column.
                HashMap<String, TableInfo.Column> _columnsMIATTRIBUTE = new HashMap<>(8);
                _columnsMIATTRIBUTE.put("ATTRIBUTE_ID", new TableInfo.Column("ATTRIBUTE_ID", "INTEGER", true, 1));
                _columnsMIATTRIBUTE.put("ATTRIBUTE_NAME", new TableInfo.Column("ATTRIBUTE_NAME", "TEXT", true, 0));
                _columnsMIATTRIBUTE.put("PROPERTY_INDEX", new TableInfo.Column("PROPERTY_INDEX", "INTEGER", true, 0));
                _columnsMIATTRIBUTE.put("IS_ENABLED", new TableInfo.Column("IS_ENABLED", "INTEGER", true, 0));
                _columnsMIATTRIBUTE.put("IS_REQUIRED", new TableInfo.Column("IS_REQUIRED", "INTEGER", true, 0));
                _columnsMIATTRIBUTE.put("ATTRIBUTE_CLASSIC", new TableInfo.Column("ATTRIBUTE_CLASSIC", "INTEGER", true, 0));
                _columnsMIATTRIBUTE.put("MODIFY_DATE", new TableInfo.Column("MODIFY_DATE", "INTEGER", true, 0));
                _columnsMIATTRIBUTE.put("CREATE_DATE", new TableInfo.Column("CREATE_DATE", "INTEGER", true, 0));
                // An empty set means any foreign key on the existing table makes the equals check
                // fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysMIATTRIBUTE = new HashSet<>(0);
                TableInfo _infoMIATTRIBUTE = new TableInfo("MI_ATTRIBUTE", _columnsMIATTRIBUTE, _foreignKeysMIATTRIBUTE);
                // TableInfo.read takes the table's real schema from the file. A mismatch throws
                // with both the expected and the found schema, and the first table that fails
                // stops the remaining checks.
                TableInfo _existingMIATTRIBUTE = TableInfo.read(db, "MI_ATTRIBUTE");
                if (!_infoMIATTRIBUTE.equals(_existingMIATTRIBUTE)) {
                    throw new IllegalStateException("Migration didn't properly handle MI_ATTRIBUTE(com.ixvevio.studymedicine.db.AttributeInfoTable).\n Expected:\n" + _infoMIATTRIBUTE + "\n Found:\n" + _existingMIATTRIBUTE);
                }
                HashMap<String, TableInfo.Column> _columnsMIDRUG = new HashMap<>(14);
                _columnsMIDRUG.put("DRUG_ID", new TableInfo.Column("DRUG_ID", "INTEGER", true, 1));
                _columnsMIDRUG.put("DRUG_NAME", new TableInfo.Column("DRUG_NAME", "TEXT", true, 0));
                _columnsMIDRUG.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0));
                _columnsMIDRUG.put("EFFECT", new TableInfo.Column("EFFECT", "TEXT", true, 0));
                _columnsMIDRUG.put("FIRST_LETTER", new TableInfo.Column("FIRST_LETTER", "TEXT", true, 0));
                _columnsMIDRUG.put("FIRST_LETTERS", new TableInfo.Column("FIRST_LETTERS", "TEXT", true, 0));
                _columnsMIDRUG.put("PINYIN", new TableInfo.Column("PINYIN", "TEXT", true, 0));
                _columnsMIDRUG.put("MANU_FACTURER", new TableInfo.Column("MANU_FACTURER", "TEXT", true, 0));
                // The false flag marks a nullable column. PRESCRIPTION_DESC and CONTRAINDICATION
                // may be null in MI_DRUG, but EFFECT is NOT NULL there while it is nullable in
                // MI_HERB_MEDICINE.
                _columnsMIDRUG.put("PRESCRIPTION_DESC", new TableInfo.Column("PRESCRIPTION_DESC", "TEXT", false, 0));
                _columnsMIDRUG.put("CONTRAINDICATION", new TableInfo.Column("CONTRAINDICATION", "TEXT", false, 0));
                _columnsMIDRUG.put("SPECIFICATION", new TableInfo.Column("SPECIFICATION", "TEXT", true, 0));
                _columnsMIDRUG.put("SPECIFICATION_UNIT", new TableInfo.Column("SPECIFICATION_UNIT", "TEXT", true, 0));
                _columnsMIDRUG.put("MODIFY_DATE", new TableInfo.Column("MODIFY_DATE", "INTEGER", true, 0));
                _columnsMIDRUG.put("CREATE_DATE", new TableInfo.Column("CREATE_DATE", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMIDRUG = new HashSet<>(0);
                TableInfo _infoMIDRUG = new TableInfo("MI_DRUG", _columnsMIDRUG, _foreignKeysMIDRUG);
                TableInfo _existingMIDRUG = TableInfo.read(db, "MI_DRUG");
                if (!_infoMIDRUG.equals(_existingMIDRUG)) {
                    throw new IllegalStateException("Migration didn't properly handle MI_DRUG(com.ixvevio.studymedicine.db.DrugInfoTable).\n Expected:\n" + _infoMIDRUG + "\n Found:\n" + _existingMIDRUG);
                }
                HashMap<String, TableInfo.Column> _columnsMIHERBMEDICINE = new HashMap<>(8);
                _columnsMIHERBMEDICINE.put("HERB_ID", new TableInfo.Column("HERB_ID", "INTEGER", true, 1));
                _columnsMIHERBMEDICINE.put("HERB_NAME", new TableInfo.Column("HERB_NAME", "TEXT", true, 0));
                _columnsMIHERBMEDICINE.put("EFFECT", new TableInfo.Column("EFFECT", "TEXT", false, 0));
                _columnsMIHERBMEDICINE.put("FIRST_LETTER", new TableInfo.Column("FIRST_LETTER", "TEXT", true, 0));
                _columnsMIHERBMEDICINE.put("FIRST_LETTERS", new TableInfo.Column("FIRST_LETTERS", "TEXT", true, 0));
                _columnsMIHERBMEDICINE.put("PINYIN", new TableInfo.Column("PINYIN", "TEXT", true, 0));
                _columnsMIHERBMEDICINE.put("MODIFY_DATE", new TableInfo.Column("MODIFY_DATE", "INTEGER", true, 0));
                _columnsMIHERBMEDICINE.put("CREATE_DATE", new TableInfo.Column("CREATE_DATE", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMIHERBMEDICINE = new HashSet<>(0);
                TableInfo _infoMIHERBMEDICINE = new TableInfo("MI_HERB_MEDICINE", _columnsMIHERBMEDICINE, _foreignKeysMIHERBMEDICINE);
                TableInfo _existingMIHERBMEDICINE = TableInfo.read(db, "MI_HERB_MEDICINE");
                if (!_infoMIHERBMEDICINE.equals(_existingMIHERBMEDICINE)) {
                    throw new IllegalStateException("Migration didn't properly handle MI_HERB_MEDICINE(com.ixvevio.studymedicine.db.ChineseMedicalInfoTable).\n Expected:\n" + _infoMIHERBMEDICINE + "\n Found:\n" + _existingMIHERBMEDICINE);
                }
            }
        }, "231dde522b1a71932e957b442537abed");
        // The configured file name and the RoomOpenHelper callback go into the platform helper's
        // configuration, so create, upgrade and open events on that file reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to these three tables notify Room's observers; a table missing from this
        // list would never trigger invalidation.
        return new InvalidationTracker(this, "MI_ATTRIBUTE", "MI_DRUG", "MI_HERB_MEDICINE");
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database may first run the helper's create or open path. After
        // that, only rows are deleted, and the tables and room_master_table remain.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        _db.execSQL("DELETE FROM `MI_ATTRIBUTE`");
        _db.execSQL("DELETE FROM `MI_DRUG`");
        _db.execSQL("DELETE FROM `MI_HERB_MEDICINE`");
    }

    @Override
    public OtherDAO getOtherDAO() {
        // Fast path without locking once the DAO exists, which relies on the field being volatile.
        if (this._otherDAO != null) {
            return this._otherDAO;
        }
        // The second null check under the lock keeps two threads that both saw null from building
        // two DAO instances.
        synchronized (this) {
            if (this._otherDAO == null) {
                this._otherDAO = new OtherDAO_Impl(this);
            }
        }
        return this._otherDAO;
    }
}
