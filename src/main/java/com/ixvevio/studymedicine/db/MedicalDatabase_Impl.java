/*
 * Implements the Room database for the app's patient, medical, prescription, attachment and
 * teacher records. It declares seven tables, creates or drops them through a RoomOpenHelper
 * delegate, checks that tables found on disk match the expected schema, and hands out one lazily
 * built DAO per group of queries. Room calls createOpenHelper with its DatabaseConfiguration; the
 * returned helper runs createAllTables on a new file and onOpen when the database opens, which
 * stores the handle and starts invalidation tracking. The seven table names are written out
 * separately in the tracker, the DELETE, CREATE and DROP lists, and validateMigration, so a
 * renamed or added table must be changed in all of them.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete subclass that Room instantiates for MedicalDatabase. Each abstract DAO getter of the
 * parent is answered here by building the matching _Impl class around this instance.
 */
public class MedicalDatabase_Impl extends MedicalDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter. The field is volatile so
   * that the unsynchronized first read in the getter sees either null or a fully constructed DAO,
   * never a partly built one.
   */
  private volatile AttachInfoDAO _attachInfoDAO;

  private volatile DoctorDAO _doctorDAO;

  private volatile MedicalDAO _medicalDAO;

  private volatile PatientDAO _patientDAO;

  private volatile PrescriptionDao _prescriptionDao;

  /**
   * The tracker watches exactly these seven tables. Queries that read a table missing from this
   * list would not be told when that table changes. The names must match the real table names,
   * including the lowercase mi_teacher.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "MI_ATTACH_INFO","MI_ATTRIBUTE_OPTION","MI_MEDICAL_INFO","MI_PATIENT_INFO","MI_PRESCRIPTION","MI_PRESCRIPTION_DETAIL","mi_teacher");
  }

  @Override
  public void clearAllTables() {
    // Uses the writable database from the same open helper that createOpenHelper built. If the
    // file is not open yet, this call opens it, and that open runs onCreate or onOpen below.
    final android.arch.persistence.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Each DELETE removes every row but keeps the table and its schema. Because the tables use
    // AUTOINCREMENT, SQLite keeps the highest ids in sqlite_sequence, so rows inserted after
    // clearing continue numbering above the old maximum rather than restarting at 1.
    _db.execSQL("DELETE FROM `MI_ATTACH_INFO`");
    _db.execSQL("DELETE FROM `MI_ATTRIBUTE_OPTION`");
    _db.execSQL("DELETE FROM `MI_MEDICAL_INFO`");
    _db.execSQL("DELETE FROM `MI_PATIENT_INFO`");
    _db.execSQL("DELETE FROM `MI_PRESCRIPTION`");
    _db.execSQL("DELETE FROM `MI_PRESCRIPTION_DETAIL`");
    // The statements run one by one in the order listed. No transaction is opened here, so an
    // exception part way through leaves the tables before it empty and the tables after it
    // untouched.
    _db.execSQL("DELETE FROM `mi_teacher`");
  }

  /**
   * Room calls this with the configuration it was built with and uses the returned helper for all
   * later database access. Schema creation, validation and open callbacks are wired in through the
   * RoomOpenHelper delegate defined inline.
   */
  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version this class describes. The string given after
    // the delegate must equal the one written to room_master_table in createAllTables, because
    // RoomOpenHelper compares the stored string with it when an existing file is opened.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Every table has an INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL column as its first, local
        // key, named LDB_..._ID. Columns without NOT NULL, such as ATT_NAME here, may hold SQL
        // NULL, and validateMigration must declare those same columns as nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_ATTACH_INFO` (`LDB_ATT_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ATT_ID` INTEGER NOT NULL, `ATT_NAME` TEXT, `ATTACH_URL` TEXT, `LDB_LINK_ID` INTEGER NOT NULL, `LINK_TYPE` INTEGER NOT NULL, `LINK_ID` INTEGER NOT NULL, `ATTACH_LOCAL_PATH` TEXT NOT NULL, `DURATION_TIME` TEXT, `MODIFY_FLAG` INTEGER NOT NULL, `MODIFY_DATE` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_ATTRIBUTE_OPTION` (`LDB_OPTION_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LDB_LINK_ID` INTEGER NOT NULL, `LINK_TYPE` INTEGER NOT NULL, `ATTRIBUTE_ID` INTEGER NOT NULL, `ATTRIBUTE_VALUE` TEXT, `OPTION_ID` INTEGER NOT NULL, `LINK_ID` INTEGER NOT NULL, `MODIFY_FLAG` INTEGER NOT NULL)");
        // LDB_PATIENT_ID and LDB_TEACHER_ID hold local keys of rows in MI_PATIENT_INFO and
        // mi_teacher. No FOREIGN KEY clause is declared, so SQLite does not enforce these links,
        // and the empty foreign-key sets in validateMigration depend on that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_MEDICAL_INFO` (`LDB_MEDICAL_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LDB_PATIENT_ID` INTEGER NOT NULL, `LDB_TEACHER_ID` INTEGER NOT NULL, `LOGIN_ID` INTEGER NOT NULL, `MEDICAL_ID` INTEGER NOT NULL, `TEACHER_ID` INTEGER NOT NULL, `PATIENT_ID` INTEGER NOT NULL, `VISIT_TIME` TEXT NOT NULL, `MEDICAL_DESC` TEXT, `REMARK` TEXT, `TYPE` INTEGER NOT NULL, `SYMPTOMS` TEXT, `BLOOD_BIOCHEMISTRY` TEXT, `BLOOD_ROUTINE` TEXT, `FECAL_ROUTINE` TEXT, `IMAGING_REPORT` TEXT, `URINALYSIS` TEXT, `URINE_BIOCHEMISTRY` TEXT, `MODIFY_FLAG` INTEGER NOT NULL, `MODIFY_DATE` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_PATIENT_INFO` (`LDB_PATIENT_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PATIENT_ID` INTEGER NOT NULL, `PATIENT_NAME` TEXT NOT NULL, `LOGIN_ID` INTEGER NOT NULL, `SALE` INTEGER NOT NULL, `BIRTH` TEXT, `ID_CARD` TEXT, `IS_BEAR` INTEGER NOT NULL, `IS_MARRIED` INTEGER NOT NULL, `HOUSEHOLD_ADDRESS` TEXT, `ALLERGY_HISTORY` TEXT, `PAST_MI_HISTORY` TEXT, `MOBILE` TEXT, `SOCIAL_SITUATION` TEXT, `MODIFY_FLAG` INTEGER NOT NULL, `MODIFY_DATE` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL)");
        // DRUG_ID is declared without NOT NULL, unlike the other INTEGER columns, so it can be
        // absent for a prescription row. Its Column entry in validateMigration therefore passes
        // false for notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_PRESCRIPTION` (`LDB_PRESCRIPTION_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LDB_MEDICAL_ID` INTEGER NOT NULL, `PRESCRIPTION_ID` INTEGER NOT NULL, `MEDICAL_ID` INTEGER NOT NULL, `TYPE` INTEGER NOT NULL, `PST_NAME` TEXT, `REMARK` TEXT, `NURSING` TEXT, `PER_DOSE_TIME` INTEGER NOT NULL, `DAILY_DOSE` INTEGER NOT NULL, `TOTAL_DOSE` INTEGER NOT NULL, `QUANTITY` INTEGER NOT NULL, `DRUG_ID` INTEGER, `DRUG_NAME` TEXT, `MODIFY_FLAG` INTEGER NOT NULL, `MODIFY_DATE` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MI_PRESCRIPTION_DETAIL` (`LDB_PT_DETAIL_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LDB_PRESCRIPTION_ID` INTEGER NOT NULL, `PT_DETAIL_ID` INTEGER NOT NULL, `PRESCRIPTION_ID` INTEGER NOT NULL, `WEIGHT` INTEGER NOT NULL, `DECOCTIONG_METHOD` TEXT, `HERB_ID` INTEGER, `HERB_NAME` TEXT, `MODIFY_FLAG` INTEGER NOT NULL)");
        // Unlike the other six tables, this table name is lowercase. SQLite matches table names
        // case-insensitively, but the exact string is used again in the tracker list, the DROP and
        // DELETE statements and TableInfo.read, so keep it written the same way everywhere.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mi_teacher` (`LDB_TEACHER_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TEACHER_ID` INTEGER NOT NULL, `TEACHER_NAME` TEXT NOT NULL, `LOGIN_ID` INTEGER NOT NULL, `MODIFY_FLAG` INTEGER NOT NULL, `MODIFY_DATE` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL)");
        // room_master_table holds one row that records which schema the file was created with. IF
        // NOT EXISTS lets this statement run on a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row: a second run overwrites the
        // stored string instead of adding another row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"61259b1e99d3905271cd52287e5f15e9\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Drops the same seven tables created above. IF EXISTS prevents an error when a table is
        // already missing, so a half-built file can still be cleared before createAllTables runs
        // again. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `MI_ATTACH_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `MI_ATTRIBUTE_OPTION`");
        _db.execSQL("DROP TABLE IF EXISTS `MI_MEDICAL_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `MI_PATIENT_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `MI_PRESCRIPTION`");
        _db.execSQL("DROP TABLE IF EXISTS `MI_PRESCRIPTION_DETAIL`");
        _db.execSQL("DROP TABLE IF EXISTS `mi_teacher`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered with the database builder and may be null when
        // none were added, hence the check. Callbacks are run in the order they were registered,
        // after the tables have been created.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up and before any user callback runs, so
        // a callback that goes through this database finds mDatabase already set.
        mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection. It must run before
        // the user callbacks below so that any writes they make are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // For each table, builds the expected TableInfo, reads the actual one from the file with
      // TableInfo.read, and throws on the first difference. The checks run in the same table order
      // as createAllTables, so a mismatch in MI_ATTACH_INFO is reported before any later table is
      // checked.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The capacity passed to each HashMap equals that table's column count: 12 here, then 8,
        // 21, 17, 17, 9 and 7 for the following tables. A column added to a CREATE statement needs
        // a matching put below, or the comparison fails.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiAttachInfo = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(12);
        // Column arguments are name, declared type, notNull, and position in the primary key.
        // LDB_ATT_ID gets true and 1 because it is the single NOT NULL primary-key column. ATT_ID
        // gets true and 0 because it is NOT NULL but not part of the key.
        _columnsMiAttachInfo.put("LDB_ATT_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_ATT_ID", "INTEGER", true, 1));
        _columnsMiAttachInfo.put("ATT_ID", new android.arch.persistence.room.util.TableInfo.Column("ATT_ID", "INTEGER", true, 0));
        // ATT_NAME is TEXT without NOT NULL in the CREATE statement, so notNull is false. Passing
        // true here would make every existing file fail this check.
        _columnsMiAttachInfo.put("ATT_NAME", new android.arch.persistence.room.util.TableInfo.Column("ATT_NAME", "TEXT", false, 0));
        _columnsMiAttachInfo.put("ATTACH_URL", new android.arch.persistence.room.util.TableInfo.Column("ATTACH_URL", "TEXT", false, 0));
        _columnsMiAttachInfo.put("LDB_LINK_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_LINK_ID", "INTEGER", true, 0));
        _columnsMiAttachInfo.put("LINK_TYPE", new android.arch.persistence.room.util.TableInfo.Column("LINK_TYPE", "INTEGER", true, 0));
        _columnsMiAttachInfo.put("LINK_ID", new android.arch.persistence.room.util.TableInfo.Column("LINK_ID", "INTEGER", true, 0));
        _columnsMiAttachInfo.put("ATTACH_LOCAL_PATH", new android.arch.persistence.room.util.TableInfo.Column("ATTACH_LOCAL_PATH", "TEXT", true, 0));
        _columnsMiAttachInfo.put("DURATION_TIME", new android.arch.persistence.room.util.TableInfo.Column("DURATION_TIME", "TEXT", false, 0));
        _columnsMiAttachInfo.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        _columnsMiAttachInfo.put("MODIFY_DATE", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_DATE", "TEXT", true, 0));
        _columnsMiAttachInfo.put("CREATE_DATE", new android.arch.persistence.room.util.TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        // The foreign-key set is empty because the CREATE statement declares none.
        // TableInfo.equals also compares foreign keys, so adding a constraint to the table means
        // adding it here.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiAttachInfo = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiAttachInfo = new android.arch.persistence.room.util.TableInfo("MI_ATTACH_INFO", _columnsMiAttachInfo, _foreignKeysMiAttachInfo);
        // Reads the columns and foreign keys that this table actually has in the file, so the
        // check covers tables changed by earlier migrations rather than by createAllTables.
        final android.arch.persistence.room.util.TableInfo _existingMiAttachInfo = android.arch.persistence.room.util.TableInfo.read(_db, "MI_ATTACH_INFO");
        // A difference in name, column set, type, nullability, primary-key position or foreign
        // keys makes the objects unequal. The exception message prints the expected and found
        // TableInfo and names the entity class mapped to the table.
        if (! _infoMiAttachInfo.equals(_existingMiAttachInfo)) {
          throw new IllegalStateException("Migration didn't properly handle MI_ATTACH_INFO(com.ixvevio.studymedicine.db.AttachInfoTable).\n"
                  + " Expected:\n" + _infoMiAttachInfo + "\n"
                  + " Found:\n" + _existingMiAttachInfo);
        }
        // Repeats the same check for the option table, which has 8 columns. ATTRIBUTE_VALUE is the
        // only column that may be null.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiAttributeOption = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        _columnsMiAttributeOption.put("LDB_OPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_OPTION_ID", "INTEGER", true, 1));
        _columnsMiAttributeOption.put("LDB_LINK_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_LINK_ID", "INTEGER", true, 0));
        _columnsMiAttributeOption.put("LINK_TYPE", new android.arch.persistence.room.util.TableInfo.Column("LINK_TYPE", "INTEGER", true, 0));
        _columnsMiAttributeOption.put("ATTRIBUTE_ID", new android.arch.persistence.room.util.TableInfo.Column("ATTRIBUTE_ID", "INTEGER", true, 0));
        _columnsMiAttributeOption.put("ATTRIBUTE_VALUE", new android.arch.persistence.room.util.TableInfo.Column("ATTRIBUTE_VALUE", "TEXT", false, 0));
        _columnsMiAttributeOption.put("OPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("OPTION_ID", "INTEGER", true, 0));
        _columnsMiAttributeOption.put("LINK_ID", new android.arch.persistence.room.util.TableInfo.Column("LINK_ID", "INTEGER", true, 0));
        _columnsMiAttributeOption.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiAttributeOption = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiAttributeOption = new android.arch.persistence.room.util.TableInfo("MI_ATTRIBUTE_OPTION", _columnsMiAttributeOption, _foreignKeysMiAttributeOption);
        final android.arch.persistence.room.util.TableInfo _existingMiAttributeOption = android.arch.persistence.room.util.TableInfo.read(_db, "MI_ATTRIBUTE_OPTION");
        if (! _infoMiAttributeOption.equals(_existingMiAttributeOption)) {
          throw new IllegalStateException("Migration didn't properly handle MI_ATTRIBUTE_OPTION(com.ixvevio.studymedicine.db.AttributeOptionInfoTable).\n"
                  + " Expected:\n" + _infoMiAttributeOption + "\n"
                  + " Found:\n" + _existingMiAttributeOption);
        }
        // MI_MEDICAL_INFO has 21 columns. Of these, MEDICAL_DESC, REMARK and the seven report
        // columns from SYMPTOMS to URINE_BIOCHEMISTRY are nullable TEXT; the rest are NOT NULL.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiMedicalInfo = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(21);
        _columnsMiMedicalInfo.put("LDB_MEDICAL_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_MEDICAL_ID", "INTEGER", true, 1));
        _columnsMiMedicalInfo.put("LDB_PATIENT_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_PATIENT_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("LDB_TEACHER_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_TEACHER_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("LOGIN_ID", new android.arch.persistence.room.util.TableInfo.Column("LOGIN_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("MEDICAL_ID", new android.arch.persistence.room.util.TableInfo.Column("MEDICAL_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("TEACHER_ID", new android.arch.persistence.room.util.TableInfo.Column("TEACHER_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("PATIENT_ID", new android.arch.persistence.room.util.TableInfo.Column("PATIENT_ID", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("VISIT_TIME", new android.arch.persistence.room.util.TableInfo.Column("VISIT_TIME", "TEXT", true, 0));
        _columnsMiMedicalInfo.put("MEDICAL_DESC", new android.arch.persistence.room.util.TableInfo.Column("MEDICAL_DESC", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("REMARK", new android.arch.persistence.room.util.TableInfo.Column("REMARK", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("TYPE", new android.arch.persistence.room.util.TableInfo.Column("TYPE", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("SYMPTOMS", new android.arch.persistence.room.util.TableInfo.Column("SYMPTOMS", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("BLOOD_BIOCHEMISTRY", new android.arch.persistence.room.util.TableInfo.Column("BLOOD_BIOCHEMISTRY", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("BLOOD_ROUTINE", new android.arch.persistence.room.util.TableInfo.Column("BLOOD_ROUTINE", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("FECAL_ROUTINE", new android.arch.persistence.room.util.TableInfo.Column("FECAL_ROUTINE", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("IMAGING_REPORT", new android.arch.persistence.room.util.TableInfo.Column("IMAGING_REPORT", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("URINALYSIS", new android.arch.persistence.room.util.TableInfo.Column("URINALYSIS", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("URINE_BIOCHEMISTRY", new android.arch.persistence.room.util.TableInfo.Column("URINE_BIOCHEMISTRY", "TEXT", false, 0));
        _columnsMiMedicalInfo.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        _columnsMiMedicalInfo.put("MODIFY_DATE", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_DATE", "TEXT", true, 0));
        _columnsMiMedicalInfo.put("CREATE_DATE", new android.arch.persistence.room.util.TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiMedicalInfo = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiMedicalInfo = new android.arch.persistence.room.util.TableInfo("MI_MEDICAL_INFO", _columnsMiMedicalInfo, _foreignKeysMiMedicalInfo);
        final android.arch.persistence.room.util.TableInfo _existingMiMedicalInfo = android.arch.persistence.room.util.TableInfo.read(_db, "MI_MEDICAL_INFO");
        if (! _infoMiMedicalInfo.equals(_existingMiMedicalInfo)) {
          throw new IllegalStateException("Migration didn't properly handle MI_MEDICAL_INFO(com.ixvevio.studymedicine.db.MedicalInfoTable).\n"
                  + " Expected:\n" + _infoMiMedicalInfo + "\n"
                  + " Found:\n" + _existingMiMedicalInfo);
        }
        // MI_PATIENT_INFO has 17 columns. PATIENT_NAME, MODIFY_DATE and CREATE_DATE are the NOT
        // NULL TEXT columns, and every INTEGER column is NOT NULL.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiPatientInfo = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(17);
        _columnsMiPatientInfo.put("LDB_PATIENT_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_PATIENT_ID", "INTEGER", true, 1));
        _columnsMiPatientInfo.put("PATIENT_ID", new android.arch.persistence.room.util.TableInfo.Column("PATIENT_ID", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("PATIENT_NAME", new android.arch.persistence.room.util.TableInfo.Column("PATIENT_NAME", "TEXT", true, 0));
        _columnsMiPatientInfo.put("LOGIN_ID", new android.arch.persistence.room.util.TableInfo.Column("LOGIN_ID", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("SALE", new android.arch.persistence.room.util.TableInfo.Column("SALE", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("BIRTH", new android.arch.persistence.room.util.TableInfo.Column("BIRTH", "TEXT", false, 0));
        _columnsMiPatientInfo.put("ID_CARD", new android.arch.persistence.room.util.TableInfo.Column("ID_CARD", "TEXT", false, 0));
        _columnsMiPatientInfo.put("IS_BEAR", new android.arch.persistence.room.util.TableInfo.Column("IS_BEAR", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("IS_MARRIED", new android.arch.persistence.room.util.TableInfo.Column("IS_MARRIED", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("HOUSEHOLD_ADDRESS", new android.arch.persistence.room.util.TableInfo.Column("HOUSEHOLD_ADDRESS", "TEXT", false, 0));
        _columnsMiPatientInfo.put("ALLERGY_HISTORY", new android.arch.persistence.room.util.TableInfo.Column("ALLERGY_HISTORY", "TEXT", false, 0));
        _columnsMiPatientInfo.put("PAST_MI_HISTORY", new android.arch.persistence.room.util.TableInfo.Column("PAST_MI_HISTORY", "TEXT", false, 0));
        _columnsMiPatientInfo.put("MOBILE", new android.arch.persistence.room.util.TableInfo.Column("MOBILE", "TEXT", false, 0));
        _columnsMiPatientInfo.put("SOCIAL_SITUATION", new android.arch.persistence.room.util.TableInfo.Column("SOCIAL_SITUATION", "TEXT", false, 0));
        _columnsMiPatientInfo.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        _columnsMiPatientInfo.put("MODIFY_DATE", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_DATE", "TEXT", true, 0));
        _columnsMiPatientInfo.put("CREATE_DATE", new android.arch.persistence.room.util.TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiPatientInfo = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiPatientInfo = new android.arch.persistence.room.util.TableInfo("MI_PATIENT_INFO", _columnsMiPatientInfo, _foreignKeysMiPatientInfo);
        final android.arch.persistence.room.util.TableInfo _existingMiPatientInfo = android.arch.persistence.room.util.TableInfo.read(_db, "MI_PATIENT_INFO");
        if (! _infoMiPatientInfo.equals(_existingMiPatientInfo)) {
          throw new IllegalStateException("Migration didn't properly handle MI_PATIENT_INFO(com.ixvevio.studymedicine.db.PatientInfoTable).\n"
                  + " Expected:\n" + _infoMiPatientInfo + "\n"
                  + " Found:\n" + _existingMiPatientInfo);
        }
        // MI_PRESCRIPTION has 17 columns, matching the CREATE statement's order and nullability.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiPrescription = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(17);
        _columnsMiPrescription.put("LDB_PRESCRIPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_PRESCRIPTION_ID", "INTEGER", true, 1));
        _columnsMiPrescription.put("LDB_MEDICAL_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_MEDICAL_ID", "INTEGER", true, 0));
        _columnsMiPrescription.put("PRESCRIPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("PRESCRIPTION_ID", "INTEGER", true, 0));
        _columnsMiPrescription.put("MEDICAL_ID", new android.arch.persistence.room.util.TableInfo.Column("MEDICAL_ID", "INTEGER", true, 0));
        _columnsMiPrescription.put("TYPE", new android.arch.persistence.room.util.TableInfo.Column("TYPE", "INTEGER", true, 0));
        _columnsMiPrescription.put("PST_NAME", new android.arch.persistence.room.util.TableInfo.Column("PST_NAME", "TEXT", false, 0));
        _columnsMiPrescription.put("REMARK", new android.arch.persistence.room.util.TableInfo.Column("REMARK", "TEXT", false, 0));
        _columnsMiPrescription.put("NURSING", new android.arch.persistence.room.util.TableInfo.Column("NURSING", "TEXT", false, 0));
        _columnsMiPrescription.put("PER_DOSE_TIME", new android.arch.persistence.room.util.TableInfo.Column("PER_DOSE_TIME", "INTEGER", true, 0));
        _columnsMiPrescription.put("DAILY_DOSE", new android.arch.persistence.room.util.TableInfo.Column("DAILY_DOSE", "INTEGER", true, 0));
        _columnsMiPrescription.put("TOTAL_DOSE", new android.arch.persistence.room.util.TableInfo.Column("TOTAL_DOSE", "INTEGER", true, 0));
        _columnsMiPrescription.put("QUANTITY", new android.arch.persistence.room.util.TableInfo.Column("QUANTITY", "INTEGER", true, 0));
        // DRUG_ID is the one INTEGER column in this table passed false for notNull, to match its
        // nullable declaration.
        _columnsMiPrescription.put("DRUG_ID", new android.arch.persistence.room.util.TableInfo.Column("DRUG_ID", "INTEGER", false, 0));
        _columnsMiPrescription.put("DRUG_NAME", new android.arch.persistence.room.util.TableInfo.Column("DRUG_NAME", "TEXT", false, 0));
        _columnsMiPrescription.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        _columnsMiPrescription.put("MODIFY_DATE", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_DATE", "TEXT", true, 0));
        _columnsMiPrescription.put("CREATE_DATE", new android.arch.persistence.room.util.TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiPrescription = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiPrescription = new android.arch.persistence.room.util.TableInfo("MI_PRESCRIPTION", _columnsMiPrescription, _foreignKeysMiPrescription);
        final android.arch.persistence.room.util.TableInfo _existingMiPrescription = android.arch.persistence.room.util.TableInfo.read(_db, "MI_PRESCRIPTION");
        if (! _infoMiPrescription.equals(_existingMiPrescription)) {
          throw new IllegalStateException("Migration didn't properly handle MI_PRESCRIPTION(com.ixvevio.studymedicine.db.PrescriptionInfoTable).\n"
                  + " Expected:\n" + _infoMiPrescription + "\n"
                  + " Found:\n" + _existingMiPrescription);
        }
        // MI_PRESCRIPTION_DETAIL has 9 columns and no date columns, like MI_ATTRIBUTE_OPTION.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiPrescriptionDetail = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(9);
        _columnsMiPrescriptionDetail.put("LDB_PT_DETAIL_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_PT_DETAIL_ID", "INTEGER", true, 1));
        _columnsMiPrescriptionDetail.put("LDB_PRESCRIPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_PRESCRIPTION_ID", "INTEGER", true, 0));
        _columnsMiPrescriptionDetail.put("PT_DETAIL_ID", new android.arch.persistence.room.util.TableInfo.Column("PT_DETAIL_ID", "INTEGER", true, 0));
        _columnsMiPrescriptionDetail.put("PRESCRIPTION_ID", new android.arch.persistence.room.util.TableInfo.Column("PRESCRIPTION_ID", "INTEGER", true, 0));
        _columnsMiPrescriptionDetail.put("WEIGHT", new android.arch.persistence.room.util.TableInfo.Column("WEIGHT", "INTEGER", true, 0));
        _columnsMiPrescriptionDetail.put("DECOCTIONG_METHOD", new android.arch.persistence.room.util.TableInfo.Column("DECOCTIONG_METHOD", "TEXT", false, 0));
        // HERB_ID is a nullable INTEGER, the same as DRUG_ID in MI_PRESCRIPTION, so notNull is
        // false.
        _columnsMiPrescriptionDetail.put("HERB_ID", new android.arch.persistence.room.util.TableInfo.Column("HERB_ID", "INTEGER", false, 0));
        _columnsMiPrescriptionDetail.put("HERB_NAME", new android.arch.persistence.room.util.TableInfo.Column("HERB_NAME", "TEXT", false, 0));
        _columnsMiPrescriptionDetail.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiPrescriptionDetail = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final android.arch.persistence.room.util.TableInfo _infoMiPrescriptionDetail = new android.arch.persistence.room.util.TableInfo("MI_PRESCRIPTION_DETAIL", _columnsMiPrescriptionDetail, _foreignKeysMiPrescriptionDetail);
        final android.arch.persistence.room.util.TableInfo _existingMiPrescriptionDetail = android.arch.persistence.room.util.TableInfo.read(_db, "MI_PRESCRIPTION_DETAIL");
        if (! _infoMiPrescriptionDetail.equals(_existingMiPrescriptionDetail)) {
          throw new IllegalStateException("Migration didn't properly handle MI_PRESCRIPTION_DETAIL(com.ixvevio.studymedicine.db.PrescriptionDetailInfoTable).\n"
                  + " Expected:\n" + _infoMiPrescriptionDetail + "\n"
                  + " Found:\n" + _existingMiPrescriptionDetail);
        }
        // mi_teacher has 7 columns, and TEACHER_NAME is NOT NULL TEXT.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMiTeacher = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(7);
        _columnsMiTeacher.put("LDB_TEACHER_ID", new android.arch.persistence.room.util.TableInfo.Column("LDB_TEACHER_ID", "INTEGER", true, 1));
        _columnsMiTeacher.put("TEACHER_ID", new android.arch.persistence.room.util.TableInfo.Column("TEACHER_ID", "INTEGER", true, 0));
        _columnsMiTeacher.put("TEACHER_NAME", new android.arch.persistence.room.util.TableInfo.Column("TEACHER_NAME", "TEXT", true, 0));
        _columnsMiTeacher.put("LOGIN_ID", new android.arch.persistence.room.util.TableInfo.Column("LOGIN_ID", "INTEGER", true, 0));
        _columnsMiTeacher.put("MODIFY_FLAG", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_FLAG", "INTEGER", true, 0));
        _columnsMiTeacher.put("MODIFY_DATE", new android.arch.persistence.room.util.TableInfo.Column("MODIFY_DATE", "TEXT", true, 0));
        _columnsMiTeacher.put("CREATE_DATE", new android.arch.persistence.room.util.TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMiTeacher = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // Both the expected TableInfo and TableInfo.read use the lowercase name, the same as in
        // the CREATE statement.
        final android.arch.persistence.room.util.TableInfo _infoMiTeacher = new android.arch.persistence.room.util.TableInfo("mi_teacher", _columnsMiTeacher, _foreignKeysMiTeacher);
        final android.arch.persistence.room.util.TableInfo _existingMiTeacher = android.arch.persistence.room.util.TableInfo.read(_db, "mi_teacher");
        if (! _infoMiTeacher.equals(_existingMiTeacher)) {
          // The message maps mi_teacher to DoctorInfoTable, so a failure here refers to that
          // entity class and not to a teacher-named one.
          throw new IllegalStateException("Migration didn't properly handle mi_teacher(com.ixvevio.studymedicine.db.DoctorInfoTable).\n"
                  + " Expected:\n" + _infoMiTeacher + "\n"
                  + " Found:\n" + _existingMiTeacher);
        }
      }
    }, "61259b1e99d3905271cd52287e5f15e9");
    // The builder takes the context and file name from Room's configuration and registers
    // openHelper as the callback, so the delegate's create, open and validation steps run when the
    // file is first accessed.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The factory comes from the configuration, so the SQLite helper implementation is chosen by
    // the database builder, not here. The returned helper is what getOpenHelper later returns to
    // clearAllTables and the DAOs.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public AttachInfoDAO getAttachInfoDAO() {
    // Fast path: once the DAO exists, callers get it without taking the lock. The volatile field
    // guarantees they see the fully built object.
    if (_attachInfoDAO != null) {
      return _attachInfoDAO;
    } else {
      // Locks on this database instance, which every DAO getter here also uses. Two threads that
      // both saw null line up here instead of each building a DAO.
      synchronized(this) {
        // The second null check is needed because another thread may have created the DAO while
        // this one waited for the lock. Without it, a second instance would replace the first.
        if(_attachInfoDAO == null) {
          // The DAO receives this database, so its queries run through the open helper and
          // invalidation tracker set up above.
          _attachInfoDAO = new AttachInfoDAO_Impl(this);
        }
        return _attachInfoDAO;
      }
    }
  }

  /**
   * Same double-checked creation as getAttachInfoDAO, for DoctorDAO. Every call after the first
   * returns the same DoctorDAO_Impl.
   */
  @Override
  public DoctorDAO getDoctorDAO() {
    if (_doctorDAO != null) {
      return _doctorDAO;
    } else {
      synchronized(this) {
        if(_doctorDAO == null) {
          _doctorDAO = new DoctorDAO_Impl(this);
        }
        return _doctorDAO;
      }
    }
  }

  /**
   * Same double-checked creation, building MedicalDAO_Impl once and returning that instance on
   * every later call.
   */
  @Override
  public MedicalDAO getMedicalDAO() {
    if (_medicalDAO != null) {
      return _medicalDAO;
    } else {
      synchronized(this) {
        if(_medicalDAO == null) {
          _medicalDAO = new MedicalDAO_Impl(this);
        }
        return _medicalDAO;
      }
    }
  }

  /**
   * Same double-checked creation, building PatientDAO_Impl once. All five getters share this
   * instance as the lock, so creating one DAO briefly blocks the first creation of another.
   */
  @Override
  public PatientDAO getPatientDAO() {
    if (_patientDAO != null) {
      return _patientDAO;
    } else {
      synchronized(this) {
        if(_patientDAO == null) {
          _patientDAO = new PatientDAO_Impl(this);
        }
        return _patientDAO;
      }
    }
  }

  /**
   * Same double-checked creation for PrescriptionDao. The Dao spelling must match the abstract
   * method declared in MedicalDatabase for this override to compile.
   */
  @Override
  public PrescriptionDao getPrescriptionDao() {
    if (_prescriptionDao != null) {
      return _prescriptionDao;
    } else {
      synchronized(this) {
        if(_prescriptionDao == null) {
          _prescriptionDao = new PrescriptionDao_Impl(this);
        }
        return _prescriptionDao;
      }
    }
  }
}
