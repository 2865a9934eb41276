/*
 * Implements PatientDAO on a Room database, reading and writing rows of MI_PATIENT_INFO and
 * MI_ATTRIBUTE_OPTION. The constructor builds one insert, delete or update adapter per entity type
 * and one reusable statement per fixed SQL write. Each write method wraps a single adapter call or
 * statement in its own transaction. Each read method fills a pooled RoomSQLiteQuery, copies cursor
 * columns by name into PatientInfoTable or AttributeOptionInfoTable objects, and closes the cursor
 * and releases the query in a finally block. The MODIFY_FLAG column links the methods: the
 * to-delete updates write 3, loadAllPatients hides those patients, getNeedDeletePatientIds and
 * deletePatient() find or remove them, getChangeCount counts nonzero flags, and the reset methods
 * write 0.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the database handle and the adapters and statements built once in the
 * constructor. Every public method opens and ends its own transaction or cursor, so no method
 * needs another to have been called first.
 */
public class PatientDAO_Impl implements PatientDAO {
  /**
   * Database that every adapter, shared statement and query in this class runs against;
   * transactions are begun and ended directly on it.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a full patient row. addPatient uses it because it needs the new row id back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPatientInfoTable;

  /**
   * Inserts attribute rows. addAttribute uses it for one entity and saveAttribute for a whole
   * list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAttributeOptionInfoTable;

  /**
   * Deletes one attribute row matched only by LDB_OPTION_ID, so the entity's other fields play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAttributeOptionInfoTable;

  /**
   * Deletes one patient row matched only by LDB_PATIENT_ID.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPatientInfoTable;

  /**
   * Overwrites all 17 columns of the patient row whose LDB_PATIENT_ID equals the entity's own.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatientInfoTable;

  /**
   * Overwrites all eight columns of the attribute row whose LDB_OPTION_ID equals the entity's own.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAttributeOptionInfoTable;

  /**
   * Sets an attribute row's MODIFY_FLAG to 3 and leaves the row in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttributeToDelete;

  /**
   * Removes one patient row by key; deletePatientById binds that key as a String.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePatientById;

  /**
   * Sets a patient row's MODIFY_FLAG to 3 and leaves the row in place, to be found later by the
   * flag-based reads and delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePatientToDelete;

  /**
   * Removes every patient row whose flag is 3, the value the to-delete updates write. It takes no
   * arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePatient;

  /**
   * Writes MODIFY_FLAG 0 to every patient row, since the statement has no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPatientModifyFlag;

  /**
   * Writes MODIFY_FLAG 0 only to attribute rows with LINK_TYPE 1; rows with any other link type
   * keep their flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPatientAttributeModifyFlag;

  /**
   * Creates every adapter and shared statement up front. Each object pairs a SQL string with a
   * bind routine and is reused by every later call. The bind routines read values through the
   * entity getters.
   */
  public PatientDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientInfoTable = new EntityInsertionAdapter<PatientInfoTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound LDB_PATIENT_ID of 0 into NULL, so a new patient whose id was
        // never set leaves the key for the database to assign. A nonzero id, say 42, is stored as
        // 42. OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `MI_PATIENT_INFO`(`LDB_PATIENT_ID`,`PATIENT_ID`,`PATIENT_NAME`,`LOGIN_ID`,`SALE`,`BIRTH`,`ID_CARD`,`IS_BEAR`,`IS_MARRIED`,`HOUSEHOLD_ADDRESS`,`ALLERGY_HISTORY`,`PAST_MI_HISTORY`,`MOBILE`,`SOCIAL_SITUATION`,`MODIFY_FLAG`,`MODIFY_DATE`,`CREATE_DATE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientInfoTable value) {
        // Bind positions 1 through 17 follow the column list in the INSERT above. Adding, removing
        // or reordering a column means changing the SQL and these positions together.
        stmt.bindLong(1, value.getLDB_PATIENT_ID());
        stmt.bindLong(2, value.getPATIENT_ID());
        // bindString does not accept null, so each nullable String field goes through bindNull.
        // Primitive getters such as getLOGIN_ID are bound directly.
        if (value.getPATIENT_NAME() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPATIENT_NAME());
        }
        stmt.bindLong(4, value.getLOGIN_ID());
        stmt.bindLong(5, value.getSALE());
        if (value.getBIRTH() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBIRTH());
        }
        if (value.getID_CARD() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getID_CARD());
        }
        stmt.bindLong(8, value.getIS_BEAR());
        stmt.bindLong(9, value.getIS_MARRIED());
        if (value.getHOUSEHOLD_ADDRESS() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHOUSEHOLD_ADDRESS());
        }
        if (value.getALLERGY_HISTORY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getALLERGY_HISTORY());
        }
        if (value.getPAST_MI_HISTORY() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPAST_MI_HISTORY());
        }
        if (value.getMOBILE() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMOBILE());
        }
        if (value.getSOCIAL_SITUATION() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSOCIAL_SITUATION());
        }
        stmt.bindLong(15, value.getMODIFY_FLAG());
        if (value.getMODIFY_DATE() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMODIFY_DATE());
        }
        if (value.getCREATE_DATE() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCREATE_DATE());
        }
      }
    };
    this.__insertionAdapterOfAttributeOptionInfoTable = new EntityInsertionAdapter<AttributeOptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule applies here: an LDB_OPTION_ID of 0 becomes NULL so the database
        // picks the key, and a nonzero id is stored as given.
        return "INSERT OR ABORT INTO `MI_ATTRIBUTE_OPTION`(`LDB_OPTION_ID`,`LDB_LINK_ID`,`LINK_TYPE`,`ATTRIBUTE_ID`,`ATTRIBUTE_VALUE`,`OPTION_ID`,`LINK_ID`,`MODIFY_FLAG`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttributeOptionInfoTable value) {
        // The eight bind positions line up with the eight columns listed above. ATTRIBUTE_VALUE is
        // the only field that can be bound as NULL.
        stmt.bindLong(1, value.getLDB_OPTION_ID());
        stmt.bindLong(2, value.getLDB_LINK_ID());
        stmt.bindLong(3, value.getLINK_TYPE());
        stmt.bindLong(4, value.getATTRIBUTE_ID());
        if (value.getATTRIBUTE_VALUE() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getATTRIBUTE_VALUE());
        }
        stmt.bindLong(6, value.getOPTION_ID());
        stmt.bindLong(7, value.getLINK_ID());
        stmt.bindLong(8, value.getMODIFY_FLAG());
      }
    };
    this.__deletionAdapterOfAttributeOptionInfoTable = new EntityDeletionOrUpdateAdapter<AttributeOptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MI_ATTRIBUTE_OPTION` WHERE `LDB_OPTION_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttributeOptionInfoTable value) {
        // Only the key is bound, so a stale entity still deletes the current row with that id. An
        // id with no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getLDB_OPTION_ID());
      }
    };
    this.__deletionAdapterOfPatientInfoTable = new EntityDeletionOrUpdateAdapter<PatientInfoTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MI_PATIENT_INFO` WHERE `LDB_PATIENT_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientInfoTable value) {
        stmt.bindLong(1, value.getLDB_PATIENT_ID());
      }
    };
    this.__updateAdapterOfPatientInfoTable = new EntityDeletionOrUpdateAdapter<PatientInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The key is both set at position 1 and matched in the WHERE clause at position 18, and
        // both come from the same getter, so an update never moves a row to a different id. OR
        // ABORT turns a constraint conflict into an exception.
        return "UPDATE OR ABORT `MI_PATIENT_INFO` SET `LDB_PATIENT_ID` = ?,`PATIENT_ID` = ?,`PATIENT_NAME` = ?,`LOGIN_ID` = ?,`SALE` = ?,`BIRTH` = ?,`ID_CARD` = ?,`IS_BEAR` = ?,`IS_MARRIED` = ?,`HOUSEHOLD_ADDRESS` = ?,`ALLERGY_HISTORY` = ?,`PAST_MI_HISTORY` = ?,`MOBILE` = ?,`SOCIAL_SITUATION` = ?,`MODIFY_FLAG` = ?,`MODIFY_DATE` = ?,`CREATE_DATE` = ? WHERE `LDB_PATIENT_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientInfoTable value) {
        stmt.bindLong(1, value.getLDB_PATIENT_ID());
        stmt.bindLong(2, value.getPATIENT_ID());
        if (value.getPATIENT_NAME() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPATIENT_NAME());
        }
        stmt.bindLong(4, value.getLOGIN_ID());
        stmt.bindLong(5, value.getSALE());
        if (value.getBIRTH() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBIRTH());
        }
        if (value.getID_CARD() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getID_CARD());
        }
        stmt.bindLong(8, value.getIS_BEAR());
        stmt.bindLong(9, value.getIS_MARRIED());
        if (value.getHOUSEHOLD_ADDRESS() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHOUSEHOLD_ADDRESS());
        }
        if (value.getALLERGY_HISTORY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getALLERGY_HISTORY());
        }
        if (value.getPAST_MI_HISTORY() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPAST_MI_HISTORY());
        }
        if (value.getMOBILE() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMOBILE());
        }
        if (value.getSOCIAL_SITUATION() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSOCIAL_SITUATION());
        }
        stmt.bindLong(15, value.getMODIFY_FLAG());
        if (value.getMODIFY_DATE() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMODIFY_DATE());
        }
        if (value.getCREATE_DATE() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCREATE_DATE());
        }
        // Position 18 fills the WHERE clause. If no row has this id, the update changes nothing
        // and does not insert one.
        stmt.bindLong(18, value.getLDB_PATIENT_ID());
      }
    };
    this.__updateAdapterOfAttributeOptionInfoTable = new EntityDeletionOrUpdateAdapter<AttributeOptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Set and WHERE both take LDB_OPTION_ID from the same entity, at positions 1 and 9, so the
        // key of the matched row stays the same.
        return "UPDATE OR ABORT `MI_ATTRIBUTE_OPTION` SET `LDB_OPTION_ID` = ?,`LDB_LINK_ID` = ?,`LINK_TYPE` = ?,`ATTRIBUTE_ID` = ?,`ATTRIBUTE_VALUE` = ?,`OPTION_ID` = ?,`LINK_ID` = ?,`MODIFY_FLAG` = ? WHERE `LDB_OPTION_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttributeOptionInfoTable value) {
        stmt.bindLong(1, value.getLDB_OPTION_ID());
        stmt.bindLong(2, value.getLDB_LINK_ID());
        stmt.bindLong(3, value.getLINK_TYPE());
        stmt.bindLong(4, value.getATTRIBUTE_ID());
        if (value.getATTRIBUTE_VALUE() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getATTRIBUTE_VALUE());
        }
        stmt.bindLong(6, value.getOPTION_ID());
        stmt.bindLong(7, value.getLINK_ID());
        stmt.bindLong(8, value.getMODIFY_FLAG());
        // Position 9 fills the WHERE clause; an id with no row makes the update a no-op.
        stmt.bindLong(9, value.getLDB_OPTION_ID());
      }
    };
    this.__preparedStmtOfUpdateAttributeToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update MI_ATTRIBUTE_OPTION set MODIFY_FLAG=3  where LDB_OPTION_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePatientById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from MI_PATIENT_INFO where LDB_PATIENT_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePatientToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update MI_PATIENT_INFO set MODIFY_FLAG=3 where LDB_PATIENT_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePatient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM MI_PATIENT_INFO where MODIFY_FLAG=3";
        return _query;
      }
    };
    this.__preparedStmtOfResetPatientModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update MI_PATIENT_INFO set MODIFY_FLAG=0";
        return _query;
      }
    };
    this.__preparedStmtOfResetPatientAttributeModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update MI_ATTRIBUTE_OPTION set MODIFY_FLAG=0 where LINK_TYPE = 1";
        return _query;
      }
    };
  }

  /**
   * The insert runs in a transaction. If it throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the insert back. The new row id is not returned.
   */
  @Override
  public void addAttribute(AttributeOptionInfoTable attributeTable) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttributeOptionInfoTable.insert(attributeTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the SQLite rowid of the inserted row. The value is taken inside the try, and
   * endTransaction in the finally block commits before the caller receives it.
   */
  @Override
  public long addPatient(PatientInfoTable patientTable) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatientInfoTable.insertAndReturnId(patientTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delete by LDB_OPTION_ID inside a transaction. A missing row is not an error.
   */
  @Override
  public void deleteAttribute(AttributeOptionInfoTable attributeTable) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAttributeOptionInfoTable.handle(attributeTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every patient with MODIFY_FLAG 3 in one statement. Attribute rows linked to those
   * patients are left alone; deletePatientAttribute removes them by id, and
   * getNeedDeletePatientIds supplies those ids while the patient rows still exist.
   */
  @Override
  public void deletePatient() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction. That way the compiled statement goes back for reuse even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatient.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatient.release(_stmt);
    }
  }

  /**
   * Deletes the row matching the entity's LDB_PATIENT_ID and ignores the rest of the entity.
   */
  @Override
  public void deletePatient(PatientInfoTable patientTable) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientInfoTable.handle(patientTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes attribute rows whose LDB_LINK_ID is in the given list and whose LINK_TYPE is 1. The
   * SQL is built on each call because its placeholder count depends on the list size. For ids [5,
   * 7] it reads "delete from MI_ATTRIBUTE_OPTION where LDB_LINK_ID in (?,?) and LINK_TYPE = 1",
   * with 5 bound at position 1 and 7 at position 2.
   */
  @Override
  public void deletePatientAttribute(List<Long> ldb_patient_ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_ATTRIBUTE_OPTION where LDB_LINK_ID in (");
    // A null list throws NullPointerException here, before any SQL is built or run.
    final int _inputSize = ldb_patient_ids.size();
    // Writes exactly _inputSize comma-separated question marks, one for each list element in
    // order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and LINK_TYPE = 1 ");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh instead of taken from a shared statement, because the SQL text changes with
    // the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ldb_patient_ids) {
      // A null element binds NULL, and NULL never matches inside IN, so that entry deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item.longValue());
      }
      // Positions start at 1 and rise with each element, so the nth id fills the nth placeholder.
      _argIndex ++;
    }
    // The transaction starts only after all binding is done, so a failure while building the SQL
    // never leaves a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the String as the LDB_PATIENT_ID to match. A null id binds NULL, which equals no row, so
   * nothing is deleted.
   */
  @Override
  public void deletePatientById(String patientId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatientById.acquire();
    __db.beginTransaction();
    try {
      if (patientId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, patientId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatientById.release(_stmt);
    }
  }

  /**
   * Finds the attribute with the given ATTRIBUTE_ID for one linked row (LDB_LINK_ID) among
   * LINK_TYPE 1 rows. The read does not filter on MODIFY_FLAG, so rows flagged 3 are still
   * returned.
   */
  @Override
  public AttributeOptionInfoTable getAttribute(long patientId, long attributeId) {
    final String _sql = "select * from MI_ATTRIBUTE_OPTION where LDB_LINK_ID=? and ATTRIBUTE_ID=? and LINK_TYPE = 1 ";
    // acquire takes the SQL and its argument count, 2 here, and hands out a pooled query object.
    // The finally block returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, patientId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attributeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, so a schema mismatch fails here and not partway
      // through filling an entity.
      final int _cursorIndexOfLDBOPTIONID = _cursor.getColumnIndexOrThrow("LDB_OPTION_ID");
      final int _cursorIndexOfLDBLINKID = _cursor.getColumnIndexOrThrow("LDB_LINK_ID");
      final int _cursorIndexOfLINKTYPE = _cursor.getColumnIndexOrThrow("LINK_TYPE");
      final int _cursorIndexOfATTRIBUTEID = _cursor.getColumnIndexOrThrow("ATTRIBUTE_ID");
      final int _cursorIndexOfATTRIBUTEVALUE = _cursor.getColumnIndexOrThrow("ATTRIBUTE_VALUE");
      final int _cursorIndexOfOPTIONID = _cursor.getColumnIndexOrThrow("OPTION_ID");
      final int _cursorIndexOfLINKID = _cursor.getColumnIndexOrThrow("LINK_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final AttributeOptionInfoTable _result;
      // Only the first row is read. With no ORDER BY, which of several matching rows comes first
      // is up to SQLite. An empty result returns null.
      if(_cursor.moveToFirst()) {
        _result = new AttributeOptionInfoTable();
        _result.setLDB_OPTION_ID(_cursor.getLong(_cursorIndexOfLDBOPTIONID));
        _result.setLDB_LINK_ID(_cursor.getLong(_cursorIndexOfLDBLINKID));
        _result.setLINK_TYPE(_cursor.getInt(_cursorIndexOfLINKTYPE));
        _result.setATTRIBUTE_ID(_cursor.getLong(_cursorIndexOfATTRIBUTEID));
        _result.setATTRIBUTE_VALUE(_cursor.getString(_cursorIndexOfATTRIBUTEVALUE));
        _result.setOPTION_ID(_cursor.getLong(_cursorIndexOfOPTIONID));
        _result.setLINK_ID(_cursor.getLong(_cursorIndexOfLINKID));
        _result.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every LINK_TYPE 1 attribute of one linked row, including rows flagged 3, because the
   * query ignores MODIFY_FLAG.
   */
  @Override
  public List<AttributeOptionInfoTable> getAttributeList(long patientId) {
    final String _sql = "select * from MI_ATTRIBUTE_OPTION where LDB_LINK_ID=? and LINK_TYPE = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, patientId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBOPTIONID = _cursor.getColumnIndexOrThrow("LDB_OPTION_ID");
      final int _cursorIndexOfLDBLINKID = _cursor.getColumnIndexOrThrow("LDB_LINK_ID");
      final int _cursorIndexOfLINKTYPE = _cursor.getColumnIndexOrThrow("LINK_TYPE");
      final int _cursorIndexOfATTRIBUTEID = _cursor.getColumnIndexOrThrow("ATTRIBUTE_ID");
      final int _cursorIndexOfATTRIBUTEVALUE = _cursor.getColumnIndexOrThrow("ATTRIBUTE_VALUE");
      final int _cursorIndexOfOPTIONID = _cursor.getColumnIndexOrThrow("OPTION_ID");
      final int _cursorIndexOfLINKID = _cursor.getColumnIndexOrThrow("LINK_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      // The list is sized to the row count up front. A row with no attributes yields an empty
      // list, not null.
      final List<AttributeOptionInfoTable> _result = new ArrayList<AttributeOptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttributeOptionInfoTable _item;
        _item = new AttributeOptionInfoTable();
        _item.setLDB_OPTION_ID(_cursor.getLong(_cursorIndexOfLDBOPTIONID));
        _item.setLDB_LINK_ID(_cursor.getLong(_cursorIndexOfLDBLINKID));
        _item.setLINK_TYPE(_cursor.getInt(_cursorIndexOfLINKTYPE));
        _item.setATTRIBUTE_ID(_cursor.getLong(_cursorIndexOfATTRIBUTEID));
        _item.setATTRIBUTE_VALUE(_cursor.getString(_cursorIndexOfATTRIBUTEVALUE));
        _item.setOPTION_ID(_cursor.getLong(_cursorIndexOfOPTIONID));
        _item.setLINK_ID(_cursor.getLong(_cursorIndexOfLINKID));
        _item.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SQL as the long overload but binds the id as a String. A null patientId binds
   * NULL, and LDB_LINK_ID = NULL matches no row, so the result is an empty list.
   */
  @Override
  public List<AttributeOptionInfoTable> getAttributeList(String patientId) {
    final String _sql = "select * from MI_ATTRIBUTE_OPTION where LDB_LINK_ID=? and LINK_TYPE = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBOPTIONID = _cursor.getColumnIndexOrThrow("LDB_OPTION_ID");
      final int _cursorIndexOfLDBLINKID = _cursor.getColumnIndexOrThrow("LDB_LINK_ID");
      final int _cursorIndexOfLINKTYPE = _cursor.getColumnIndexOrThrow("LINK_TYPE");
      final int _cursorIndexOfATTRIBUTEID = _cursor.getColumnIndexOrThrow("ATTRIBUTE_ID");
      final int _cursorIndexOfATTRIBUTEVALUE = _cursor.getColumnIndexOrThrow("ATTRIBUTE_VALUE");
      final int _cursorIndexOfOPTIONID = _cursor.getColumnIndexOrThrow("OPTION_ID");
      final int _cursorIndexOfLINKID = _cursor.getColumnIndexOrThrow("LINK_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final List<AttributeOptionInfoTable> _result = new ArrayList<AttributeOptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttributeOptionInfoTable _item;
        _item = new AttributeOptionInfoTable();
        _item.setLDB_OPTION_ID(_cursor.getLong(_cursorIndexOfLDBOPTIONID));
        _item.setLDB_LINK_ID(_cursor.getLong(_cursorIndexOfLDBLINKID));
        _item.setLINK_TYPE(_cursor.getInt(_cursorIndexOfLINKTYPE));
        _item.setATTRIBUTE_ID(_cursor.getLong(_cursorIndexOfATTRIBUTEID));
        _item.setATTRIBUTE_VALUE(_cursor.getString(_cursorIndexOfATTRIBUTEVALUE));
        _item.setOPTION_ID(_cursor.getLong(_cursorIndexOfOPTIONID));
        _item.setLINK_ID(_cursor.getLong(_cursorIndexOfLINKID));
        _item.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts patient rows whose MODIFY_FLAG is anything but 0, including rows flagged 3 for
   * deletion. It returns 0 right after resetPatientModifyFlag.
   */
  @Override
  public int getChangeCount() {
    final String _sql = "SELECT count(*) FROM MI_PATIENT_INFO where MODIFY_FLAG<>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the 0 branch only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads LDB_MEDICAL_ID from MI_MEDICAL_INFO for the given LDB_PATIENT_ID, bound as a String. It
   * returns the first match, or 0 when no row matches or the id is null.
   */
  @Override
  public long getMedicalId(String patientId) {
    final String _sql = "select LDB_MEDICAL_ID from MI_MEDICAL_INFO where LDB_PATIENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null both when no row matches and when PATIENT_NAME is NULL, so a caller cannot tell
   * the two cases apart from the result.
   */
  @Override
  public String getName(long ldb_patient_id) {
    final String _sql = "SELECT PATIENT_NAME FROM MI_PATIENT_INFO where LDB_PATIENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ldb_patient_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Collects the keys of every patient flagged 3, meaning the set that deletePatient() would
   * remove. resetPatientModifyFlag empties this set.
   */
  @Override
  public List<Long> getNeedDeletePatientIds() {
    final String _sql = "SELECT LDB_PATIENT_ID FROM MI_PATIENT_INFO where MODIFY_FLAG=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // isNull is checked first so that a NULL key becomes a null Long and not 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one patient by key regardless of its flag, so a patient marked 3 is still returned here
   * while loadAllPatients hides it.
   */
  @Override
  public PatientInfoTable getPatient(long ldb_patient_id) {
    final String _sql = "SELECT * FROM MI_PATIENT_INFO where LDB_PATIENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ldb_patient_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfPATIENTNAME = _cursor.getColumnIndexOrThrow("PATIENT_NAME");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfSALE = _cursor.getColumnIndexOrThrow("SALE");
      final int _cursorIndexOfBIRTH = _cursor.getColumnIndexOrThrow("BIRTH");
      final int _cursorIndexOfIDCARD = _cursor.getColumnIndexOrThrow("ID_CARD");
      final int _cursorIndexOfISBEAR = _cursor.getColumnIndexOrThrow("IS_BEAR");
      final int _cursorIndexOfISMARRIED = _cursor.getColumnIndexOrThrow("IS_MARRIED");
      final int _cursorIndexOfHOUSEHOLDADDRESS = _cursor.getColumnIndexOrThrow("HOUSEHOLD_ADDRESS");
      final int _cursorIndexOfALLERGYHISTORY = _cursor.getColumnIndexOrThrow("ALLERGY_HISTORY");
      final int _cursorIndexOfPASTMIHISTORY = _cursor.getColumnIndexOrThrow("PAST_MI_HISTORY");
      final int _cursorIndexOfMOBILE = _cursor.getColumnIndexOrThrow("MOBILE");
      final int _cursorIndexOfSOCIALSITUATION = _cursor.getColumnIndexOrThrow("SOCIAL_SITUATION");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final PatientInfoTable _result;
      // Copies all 17 columns into a new entity. No matching row returns null.
      if(_cursor.moveToFirst()) {
        _result = new PatientInfoTable();
        _result.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _result.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _result.setPATIENT_NAME(_cursor.getString(_cursorIndexOfPATIENTNAME));
        _result.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _result.setSALE(_cursor.getInt(_cursorIndexOfSALE));
        _result.setBIRTH(_cursor.getString(_cursorIndexOfBIRTH));
        _result.setID_CARD(_cursor.getString(_cursorIndexOfIDCARD));
        _result.setIS_BEAR(_cursor.getInt(_cursorIndexOfISBEAR));
        _result.setIS_MARRIED(_cursor.getInt(_cursorIndexOfISMARRIED));
        _result.setHOUSEHOLD_ADDRESS(_cursor.getString(_cursorIndexOfHOUSEHOLDADDRESS));
        _result.setALLERGY_HISTORY(_cursor.getString(_cursorIndexOfALLERGYHISTORY));
        _result.setPAST_MI_HISTORY(_cursor.getString(_cursorIndexOfPASTMIHISTORY));
        _result.setMOBILE(_cursor.getString(_cursorIndexOfMOBILE));
        _result.setSOCIAL_SITUATION(_cursor.getString(_cursorIndexOfSOCIALSITUATION));
        _result.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _result.setMODIFY_DATE(_cursor.getString(_cursorIndexOfMODIFYDATE));
        _result.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATEDATE));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as the long overload, with the key bound as a String. A null patientId binds NULL,
   * matches nothing and returns null.
   */
  @Override
  public PatientInfoTable getPatient(String patientId) {
    final String _sql = "SELECT * FROM MI_PATIENT_INFO where LDB_PATIENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfPATIENTNAME = _cursor.getColumnIndexOrThrow("PATIENT_NAME");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfSALE = _cursor.getColumnIndexOrThrow("SALE");
      final int _cursorIndexOfBIRTH = _cursor.getColumnIndexOrThrow("BIRTH");
      final int _cursorIndexOfIDCARD = _cursor.getColumnIndexOrThrow("ID_CARD");
      final int _cursorIndexOfISBEAR = _cursor.getColumnIndexOrThrow("IS_BEAR");
      final int _cursorIndexOfISMARRIED = _cursor.getColumnIndexOrThrow("IS_MARRIED");
      final int _cursorIndexOfHOUSEHOLDADDRESS = _cursor.getColumnIndexOrThrow("HOUSEHOLD_ADDRESS");
      final int _cursorIndexOfALLERGYHISTORY = _cursor.getColumnIndexOrThrow("ALLERGY_HISTORY");
      final int _cursorIndexOfPASTMIHISTORY = _cursor.getColumnIndexOrThrow("PAST_MI_HISTORY");
      final int _cursorIndexOfMOBILE = _cursor.getColumnIndexOrThrow("MOBILE");
      final int _cursorIndexOfSOCIALSITUATION = _cursor.getColumnIndexOrThrow("SOCIAL_SITUATION");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final PatientInfoTable _result;
      if(_cursor.moveToFirst()) {
        _result = new PatientInfoTable();
        _result.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _result.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _result.setPATIENT_NAME(_cursor.getString(_cursorIndexOfPATIENTNAME));
        _result.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _result.setSALE(_cursor.getInt(_cursorIndexOfSALE));
        _result.setBIRTH(_cursor.getString(_cursorIndexOfBIRTH));
        _result.setID_CARD(_cursor.getString(_cursorIndexOfIDCARD));
        _result.setIS_BEAR(_cursor.getInt(_cursorIndexOfISBEAR));
        _result.setIS_MARRIED(_cursor.getInt(_cursorIndexOfISMARRIED));
        _result.setHOUSEHOLD_ADDRESS(_cursor.getString(_cursorIndexOfHOUSEHOLDADDRESS));
        _result.setALLERGY_HISTORY(_cursor.getString(_cursorIndexOfALLERGYHISTORY));
        _result.setPAST_MI_HISTORY(_cursor.getString(_cursorIndexOfPASTMIHISTORY));
        _result.setMOBILE(_cursor.getString(_cursorIndexOfMOBILE));
        _result.setSOCIAL_SITUATION(_cursor.getString(_cursorIndexOfSOCIALSITUATION));
        _result.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _result.setMODIFY_DATE(_cursor.getString(_cursorIndexOfMODIFYDATE));
        _result.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATEDATE));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists patients for one LOGIN_ID and leaves out rows flagged 3, so a marked patient drops out
   * of this list before deletePatient() removes it. Rows with flag 0 or any other value are
   * included, in no set order because the query has no ORDER BY.
   */
  @Override
  public List<PatientInfoTable> loadAllPatients(long loginId) {
    final String _sql = "SELECT * FROM MI_PATIENT_INFO where LOGIN_ID=? and MODIFY_FLAG<>3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfPATIENTNAME = _cursor.getColumnIndexOrThrow("PATIENT_NAME");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfSALE = _cursor.getColumnIndexOrThrow("SALE");
      final int _cursorIndexOfBIRTH = _cursor.getColumnIndexOrThrow("BIRTH");
      final int _cursorIndexOfIDCARD = _cursor.getColumnIndexOrThrow("ID_CARD");
      final int _cursorIndexOfISBEAR = _cursor.getColumnIndexOrThrow("IS_BEAR");
      final int _cursorIndexOfISMARRIED = _cursor.getColumnIndexOrThrow("IS_MARRIED");
      final int _cursorIndexOfHOUSEHOLDADDRESS = _cursor.getColumnIndexOrThrow("HOUSEHOLD_ADDRESS");
      final int _cursorIndexOfALLERGYHISTORY = _cursor.getColumnIndexOrThrow("ALLERGY_HISTORY");
      final int _cursorIndexOfPASTMIHISTORY = _cursor.getColumnIndexOrThrow("PAST_MI_HISTORY");
      final int _cursorIndexOfMOBILE = _cursor.getColumnIndexOrThrow("MOBILE");
      final int _cursorIndexOfSOCIALSITUATION = _cursor.getColumnIndexOrThrow("SOCIAL_SITUATION");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // Sized to the cursor's row count; a LOGIN_ID with no patients yields an empty list.
      final List<PatientInfoTable> _result = new ArrayList<PatientInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientInfoTable _item;
        _item = new PatientInfoTable();
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setPATIENT_NAME(_cursor.getString(_cursorIndexOfPATIENTNAME));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setSALE(_cursor.getInt(_cursorIndexOfSALE));
        _item.setBIRTH(_cursor.getString(_cursorIndexOfBIRTH));
        _item.setID_CARD(_cursor.getString(_cursorIndexOfIDCARD));
        _item.setIS_BEAR(_cursor.getInt(_cursorIndexOfISBEAR));
        _item.setIS_MARRIED(_cursor.getInt(_cursorIndexOfISMARRIED));
        _item.setHOUSEHOLD_ADDRESS(_cursor.getString(_cursorIndexOfHOUSEHOLDADDRESS));
        _item.setALLERGY_HISTORY(_cursor.getString(_cursorIndexOfALLERGYHISTORY));
        _item.setPAST_MI_HISTORY(_cursor.getString(_cursorIndexOfPASTMIHISTORY));
        _item.setMOBILE(_cursor.getString(_cursorIndexOfMOBILE));
        _item.setSOCIAL_SITUATION(_cursor.getString(_cursorIndexOfSOCIALSITUATION));
        _item.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _item.setMODIFY_DATE(_cursor.getString(_cursorIndexOfMODIFYDATE));
        _item.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATEDATE));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Clears flags only on LINK_TYPE 1 attribute rows, including those flagged 3. Rows with other
   * link types keep their flag.
   */
  @Override
  public void resetPatientAttributeModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPatientAttributeModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetPatientAttributeModifyFlag.release(_stmt);
    }
  }

  /**
   * Writes 0 to every patient row, including rows flagged 3. After this call getChangeCount
   * returns 0, getNeedDeletePatientIds returns an empty list, and deletePatient() removes nothing
   * until a row is marked again.
   */
  @Override
  public void resetPatientModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPatientModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetPatientModifyFlag.release(_stmt);
    }
  }

  /**
   * Inserts the whole list in one transaction. If any insert aborts, the exception skips
   * setTransactionSuccessful and endTransaction rolls back rows already inserted, so either all or
   * none are stored. An empty list commits with no rows.
   */
  @Override
  public void saveAttribute(List<AttributeOptionInfoTable> attributeTableList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttributeOptionInfoTable.insert(attributeTableList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matched by the entity's LDB_OPTION_ID. The row count from handle is discarded,
   * so a missing row passes silently.
   */
  @Override
  public void updateAttribute(AttributeOptionInfoTable attributeTable) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAttributeOptionInfoTable.handle(attributeTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flags one attribute with 3 by LDB_OPTION_ID. Unlike deleteAttribute, the row stays, and
   * getAttribute and getAttributeList still return it because neither filters by flag.
   */
  @Override
  public void updateAttributeToDelete(long ldb_opt_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttributeToDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The key is bound inside the try, so the statement is released in finally even if binding
      // fails.
      _stmt.bindLong(_argIndex, ldb_opt_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttributeToDelete.release(_stmt);
    }
  }

  /**
   * Overwrites every column, MODIFY_FLAG included, with the entity's values. Passing an entity
   * read earlier can therefore undo a flag set in the meantime.
   */
  @Override
  public void updatePatient(PatientInfoTable patientTable) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPatientInfoTable.handle(patientTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flags a patient with 3 by LDB_PATIENT_ID, bound as a String. After that, loadAllPatients skips
   * the patient, and getNeedDeletePatientIds, getChangeCount and deletePatient() include it. A
   * null id binds NULL and flags nothing.
   */
  @Override
  public void updatePatientToDelete(String patientId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePatientToDelete.acquire();
    __db.beginTransaction();
    try {
      if (patientId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, patientId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePatientToDelete.release(_stmt);
    }
  }
}
