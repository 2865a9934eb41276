/*
 * Maps rows of MI_MEDICAL_INFO and MI_ATTRIBUTE_OPTION to and from MedicalInfoTable and
 * AttributeOptionInfoTable objects through one RoomDatabase. Whole-object writes use insertion and
 * update adapters, fixed SQL uses reusable shared statements, and reads build a pooled
 * RoomSQLiteQuery per call. Each write runs between beginTransaction and endTransaction and
 * commits only if setTransactionSuccessful is reached, so an exception rolls that call back.
 * MODIFY_FLAG ties the methods together: updateMedicalToDeleteById sets it to 3, the paged loads
 * and the search hide those rows, getNeedDeleteIds lists them, deleteMedical removes them, and
 * resetMedicalModifyFlag puts every row back to 0, which is what getChangeCount counts against.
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
 * Implements MedicalDAO against the database passed to the constructor. Every adapter and shared
 * statement is built once there and kept for the life of the instance, so all methods act on that
 * one database. The unchecked warning is suppressed because the adapter fields are declared with
 * raw types while the instances are created with type arguments.
 */
@SuppressWarnings("unchecked")
public class MedicalDAO_Impl implements MedicalDAO {
  /**
   * Database used for every transaction, every compiled statement and every cursor query in this
   * class; the adapters and shared statements below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole MedicalInfoTable row. Because its SQL uses INSERT OR REPLACE, a row whose key
   * clashes with an existing one replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMedicalInfoTable;

  /**
   * Writes a whole AttributeOptionInfoTable row. Its SQL uses INSERT OR ABORT, so a constraint
   * clash throws and nothing from that insert is kept.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAttributeOptionInfoTable;

  /**
   * Deletes one medical row, matched only on LDB_MEDICAL_ID. No other field of the passed object
   * affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMedicalInfoTable;

  /**
   * Rewrites every column of one medical row, matched on LDB_MEDICAL_ID. A clash with a constraint
   * aborts the statement instead of replacing another row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMedicalInfoTable;

  /**
   * Rewrites every column of one attribute row, matched on LDB_OPTION_ID. Like the medical update,
   * it aborts on a constraint clash.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAttributeOptionInfoTable;

  /**
   * Marks one medical row for deletion by setting MODIFY_FLAG to 3, without removing it. It takes
   * one parameter, the row id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMedicalToDeleteById;

  /**
   * Physically removes every medical row whose MODIFY_FLAG is 3. The statement takes no
   * parameters, so it acts on all marked rows at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMedical;

  /**
   * Sets MODIFY_FLAG to 0 on every medical row. There is no WHERE clause, so rows marked 3 are
   * reset too.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetMedicalModifyFlag;

  /**
   * Sets MODIFY_FLAG to 0 only on attribute rows with LINK_TYPE 2. Attribute rows with any other
   * link type keep their flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAttribute;

  /**
   * Builds each adapter and shared statement by overriding createQuery, and bind where the
   * statement has parameters. The SQL text is fixed for each object, so a schema change to either
   * table must be mirrored in these strings and in the bind index numbering.
   */
  public MedicalDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedicalInfoTable = new EntityInsertionAdapter<MedicalInfoTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound LDB_MEDICAL_ID of 0 into NULL. On an integer primary key
        // column, SQLite then assigns the next rowid itself. So an object whose id is 0 gets a
        // fresh key, while a non-zero id reuses that key and, under OR REPLACE, overwrites the row
        // already stored there.
        return "INSERT OR REPLACE INTO `MI_MEDICAL_INFO`(`LDB_MEDICAL_ID`,`LDB_PATIENT_ID`,`LDB_TEACHER_ID`,`LOGIN_ID`,`MEDICAL_ID`,`TEACHER_ID`,`PATIENT_ID`,`VISIT_TIME`,`MEDICAL_DESC`,`REMARK`,`TYPE`,`SYMPTOMS`,`BLOOD_BIOCHEMISTRY`,`BLOOD_ROUTINE`,`FECAL_ROUTINE`,`IMAGING_REPORT`,`URINALYSIS`,`URINE_BIOCHEMISTRY`,`MODIFY_FLAG`,`MODIFY_DATE`,`CREATE_DATE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalInfoTable value) {
        // Bind positions 1 to 21 follow the column list in createQuery exactly. Inserting or
        // reordering a column means renumbering every later bind call, or values land in the wrong
        // columns.
        stmt.bindLong(1, value.getLDB_MEDICAL_ID());
        stmt.bindLong(2, value.getLDB_PATIENT_ID());
        stmt.bindLong(3, value.getLDB_TEACHER_ID());
        stmt.bindLong(4, value.getLOGIN_ID());
        stmt.bindLong(5, value.getMEDICAL_ID());
        stmt.bindLong(6, value.getTEACHER_ID());
        stmt.bindLong(7, value.getPATIENT_ID());
        // String getters may return null, so each one is checked and bound with bindNull. Long and
        // int fields are bound directly because primitives cannot be null.
        if (value.getVISIT_TIME() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVISIT_TIME());
        }
        if (value.getMEDICAL_DESC() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMEDICAL_DESC());
        }
        if (value.getREMARK() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getREMARK());
        }
        // TYPE is an int on the object and is widened to long for bindLong. When it is read back,
        // getInt is used.
        stmt.bindLong(11, value.getTYPE());
        if (value.getSYMPTOMS() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSYMPTOMS());
        }
        if (value.getBLOOD_BIOCHEMISTRY() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBLOOD_BIOCHEMISTRY());
        }
        if (value.getBLOOD_ROUTINE() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBLOOD_ROUTINE());
        }
        if (value.getFECAL_ROUTINE() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFECAL_ROUTINE());
        }
        if (value.getIMAGING_REPORT() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIMAGING_REPORT());
        }
        if (value.getURINALYSIS() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getURINALYSIS());
        }
        if (value.getURINE_BIOCHEMISTRY() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getURINE_BIOCHEMISTRY());
        }
        // MODIFY_FLAG is stored exactly as the object holds it. Inserting a row does not by itself
        // mark it as changed for getChangeCount unless the caller has already set a non-zero flag.
        stmt.bindLong(19, value.getMODIFY_FLAG());
        if (value.getMODIFY_DATE() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMODIFY_DATE());
        }
        // CREATE_DATE and MODIFY_DATE are bound as text. Any ordering on them in the queries below
        // is therefore a text comparison, not a date comparison.
        if (value.getCREATE_DATE() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCREATE_DATE());
        }
      }
    };
    this.__insertionAdapterOfAttributeOptionInfoTable = new EntityInsertionAdapter<AttributeOptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // As with the medical insert, nullif turns an LDB_OPTION_ID of 0 into NULL, so the
        // database picks the key. OR ABORT makes a duplicate key throw instead of replacing the
        // existing attribute row.
        return "INSERT OR ABORT INTO `MI_ATTRIBUTE_OPTION`(`LDB_OPTION_ID`,`LDB_LINK_ID`,`LINK_TYPE`,`ATTRIBUTE_ID`,`ATTRIBUTE_VALUE`,`OPTION_ID`,`LINK_ID`,`MODIFY_FLAG`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttributeOptionInfoTable value) {
        // Bind positions 1 to 8 match the column list order. ATTRIBUTE_VALUE is the only nullable
        // field here and the only one with a null check.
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
    this.__deletionAdapterOfMedicalInfoTable = new EntityDeletionOrUpdateAdapter<MedicalInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Only one parameter, the key, is used. A key with no matching row deletes nothing, and no
        // error is raised.
        return "DELETE FROM `MI_MEDICAL_INFO` WHERE `LDB_MEDICAL_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalInfoTable value) {
        // Reads just the key from the object. A MedicalInfoTable whose other fields are stale
        // still deletes the right row.
        stmt.bindLong(1, value.getLDB_MEDICAL_ID());
      }
    };
    this.__updateAdapterOfMedicalInfoTable = new EntityDeletionOrUpdateAdapter<MedicalInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes LDB_MEDICAL_ID itself, and the WHERE clause uses the same value.
        // The key is therefore rewritten to what it already is, and the row is found by the id the
        // object carries.
        return "UPDATE OR ABORT `MI_MEDICAL_INFO` SET `LDB_MEDICAL_ID` = ?,`LDB_PATIENT_ID` = ?,`LDB_TEACHER_ID` = ?,`LOGIN_ID` = ?,`MEDICAL_ID` = ?,`TEACHER_ID` = ?,`PATIENT_ID` = ?,`VISIT_TIME` = ?,`MEDICAL_DESC` = ?,`REMARK` = ?,`TYPE` = ?,`SYMPTOMS` = ?,`BLOOD_BIOCHEMISTRY` = ?,`BLOOD_ROUTINE` = ?,`FECAL_ROUTINE` = ?,`IMAGING_REPORT` = ?,`URINALYSIS` = ?,`URINE_BIOCHEMISTRY` = ?,`MODIFY_FLAG` = ?,`MODIFY_DATE` = ?,`CREATE_DATE` = ? WHERE `LDB_MEDICAL_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalInfoTable value) {
        // Positions 1 to 21 mirror the insert binding. Position 22, bound last, feeds the WHERE
        // clause.
        stmt.bindLong(1, value.getLDB_MEDICAL_ID());
        stmt.bindLong(2, value.getLDB_PATIENT_ID());
        stmt.bindLong(3, value.getLDB_TEACHER_ID());
        stmt.bindLong(4, value.getLOGIN_ID());
        stmt.bindLong(5, value.getMEDICAL_ID());
        stmt.bindLong(6, value.getTEACHER_ID());
        stmt.bindLong(7, value.getPATIENT_ID());
        if (value.getVISIT_TIME() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVISIT_TIME());
        }
        if (value.getMEDICAL_DESC() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMEDICAL_DESC());
        }
        if (value.getREMARK() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getREMARK());
        }
        stmt.bindLong(11, value.getTYPE());
        if (value.getSYMPTOMS() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSYMPTOMS());
        }
        if (value.getBLOOD_BIOCHEMISTRY() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBLOOD_BIOCHEMISTRY());
        }
        if (value.getBLOOD_ROUTINE() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBLOOD_ROUTINE());
        }
        if (value.getFECAL_ROUTINE() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFECAL_ROUTINE());
        }
        if (value.getIMAGING_REPORT() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIMAGING_REPORT());
        }
        if (value.getURINALYSIS() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getURINALYSIS());
        }
        if (value.getURINE_BIOCHEMISTRY() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getURINE_BIOCHEMISTRY());
        }
        stmt.bindLong(19, value.getMODIFY_FLAG());
        if (value.getMODIFY_DATE() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMODIFY_DATE());
        }
        if (value.getCREATE_DATE() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCREATE_DATE());
        }
        // The WHERE parameter takes the same getter as position 1. Updating an object whose id
        // matches no row changes nothing and raises no error.
        stmt.bindLong(22, value.getLDB_MEDICAL_ID());
      }
    };
    this.__updateAdapterOfAttributeOptionInfoTable = new EntityDeletionOrUpdateAdapter<AttributeOptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes LDB_OPTION_ID, and the WHERE clause matches on it. Position 9
        // carries the lookup key after the eight column values.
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
        // Position 9 repeats LDB_OPTION_ID for the WHERE clause. The row is located by the
        // object's own key.
        stmt.bindLong(9, value.getLDB_OPTION_ID());
      }
    };
    this.__preparedStmtOfUpdateMedicalToDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marking with 3 is what the paged loads, the search, getNeedDeleteIds and deleteMedical
        // all test for. Changing this number means changing those queries together with it.
        final String _query = "update MI_MEDICAL_INFO set MODIFY_FLAG = 3 where LDB_MEDICAL_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMedical = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The trailing space in the string has no effect on the SQL.
        final String _query = "delete from MI_MEDICAL_INFO where MODIFY_FLAG=3 ";
        return _query;
      }
    };
    this.__preparedStmtOfResetMedicalModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every medical row is reset. That includes rows still marked
        // 3 that deleteMedical has not yet removed, which then show up again in the paged loads.
        final String _query = "update MI_MEDICAL_INFO set MODIFY_FLAG=0";
        return _query;
      }
    };
    this.__preparedStmtOfResetAttribute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The LINK_TYPE = 2 filter matches the one used by getAttributeList, getAttribute and
        // deleteAttribute. Together they form the same subset of attribute rows.
        final String _query = "update MI_ATTRIBUTE_OPTION set MODIFY_FLAG=0 where LINK_TYPE=2";
        return _query;
      }
    };
  }

  @Override
  public long add(final MedicalInfoTable medical) {
    // The insert runs in its own transaction. If this call is made while an outer transaction is
    // open on the same database, the work joins that outer transaction and is committed or rolled
    // back with it.
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the row just written. For an object with id 0, that
      // is the newly assigned key. This method only returns it and does not store it back on the
      // passed object.
      long _result = __insertionAdapterOfMedicalInfoTable.insertAndReturnId(medical);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAttribute(final List<AttributeOptionInfoTable> list) {
    __db.beginTransaction();
    try {
      // Each list element is inserted in turn inside one transaction. If any insert aborts on a
      // constraint, the exception skips setTransactionSuccessful, and endTransaction rolls back
      // the elements already inserted. The list is saved wholly or not at all.
      __insertionAdapterOfAttributeOptionInfoTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MedicalInfoTable medical) {
    __db.beginTransaction();
    try {
      // handle binds the object's key and runs the DELETE. The affected-row count it yields is
      // dropped, so a caller cannot tell here whether a row existed.
      __deletionAdapterOfMedicalInfoTable.handle(medical);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MedicalInfoTable medical) {
    __db.beginTransaction();
    try {
      // handle runs the full-row UPDATE for this object's key. A missing row is a silent no-op,
      // while a constraint clash throws and rolls back.
      __updateAdapterOfMedicalInfoTable.handle(medical);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttribute(final AttributeOptionInfoTable attribute) {
    __db.beginTransaction();
    try {
      // Same pattern as update, for one attribute row keyed by LDB_OPTION_ID.
      __updateAdapterOfAttributeOptionInfoTable.handle(attribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMedicalToDeleteById(final String medicalId) {
    // acquire hands out the shared compiled statement. It is released in finally only after
    // endTransaction, so the statement stays reserved for the whole transaction even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMedicalToDeleteById.acquire();
    __db.beginTransaction();
    try {
      // The id arrives as a String and is bound as text. A null id binds NULL, and LDB_MEDICAL_ID
      // = NULL is never true in SQL, so nothing is marked.
      if (medicalId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, medicalId);
      }
      // executeUpdateDelete returns how many rows changed, but the count is not passed back. An
      // unknown id looks the same to the caller as a successful mark.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMedicalToDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAttribute(final List<Long> linkIdList) {
    // The SQL is built on each call because the number of placeholders depends on the list size.
    // That means the shared, precompiled statement pattern used elsewhere cannot be used here.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_ATTRIBUTE_OPTION where LDB_LINK_ID in (");
    final int _inputSize = linkIdList.size();
    // appendPlaceholders writes comma-separated question marks. For a list of [5, 9], the SQL
    // becomes "... LDB_LINK_ID in (?,?) and LINK_TYPE = 2", with 5 bound at index 1 and 9 at index
    // 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and LINK_TYPE = 2");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled from the SQL built above, outside the transaction. Only its
    // execution happens inside the transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Indexes start at 1 and advance once per element, so list order and placeholder order match.
    // A null element binds NULL, which cannot equal any link id and so deletes nothing.
    for (Long _item : linkIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item.longValue());
      }
      _argIndex ++;
    }
    // Only the execution is wrapped in the transaction. Once it commits, every attribute row with
    // LINK_TYPE 2 whose LDB_LINK_ID is in the list is gone.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMedical() {
    // Removes all rows marked 3. Ids of those rows must be read with getNeedDeleteIds before this
    // runs, because afterwards they no longer exist.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMedical.acquire();
    __db.beginTransaction();
    try {
      // Every row with MODIFY_FLAG 3 is deleted in one statement. If none are marked, the
      // statement affects zero rows and commits normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMedical.release(_stmt);
    }
  }

  @Override
  public void resetMedicalModifyFlag() {
    // After this commits, no medical row has a non-zero flag. getChangeCount then returns 0 until
    // another row is written with a non-zero flag.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetMedicalModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetMedicalModifyFlag.release(_stmt);
    }
  }

  @Override
  public void resetAttribute() {
    // Resets only the LINK_TYPE 2 attribute rows. The statement is released after endTransaction,
    // as in the other shared-statement methods.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAttribute.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAttribute.release(_stmt);
    }
  }

  @Override
  public List<AttributeOptionInfoTable> getAttributeList(final long linkId) {
    // Returns every attribute row with LINK_TYPE 2 for the given link id. No ORDER BY is given, so
    // the order of the list is whatever SQLite returns.
    final String _sql = "select * from MI_ATTRIBUTE_OPTION where LDB_LINK_ID=? and LINK_TYPE = 2 ";
    // acquire takes a pooled query sized for one argument. The argument count passed here must
    // equal the number of placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, linkId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow fails
      // immediately if the table lacks a column, rather than returning wrong data.
      final int _cursorIndexOfLDBOPTIONID = _cursor.getColumnIndexOrThrow("LDB_OPTION_ID");
      final int _cursorIndexOfLDBLINKID = _cursor.getColumnIndexOrThrow("LDB_LINK_ID");
      final int _cursorIndexOfLINKTYPE = _cursor.getColumnIndexOrThrow("LINK_TYPE");
      final int _cursorIndexOfATTRIBUTEID = _cursor.getColumnIndexOrThrow("ATTRIBUTE_ID");
      final int _cursorIndexOfATTRIBUTEVALUE = _cursor.getColumnIndexOrThrow("ATTRIBUTE_VALUE");
      final int _cursorIndexOfOPTIONID = _cursor.getColumnIndexOrThrow("OPTION_ID");
      final int _cursorIndexOfLINKID = _cursor.getColumnIndexOrThrow("LINK_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      // The list is sized from the cursor's row count. When nothing matches, the loop never runs
      // and an empty list is returned, not null.
      final List<AttributeOptionInfoTable> _result = new ArrayList<AttributeOptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttributeOptionInfoTable _item;
        _item = new AttributeOptionInfoTable();
        // Each getter reads the column from the current row. Integer-like columns are read with
        // getLong or getInt, and only the text column ATTRIBUTE_VALUE can come back null.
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
      // The cursor is closed in finally whether the mapping succeeds or throws, and _statement.release()
      // runs after it on the same path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AttributeOptionInfoTable getAttribute(final long linkId, final long attributeId) {
    // Only the first matching row is returned, and no match gives null.
    final String _sql = "select * from MI_ATTRIBUTE_OPTION where LDB_LINK_ID=? and ATTRIBUTE_ID=? and LINK_TYPE = 2 ";
    // Two arguments are bound in SQL order: linkId at position 1, matching LDB_LINK_ID, and
    // attributeId at position 2, matching ATTRIBUTE_ID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, linkId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attributeId);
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
      final AttributeOptionInfoTable _result;
      // moveToFirst is false on an empty cursor, which is the case that yields null. Further rows,
      // if any, are never read.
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

  @Override
  public MedicalInfoTable getMedical(final String id) {
    // This overload binds the id as text. A null id binds NULL, and since "= NULL" never matches,
    // the method returns null.
    final String _sql = "select * from MI_MEDICAL_INFO where LDB_MEDICAL_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final MedicalInfoTable _result;
      // At most one row can match a single key value. When the cursor is empty, the else branch
      // returns null instead of an empty object.
      if(_cursor.moveToFirst()) {
        _result = new MedicalInfoTable();
        _result.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _result.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _result.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _result.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _result.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _result.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _result.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        // Text columns are read with getString and may be null. The numeric columns above are read
        // with getLong and TYPE with getInt, mirroring how bind wrote them.
        _result.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _result.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _result.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _result.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _result.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _result.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _result.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _result.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _result.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _result.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _result.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public int getChangeCount() {
    // Counts medical rows with any non-zero MODIFY_FLAG, including rows marked 3 for deletion.
    // resetMedicalModifyFlag brings this count to 0.
    final String _sql = "SELECT count(*) FROM MI_MEDICAL_INFO where MODIFY_FLAG<>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row, even on an empty table. In practice the first
      // branch is taken, and the else branch only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getNeedDeleteIds() {
    // Lists the keys of every row marked 3. Called before deleteMedical, it gives the ids that
    // delete is about to remove.
    final String _sql = "SELECT LDB_MEDICAL_ID FROM MI_MEDICAL_INFO where MODIFY_FLAG=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // isNull is checked so that a NULL key becomes a null element, not 0. For an empty result,
        // the list is empty.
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

  @Override
  public MedicalInfoTable getMedical(final long id) {
    // Same lookup as the String overload, but the id is bound as a long. There is no null case,
    // and a missing id still returns null.
    final String _sql = "select * from MI_MEDICAL_INFO where LDB_MEDICAL_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final MedicalInfoTable _result;
      // Only the first row is mapped. Because LDB_MEDICAL_ID is the delete and update key, no more
      // than one row is expected here.
      if(_cursor.moveToFirst()) {
        _result = new MedicalInfoTable();
        _result.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _result.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _result.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _result.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _result.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _result.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _result.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _result.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _result.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _result.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _result.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _result.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _result.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _result.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _result.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _result.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _result.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _result.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> loadMedicalByPage(final long loginId, final int pageNo,
      final int listPageSize) {
    // LIMIT takes listPageSize and OFFSET is pageNo * listPageSize, so pageNo counts from 0. For
    // example, pageNo 2 with listPageSize 10 skips 20 rows and returns rows 21 to 30. Rows marked
    // 3 are left out, and with no ORDER BY their order is whatever SQLite returns.
    final String _sql = "select * from MI_MEDICAL_INFO where LOGIN_ID=? and MODIFY_FLAG <> 3 limit ? offset ? * ? ";
    // Four placeholders: loginId, then listPageSize for LIMIT, then pageNo and listPageSize again
    // for the OFFSET product. listPageSize is bound twice because SQL parameters cannot be reused
    // by position here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // Every row on the page becomes a new MedicalInfoTable. A page past the end gives an empty
      // list, not null.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> loadMedicalByPageWithTimeAsc(final long loginId, final int pageNo,
      final int listPageSize) {
    // The left join keeps medical rows that have no matching teacher, with TEACHER_NAME then NULL.
    // TEACHER_NAME is selected but not mapped onto the result, and ordering by MODIFY_DATE
    // ascending compares the stored text, oldest string first.
    final String _sql = "select MI_MEDICAL_INFO.*,TEACHER_NAME from MI_MEDICAL_INFO  left join mi_teacher on mi_teacher.LDB_TEACHER_ID = mi_medical_info.LDB_TEACHER_ID  where MI_MEDICAL_INFO.LOGIN_ID=? and MI_MEDICAL_INFO.MODIFY_FLAG <> 3  order by MODIFY_DATE ASC  limit ? offset ? * ? ";
    // Placeholders are bound in the same order as the other paged loads: login id, page size, page
    // number, page size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the extra TEACHER_NAME column from the join does not shift
      // any index used below.
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // Paging is applied after the ordering, so page 0 holds the smallest MODIFY_DATE values and
      // each later page continues from there.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> loadMedicalByPageWithNameAsc(final long loginId, final int pageNo,
      final int listPageSize) {
    // Rows are ordered by teacher name ascending. SQLite sorts NULL before any text, so medical
    // rows without a matching teacher come first on page 0.
    final String _sql = "select MI_MEDICAL_INFO.*,TEACHER_NAME from MI_MEDICAL_INFO  left join mi_teacher on mi_teacher.LDB_TEACHER_ID = mi_medical_info.LDB_TEACHER_ID  where MI_MEDICAL_INFO.LOGIN_ID=? and MI_MEDICAL_INFO.MODIFY_FLAG <> 3  order by TEACHER_NAME ASC  limit ? offset ? * ? ";
    // Binding is identical to the other paged loads; only the ORDER BY differs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // The mapped objects carry no teacher name even though the query orders by it.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> loadMedicalByPageWithNameDesc(final long loginId, final int pageNo,
      final int listPageSize) {
    // With DESC, the NULL teacher names from unmatched rows sort last, so they land on the final
    // pages.
    final String _sql = "select MI_MEDICAL_INFO.*,TEACHER_NAME from MI_MEDICAL_INFO  left join mi_teacher on mi_teacher.LDB_TEACHER_ID = mi_medical_info.LDB_TEACHER_ID  where MI_MEDICAL_INFO.LOGIN_ID=? and MI_MEDICAL_INFO.MODIFY_FLAG <> 3  order by TEACHER_NAME DESC  limit ? offset ? * ? ";
    // Binding follows the same four-argument layout as the ascending variant.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // Row mapping here is identical to the other paged loads, so a column added to
      // MedicalInfoTable must be added to each of them.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> loadMedicalByPageWithTimeDesc(final long loginId, final int pageNo,
      final int listPageSize) {
    // Newest MODIFY_DATE text first. Because the dates are compared as strings, the ordering is
    // only chronological if every stored date uses the same fixed-width format.
    final String _sql = "select MI_MEDICAL_INFO.*,TEACHER_NAME from MI_MEDICAL_INFO  left join mi_teacher on mi_teacher.LDB_TEACHER_ID = mi_medical_info.LDB_TEACHER_ID  where MI_MEDICAL_INFO.LOGIN_ID=? and MI_MEDICAL_INFO.MODIFY_FLAG <> 3  order by MODIFY_DATE DESC  limit ? offset ? * ? ";
    // The same four arguments, in the same order, as the other paged loads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // A page beyond the last matching row returns an empty list.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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

  @Override
  public List<MedicalInfoTable> searchMedicalByPage(final long loginId, final String keyword,
      final int pageNo, final int listPageSize) {
    // A row matches when any one of patient name, teacher name, symptoms or description is LIKE
    // the keyword, restricted to the login and excluding rows marked 3. No wildcards are added, so
    // a caller wanting substring matches must pass them, as in "%cough%". A bare "cough" only
    // matches a whole value, ignoring ASCII case.
    final String _sql = "select MI_MEDICAL_INFO.*,TEACHER_NAME,PATIENT_NAME from MI_MEDICAL_INFO  left join mi_patient_info on mi_patient_info.LDB_PATIENT_ID = mi_medical_info.LDB_PATIENT_ID  left join mi_teacher on mi_teacher.LDB_TEACHER_ID = mi_medical_info.LDB_TEACHER_ID  where (PATIENT_NAME like ? or TEACHER_NAME like ? or SYMPTOMS like ? or MEDICAL_DESC like ?) and MI_MEDICAL_INFO.LOGIN_ID=? and MI_MEDICAL_INFO.MODIFY_FLAG <> 3 limit ? offset ? * ? ";
    // Eight placeholders: the keyword four times for the four LIKE tests, then loginId,
    // listPageSize, pageNo and listPageSize. The count passed to acquire must stay at eight.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // The same keyword is bound at positions 1 to 4. A null keyword binds NULL at all four, and
    // because LIKE NULL is never true, the search then returns an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // loginId sits at position 5 because it follows the four LIKE parameters in the WHERE clause.
    _argIndex = 5;
    _statement.bindLong(_argIndex, loginId);
    // The paging arguments follow, with the same arithmetic as the paged loads: OFFSET is pageNo *
    // listPageSize.
    _argIndex = 6;
    _statement.bindLong(_argIndex, listPageSize);
    _argIndex = 7;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 8;
    _statement.bindLong(_argIndex, listPageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfLDBPATIENTID = _cursor.getColumnIndexOrThrow("LDB_PATIENT_ID");
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfPATIENTID = _cursor.getColumnIndexOrThrow("PATIENT_ID");
      final int _cursorIndexOfVISITTIME = _cursor.getColumnIndexOrThrow("VISIT_TIME");
      final int _cursorIndexOfMEDICALDESC = _cursor.getColumnIndexOrThrow("MEDICAL_DESC");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfSYMPTOMS = _cursor.getColumnIndexOrThrow("SYMPTOMS");
      final int _cursorIndexOfBLOODBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("BLOOD_BIOCHEMISTRY");
      final int _cursorIndexOfBLOODROUTINE = _cursor.getColumnIndexOrThrow("BLOOD_ROUTINE");
      final int _cursorIndexOfFECALROUTINE = _cursor.getColumnIndexOrThrow("FECAL_ROUTINE");
      final int _cursorIndexOfIMAGINGREPORT = _cursor.getColumnIndexOrThrow("IMAGING_REPORT");
      final int _cursorIndexOfURINALYSIS = _cursor.getColumnIndexOrThrow("URINALYSIS");
      final int _cursorIndexOfURINEBIOCHEMISTRY = _cursor.getColumnIndexOrThrow("URINE_BIOCHEMISTRY");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // The two joined name columns are read by nothing below. Only MI_MEDICAL_INFO columns are
      // mapped onto each result.
      final List<MedicalInfoTable> _result = new ArrayList<MedicalInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalInfoTable _item;
        _item = new MedicalInfoTable();
        _item.setLDB_MEDICAL_ID(_cursor.getLong(_cursorIndexOfLDBMEDICALID));
        _item.setLDB_PATIENT_ID(_cursor.getLong(_cursorIndexOfLDBPATIENTID));
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
        _item.setMEDICAL_ID(_cursor.getLong(_cursorIndexOfMEDICALID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setPATIENT_ID(_cursor.getLong(_cursorIndexOfPATIENTID));
        _item.setVISIT_TIME(_cursor.getString(_cursorIndexOfVISITTIME));
        _item.setMEDICAL_DESC(_cursor.getString(_cursorIndexOfMEDICALDESC));
        _item.setREMARK(_cursor.getString(_cursorIndexOfREMARK));
        _item.setTYPE(_cursor.getInt(_cursorIndexOfTYPE));
        _item.setSYMPTOMS(_cursor.getString(_cursorIndexOfSYMPTOMS));
        _item.setBLOOD_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfBLOODBIOCHEMISTRY));
        _item.setBLOOD_ROUTINE(_cursor.getString(_cursorIndexOfBLOODROUTINE));
        _item.setFECAL_ROUTINE(_cursor.getString(_cursorIndexOfFECALROUTINE));
        _item.setIMAGING_REPORT(_cursor.getString(_cursorIndexOfIMAGINGREPORT));
        _item.setURINALYSIS(_cursor.getString(_cursorIndexOfURINALYSIS));
        _item.setURINE_BIOCHEMISTRY(_cursor.getString(_cursorIndexOfURINEBIOCHEMISTRY));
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
}
