/*
 * Stores and reads prescription rows in MI_PRESCRIPTION and their detail rows in
 * MI_PRESCRIPTION_DETAIL through a Room RoomDatabase. The constructor builds one adapter or shared
 * statement per fixed SQL text, and the interface methods then use them. Each write runs inside
 * its own transaction begun on __db, marked successful only after the statement returns, and ended
 * in a finally block, so a thrown error rolls it back. Methods taking id lists build their SQL on
 * every call, with one placeholder per id. Reads run a pooled query, copy each cursor row into a
 * new entity, and always close the cursor and release the query. The two tables link through
 * LDB_PRESCRIPTION_ID, and several methods set or reset MODIFY_FLAG instead of deleting rows.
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
 * Each instance is tied to one RoomDatabase. All statements and adapters are created once in the
 * constructor and reused by every later call.
 */
public class PrescriptionDao_Impl implements PrescriptionDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against. It
   * also owns the transactions opened by each write method.
   */
  private final RoomDatabase __db;

  /**
   * Inserts MI_PRESCRIPTION rows. It serves both the single insert, which returns the new row id,
   * and the list insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPrescriptionInfoTable;

  /**
   * Inserts MI_PRESCRIPTION_DETAIL rows; only addPrescriptionDetail uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPrescriptionDetailInfoTable;

  /**
   * Deletes one MI_PRESCRIPTION row matched by LDB_PRESCRIPTION_ID, the only entity field it
   * binds.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPrescriptionInfoTable;

  /**
   * Rewrites every column of a MI_PRESCRIPTION row located by its LDB_PRESCRIPTION_ID.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPrescriptionInfoTable;

  /**
   * Rewrites every column of a MI_PRESCRIPTION_DETAIL row located by its LDB_PT_DETAIL_ID.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPrescriptionDetailInfoTable;

  /**
   * Sets MODIFY_FLAG to 3 on one prescription; updatePrescriptionToDelete binds the id as text.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrescriptionToDelete;

  /**
   * Sets MODIFY_FLAG to 3 on every detail row of one prescription, selected by the parent's local
   * id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrescriptionDetailListToDelete;

  /**
   * Removes every detail row of one prescription for good, unlike the flag-based statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePrescriptionDetailList;

  /**
   * Sets MODIFY_FLAG to 3 on a single detail row chosen by LDB_PT_DETAIL_ID.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrescriptionDetailToDelete;

  /**
   * Removes a single detail row chosen by LDB_PT_DETAIL_ID.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePrescriptionDetail;

  /**
   * Sets MODIFY_FLAG to 0 on all detail rows; it has no WHERE clause and takes no argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetDetailModifyFlag;

  /**
   * Sets MODIFY_FLAG to 0 on all prescription rows; it has no WHERE clause and takes no argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPrescriptionModifyFlag;

  /**
   * Builds every adapter and shared statement against the same database. Nothing is run here: Room
   * calls each createQuery only when that statement is first acquired.
   */
  public PrescriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrescriptionInfoTable = new EntityInsertionAdapter<PrescriptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The first value is wrapped in nullif(?, 0), so a local id of 0 reaches SQLite as NULL
        // rather than 0; the other sixteen values are stored as given. OR ABORT makes a constraint
        // failure throw and undo this statement.
        return "INSERT OR ABORT INTO `MI_PRESCRIPTION`(`LDB_PRESCRIPTION_ID`,`LDB_MEDICAL_ID`,`PRESCRIPTION_ID`,`MEDICAL_ID`,`TYPE`,`PST_NAME`,`REMARK`,`NURSING`,`PER_DOSE_TIME`,`DAILY_DOSE`,`TOTAL_DOSE`,`QUANTITY`,`DRUG_ID`,`DRUG_NAME`,`MODIFY_FLAG`,`MODIFY_DATE`,`CREATE_DATE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionInfoTable value) {
        // Bind positions follow the column order in the INSERT text above, 1 through 17, so adding
        // or moving a column means changing both together. Primitive getters are bound directly,
        // so those fields are never stored as NULL.
        stmt.bindLong(1, value.getLDB_PRESCRIPTION_ID());
        stmt.bindLong(2, value.getLDB_MEDICAL_ID());
        stmt.bindLong(3, value.getPRESCRIPTION_ID());
        stmt.bindLong(4, value.getMEDICAL_ID());
        stmt.bindLong(5, value.getTYPE());
        // Reference-typed fields such as this string bind SQL NULL when unset, because passing a
        // Java null to bindString would throw.
        if (value.getPST_NAME() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPST_NAME());
        }
        if (value.getREMARK() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getREMARK());
        }
        if (value.getNURSING() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNURSING());
        }
        stmt.bindLong(9, value.getPER_DOSE_TIME());
        stmt.bindLong(10, value.getDAILY_DOSE());
        stmt.bindLong(11, value.getTOTAL_DOSE());
        stmt.bindLong(12, value.getQUANTITY());
        // DRUG_ID is an object Long, so it may be null and is then stored as NULL. The readers
        // below turn it back into null through isNull rather than 0.
        if (value.getDRUG_ID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDRUG_ID());
        }
        if (value.getDRUG_NAME() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDRUG_NAME());
        }
        // MODIFY_FLAG is a primitive and is always written. The flag statements later change it to
        // 3 or 0.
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
    this.__insertionAdapterOfPrescriptionDetailInfoTable = new EntityInsertionAdapter<PrescriptionDetailInfoTable>(__db) {
      @Override
      public String createQuery() {
        // This follows the same pattern as the prescription insert. The first value,
        // LDB_PT_DETAIL_ID, passes through nullif, so 0 is stored as NULL, and the nine positions
        // follow this column list.
        return "INSERT OR ABORT INTO `MI_PRESCRIPTION_DETAIL`(`LDB_PT_DETAIL_ID`,`LDB_PRESCRIPTION_ID`,`PT_DETAIL_ID`,`PRESCRIPTION_ID`,`WEIGHT`,`DECOCTIONG_METHOD`,`HERB_ID`,`HERB_NAME`,`MODIFY_FLAG`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionDetailInfoTable value) {
        // LDB_PRESCRIPTION_ID at position 2 links the detail to its prescription. The delete and
        // flag statements keyed on that column find detail rows only through this value.
        stmt.bindLong(1, value.getLDB_PT_DETAIL_ID());
        stmt.bindLong(2, value.getLDB_PRESCRIPTION_ID());
        stmt.bindLong(3, value.getPT_DETAIL_ID());
        stmt.bindLong(4, value.getPRESCRIPTION_ID());
        stmt.bindLong(5, value.getWEIGHT());
        if (value.getDECOCTIONG_METHOD() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDECOCTIONG_METHOD());
        }
        // HERB_ID is nullable like DRUG_ID in the prescription table, and
        // getPrescriptionDetailList reads it back with the same isNull check.
        if (value.getHERB_ID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHERB_ID());
        }
        if (value.getHERB_NAME() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHERB_NAME());
        }
        stmt.bindLong(9, value.getMODIFY_FLAG());
      }
    };
    this.__deletionAdapterOfPrescriptionInfoTable = new EntityDeletionOrUpdateAdapter<PrescriptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so an entity whose other fields are stale still deletes the right
        // row. When no row has that id, nothing is deleted and no error occurs.
        return "DELETE FROM `MI_PRESCRIPTION` WHERE `LDB_PRESCRIPTION_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionInfoTable value) {
        stmt.bindLong(1, value.getLDB_PRESCRIPTION_ID());
      }
    };
    this.__updateAdapterOfPrescriptionInfoTable = new EntityDeletionOrUpdateAdapter<PrescriptionInfoTable>(__db) {
      @Override
      public String createQuery() {
        // LDB_PRESCRIPTION_ID appears in both SET and WHERE. Both receive the same value
        // (positions 1 and 18), so the key itself never changes through this statement.
        return "UPDATE OR ABORT `MI_PRESCRIPTION` SET `LDB_PRESCRIPTION_ID` = ?,`LDB_MEDICAL_ID` = ?,`PRESCRIPTION_ID` = ?,`MEDICAL_ID` = ?,`TYPE` = ?,`PST_NAME` = ?,`REMARK` = ?,`NURSING` = ?,`PER_DOSE_TIME` = ?,`DAILY_DOSE` = ?,`TOTAL_DOSE` = ?,`QUANTITY` = ?,`DRUG_ID` = ?,`DRUG_NAME` = ?,`MODIFY_FLAG` = ?,`MODIFY_DATE` = ?,`CREATE_DATE` = ? WHERE `LDB_PRESCRIPTION_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionInfoTable value) {
        // Positions 1 to 17 mirror the insert binding exactly; position 18 feeds the WHERE clause.
        stmt.bindLong(1, value.getLDB_PRESCRIPTION_ID());
        stmt.bindLong(2, value.getLDB_MEDICAL_ID());
        stmt.bindLong(3, value.getPRESCRIPTION_ID());
        stmt.bindLong(4, value.getMEDICAL_ID());
        stmt.bindLong(5, value.getTYPE());
        if (value.getPST_NAME() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPST_NAME());
        }
        if (value.getREMARK() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getREMARK());
        }
        if (value.getNURSING() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNURSING());
        }
        stmt.bindLong(9, value.getPER_DOSE_TIME());
        stmt.bindLong(10, value.getDAILY_DOSE());
        stmt.bindLong(11, value.getTOTAL_DOSE());
        stmt.bindLong(12, value.getQUANTITY());
        if (value.getDRUG_ID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDRUG_ID());
        }
        if (value.getDRUG_NAME() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDRUG_NAME());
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
        // Binding the key again selects the row. If the entity's id is 0 or is not in the table,
        // the update matches no row and does nothing.
        stmt.bindLong(18, value.getLDB_PRESCRIPTION_ID());
      }
    };
    this.__updateAdapterOfPrescriptionDetailInfoTable = new EntityDeletionOrUpdateAdapter<PrescriptionDetailInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Updates all nine detail columns, keyed by LDB_PT_DETAIL_ID, which is bound at both
        // position 1 and position 10.
        return "UPDATE OR ABORT `MI_PRESCRIPTION_DETAIL` SET `LDB_PT_DETAIL_ID` = ?,`LDB_PRESCRIPTION_ID` = ?,`PT_DETAIL_ID` = ?,`PRESCRIPTION_ID` = ?,`WEIGHT` = ?,`DECOCTIONG_METHOD` = ?,`HERB_ID` = ?,`HERB_NAME` = ?,`MODIFY_FLAG` = ? WHERE `LDB_PT_DETAIL_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionDetailInfoTable value) {
        stmt.bindLong(1, value.getLDB_PT_DETAIL_ID());
        stmt.bindLong(2, value.getLDB_PRESCRIPTION_ID());
        stmt.bindLong(3, value.getPT_DETAIL_ID());
        stmt.bindLong(4, value.getPRESCRIPTION_ID());
        stmt.bindLong(5, value.getWEIGHT());
        if (value.getDECOCTIONG_METHOD() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDECOCTIONG_METHOD());
        }
        if (value.getHERB_ID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHERB_ID());
        }
        if (value.getHERB_NAME() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHERB_NAME());
        }
        stmt.bindLong(9, value.getMODIFY_FLAG());
        // Position 10 selects the row carrying the entity's own detail id.
        stmt.bindLong(10, value.getLDB_PT_DETAIL_ID());
      }
    };
    this.__preparedStmtOfUpdatePrescriptionToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks the row with flag 3 but keeps it. None of the reads in this class filter on
        // MODIFY_FLAG, so marked rows are still returned.
        String _query = "update MI_PRESCRIPTION set MODIFY_FLAG = 3 where LDB_PRESCRIPTION_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrescriptionDetailListToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is keyed by the parent's LDB_PRESCRIPTION_ID, so one call can flag many detail
        // rows, or none if the prescription has no details.
        String _query = "update MI_PRESCRIPTION_DETAIL set MODIFY_FLAG = 3 where LDB_PRESCRIPTION_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePrescriptionDetailList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Physically deletes all details of one prescription; the prescription row itself stays.
        String _query = "delete from MI_PRESCRIPTION_DETAIL where LDB_PRESCRIPTION_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrescriptionDetailToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same flag value 3 as the other marking statements, but for one detail row only.
        String _query = "update MI_PRESCRIPTION_DETAIL set MODIFY_FLAG = 3 where LDB_PT_DETAIL_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePrescriptionDetail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from MI_PRESCRIPTION_DETAIL where LDB_PT_DETAIL_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetDetailModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every detail row in the table gets MODIFY_FLAG 0, including rows
        // flagged 3.
        String _query = "update MI_PRESCRIPTION_DETAIL set MODIFY_FLAG=0 ";
        return _query;
      }
    };
    this.__preparedStmtOfResetPrescriptionModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Likewise clears MODIFY_FLAG on every prescription row at once.
        String _query = "update MI_PRESCRIPTION set MODIFY_FLAG=0 ";
        return _query;
      }
    };
  }

  /**
   * Inserts one prescription and returns the row id SQLite reports for the new row. If the
   * entity's LDB_PRESCRIPTION_ID was 0, nullif turns it into NULL, so the stored id comes from the
   * database. That returned value is the one detail rows must carry in their LDB_PRESCRIPTION_ID.
   */
  @Override
  public long addPrescription(PrescriptionInfoTable prescription) {
    __db.beginTransaction();
    try {
      // A constraint failure throws here and skips setTransactionSuccessful. endTransaction in the
      // finally block then rolls the insert back, and the exception reaches the caller.
      long _result = __insertionAdapterOfPrescriptionInfoTable.insertAndReturnId(prescription);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all details in one transaction. If any row fails the OR ABORT constraint check, the
   * exception leaves the transaction unmarked and every row already inserted in the same call is
   * rolled back. An empty list commits an empty transaction.
   */
  @Override
  public void addPrescriptionDetail(List<PrescriptionDetailInfoTable> details) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrescriptionDetailInfoTable.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Performs the same all-or-nothing batch insert as addPrescriptionDetail, for prescription rows.
   * No ids are returned, so callers that need the new local ids must read them back, for example
   * with getPrescriptionIds.
   */
  @Override
  public void addPrescriptionList(List<PrescriptionInfoTable> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrescriptionInfoTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every detail row whose parent id is in the list. The SQL is built per call because the
   * placeholder count equals the list size: for ids [5, 7] it becomes "... in (?,?)", with 5 bound
   * at 1 and 7 at 2.
   */
  @Override
  public void deleteDetailByPrescriptionIds(List<Long> prescriptionIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_PRESCRIPTION_DETAIL where LDB_PRESCRIPTION_ID in (");
    final int _inputSize = prescriptionIds.size();
    // appendPlaceholders writes _inputSize question marks separated by commas. With an empty list
    // the parentheses stay empty and the statement has no bind arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null element binds NULL, and LDB_PRESCRIPTION_ID IN (NULL) is never true, so a null id
    // removes nothing. Argument indexes start at 1, matching SQLite's numbering.
    for (Long _item : prescriptionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction begins, and only the execution runs inside it. A
    // failure during execution rolls back the whole delete.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one prescription by its key through the deletion adapter. This method issues no delete
   * on MI_PRESCRIPTION_DETAIL; removing the details takes a separate call to
   * deletePrescriptionDetailList or deleteDetailByPrescriptionIds.
   */
  @Override
  public void deletePrescription(PrescriptionInfoTable prescription) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPrescriptionInfoTable.handle(prescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This overload takes raw local ids and deletes each MI_PRESCRIPTION row whose
   * LDB_PRESCRIPTION_ID is listed. It builds placeholders per call as
   * deleteDetailByPrescriptionIds does, and like the single-entity overload it leaves the detail
   * table alone.
   */
  @Override
  public void deletePrescription(List<Long> listId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_PRESCRIPTION where LDB_PRESCRIPTION_ID  in (");
    final int _inputSize = listId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call and is not shared, because its text changes
    // with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : listId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes prescriptions by their parent LDB_MEDICAL_ID instead of their own id; for [12], every
   * prescription with LDB_MEDICAL_ID 12 is removed. To clear their details as well, fetch the
   * prescription ids with getPrescriptionIds on the same list before this runs, because afterwards
   * the rows are gone.
   */
  @Override
  public void deletePrescriptionByMedicalIds(List<Long> listMedicalId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_PRESCRIPTION where LDB_MEDICAL_ID in (");
    final int _inputSize = listMedicalId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : listMedicalId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Permanently removes one detail row by LDB_PT_DETAIL_ID. The shared statement is acquired
   * before the transaction and released in finally after it ends, so the next caller can reuse the
   * same compiled statement. An unmatched id deletes nothing and raises no error.
   */
  @Override
  public void deletePrescriptionDetail(long ldbPtDetailID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrescriptionDetail.acquire();
    __db.beginTransaction();
    try {
      // The argument is bound inside the try, so a failure still reaches the finally block that
      // releases the statement.
      _stmt.bindLong(1, ldbPtDetailID);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePrescriptionDetail.release(_stmt);
    }
  }

  /**
   * Removes every detail row of one prescription, identified by its local id. The prescription row
   * stays, so pair this with a prescription delete to remove both.
   */
  @Override
  public void deletePrescriptionDetailList(long localPrescriptionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrescriptionDetailList.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, localPrescriptionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePrescriptionDetailList.release(_stmt);
    }
  }

  /**
   * Returns the local ids of prescriptions with TYPE 0 whose LDB_MEDICAL_ID is in the list. For
   * ids [3, 4] the query reads "... TYPE = 0 and LDB_MEDICAL_ID in (?,?)" with 3 and 4 bound; a
   * null element matches nothing.
   */
  @Override
  public List<Long> getChineseMedicineIds(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select LDB_PRESCRIPTION_ID from MI_PRESCRIPTION where TYPE = 0 and LDB_MEDICAL_ID in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The total bind count is just the list size, since the fixed part of the query has no
    // placeholders. acquire reserves that many argument slots on a pooled query object.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Reads are not wrapped in a transaction. The cursor is closed and the query object returned
    // to the pool in finally, even when reading throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount only sizes the list up front, and rows are added in cursor order. With no match,
      // the result is an empty list, never null.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        // Column 0 is the only selected column. A NULL id is kept as a null element rather than
        // skipped, so the result may contain nulls.
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every detail row of one prescription by its local id. Rows flagged 3 are included, since
   * MODIFY_FLAG is not filtered.
   */
  @Override
  public List<PrescriptionDetailInfoTable> getPrescriptionDetailList(long localPrescriptionId) {
    final String _sql = "select * from MI_PRESCRIPTION_DETAIL where LDB_PRESCRIPTION_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, localPrescriptionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws if a
      // name is missing from the result, and that happens before any row is read.
      final int _cursorIndexOfLDBPTDetailID = _cursor.getColumnIndexOrThrow("LDB_PT_DETAIL_ID");
      final int _cursorIndexOfLDBPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("LDB_PRESCRIPTION_ID");
      final int _cursorIndexOfPTDetailID = _cursor.getColumnIndexOrThrow("PT_DETAIL_ID");
      final int _cursorIndexOfPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("PRESCRIPTION_ID");
      final int _cursorIndexOfWEIGHT = _cursor.getColumnIndexOrThrow("WEIGHT");
      final int _cursorIndexOfDECOCTIONGMETHOD = _cursor.getColumnIndexOrThrow("DECOCTIONG_METHOD");
      final int _cursorIndexOfHERBID = _cursor.getColumnIndexOrThrow("HERB_ID");
      final int _cursorIndexOfHERBNAME = _cursor.getColumnIndexOrThrow("HERB_NAME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final List<PrescriptionDetailInfoTable> _result = new ArrayList<PrescriptionDetailInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionDetailInfoTable _item;
        _item = new PrescriptionDetailInfoTable();
        final long _tmpLDB_PT_DETAIL_ID;
        // Primitive fields are read with getLong or getInt, which return 0 for a NULL column, so a
        // missing value and a stored 0 look the same.
        _tmpLDB_PT_DETAIL_ID = _cursor.getLong(_cursorIndexOfLDBPTDetailID);
        _item.setLDB_PT_DETAIL_ID(_tmpLDB_PT_DETAIL_ID);
        final long _tmpLDB_PRESCRIPTION_ID;
        _tmpLDB_PRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfLDBPRESCRIPTIONID);
        _item.setLDB_PRESCRIPTION_ID(_tmpLDB_PRESCRIPTION_ID);
        final long _tmpPT_DETAIL_ID;
        _tmpPT_DETAIL_ID = _cursor.getLong(_cursorIndexOfPTDetailID);
        _item.setPT_DETAIL_ID(_tmpPT_DETAIL_ID);
        final long _tmpPRESCRIPTION_ID;
        _tmpPRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfPRESCRIPTIONID);
        _item.setPRESCRIPTION_ID(_tmpPRESCRIPTION_ID);
        final int _tmpWEIGHT;
        _tmpWEIGHT = _cursor.getInt(_cursorIndexOfWEIGHT);
        _item.setWEIGHT(_tmpWEIGHT);
        final String _tmpDECOCTIONG_METHOD;
        // getString returns null for a NULL column, so string fields need no isNull check.
        _tmpDECOCTIONG_METHOD = _cursor.getString(_cursorIndexOfDECOCTIONGMETHOD);
        _item.setDECOCTIONG_METHOD(_tmpDECOCTIONG_METHOD);
        final Long _tmpHERB_ID;
        // HERB_ID is the only detail field checked with isNull, so a NULL herb id stays null
        // instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfHERBID)) {
          _tmpHERB_ID = null;
        } else {
          _tmpHERB_ID = _cursor.getLong(_cursorIndexOfHERBID);
        }
        _item.setHERB_ID(_tmpHERB_ID);
        final String _tmpHERB_NAME;
        _tmpHERB_NAME = _cursor.getString(_cursorIndexOfHERBNAME);
        _item.setHERB_NAME(_tmpHERB_NAME);
        final int _tmpMODIFY_FLAG;
        _tmpMODIFY_FLAG = _cursor.getInt(_cursorIndexOfMODIFYFLAG);
        _item.setMODIFY_FLAG(_tmpMODIFY_FLAG);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the local ids of all prescriptions, of any TYPE, whose LDB_MEDICAL_ID is in the list.
   * It differs from getChineseMedicineIds only by the missing TYPE filter, and its result can be
   * passed to deleteDetailByPrescriptionIds.
   */
  @Override
  public List<Long> getPrescriptionIds(List<Long> listMedicalId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select LDB_PRESCRIPTION_ID from MI_PRESCRIPTION where LDB_MEDICAL_ID in (");
    final int _inputSize = listMedicalId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : listMedicalId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The result size equals the number of matching rows. Duplicate medical ids in the input do
      // not duplicate results, because each row is tested once against the IN list.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads all prescriptions for one LDB_MEDICAL_ID, binding the id as an integer. All seventeen
   * columns are copied into a new PrescriptionInfoTable for each row.
   */
  @Override
  public List<PrescriptionInfoTable> getPrescriptionList(long medicalID) {
    final String _sql = "select * from MI_PRESCRIPTION where LDB_MEDICAL_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, medicalID);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name; the row loop then uses only the stored indexes.
      final int _cursorIndexOfLDBPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("LDB_PRESCRIPTION_ID");
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("PRESCRIPTION_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfPSTNAME = _cursor.getColumnIndexOrThrow("PST_NAME");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfNURSING = _cursor.getColumnIndexOrThrow("NURSING");
      final int _cursorIndexOfPERDOSETIME = _cursor.getColumnIndexOrThrow("PER_DOSE_TIME");
      final int _cursorIndexOfDAILYDOSE = _cursor.getColumnIndexOrThrow("DAILY_DOSE");
      final int _cursorIndexOfTOTALDOSE = _cursor.getColumnIndexOrThrow("TOTAL_DOSE");
      final int _cursorIndexOfQUANTITY = _cursor.getColumnIndexOrThrow("QUANTITY");
      final int _cursorIndexOfDRUGID = _cursor.getColumnIndexOrThrow("DRUG_ID");
      final int _cursorIndexOfDRUGNAME = _cursor.getColumnIndexOrThrow("DRUG_NAME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final List<PrescriptionInfoTable> _result = new ArrayList<PrescriptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionInfoTable _item;
        _item = new PrescriptionInfoTable();
        final long _tmpLDB_PRESCRIPTION_ID;
        _tmpLDB_PRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfLDBPRESCRIPTIONID);
        _item.setLDB_PRESCRIPTION_ID(_tmpLDB_PRESCRIPTION_ID);
        final long _tmpLDB_MEDICAL_ID;
        _tmpLDB_MEDICAL_ID = _cursor.getLong(_cursorIndexOfLDBMEDICALID);
        _item.setLDB_MEDICAL_ID(_tmpLDB_MEDICAL_ID);
        final long _tmpPRESCRIPTION_ID;
        _tmpPRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfPRESCRIPTIONID);
        _item.setPRESCRIPTION_ID(_tmpPRESCRIPTION_ID);
        final long _tmpMEDICAL_ID;
        _tmpMEDICAL_ID = _cursor.getLong(_cursorIndexOfMEDICALID);
        _item.setMEDICAL_ID(_tmpMEDICAL_ID);
        final int _tmpTYPE;
        // TYPE is read as an int and copied unchanged; this overload does no filtering by it.
        _tmpTYPE = _cursor.getInt(_cursorIndexOfTYPE);
        _item.setTYPE(_tmpTYPE);
        final String _tmpPST_NAME;
        _tmpPST_NAME = _cursor.getString(_cursorIndexOfPSTNAME);
        _item.setPST_NAME(_tmpPST_NAME);
        final String _tmpREMARK;
        _tmpREMARK = _cursor.getString(_cursorIndexOfREMARK);
        _item.setREMARK(_tmpREMARK);
        final String _tmpNURSING;
        _tmpNURSING = _cursor.getString(_cursorIndexOfNURSING);
        _item.setNURSING(_tmpNURSING);
        final int _tmpPER_DOSE_TIME;
        _tmpPER_DOSE_TIME = _cursor.getInt(_cursorIndexOfPERDOSETIME);
        _item.setPER_DOSE_TIME(_tmpPER_DOSE_TIME);
        final int _tmpDAILY_DOSE;
        _tmpDAILY_DOSE = _cursor.getInt(_cursorIndexOfDAILYDOSE);
        _item.setDAILY_DOSE(_tmpDAILY_DOSE);
        final int _tmpTOTAL_DOSE;
        _tmpTOTAL_DOSE = _cursor.getInt(_cursorIndexOfTOTALDOSE);
        _item.setTOTAL_DOSE(_tmpTOTAL_DOSE);
        final int _tmpQUANTITY;
        _tmpQUANTITY = _cursor.getInt(_cursorIndexOfQUANTITY);
        _item.setQUANTITY(_tmpQUANTITY);
        final Long _tmpDRUG_ID;
        // DRUG_ID is the only prescription field read through isNull, mirroring the NULL binding
        // in the insert and update adapters.
        if (_cursor.isNull(_cursorIndexOfDRUGID)) {
          _tmpDRUG_ID = null;
        } else {
          _tmpDRUG_ID = _cursor.getLong(_cursorIndexOfDRUGID);
        }
        _item.setDRUG_ID(_tmpDRUG_ID);
        final String _tmpDRUG_NAME;
        // String columns such as DRUG_NAME come back as null when the column is NULL.
        _tmpDRUG_NAME = _cursor.getString(_cursorIndexOfDRUGNAME);
        _item.setDRUG_NAME(_tmpDRUG_NAME);
        final int _tmpMODIFY_FLAG;
        _tmpMODIFY_FLAG = _cursor.getInt(_cursorIndexOfMODIFYFLAG);
        _item.setMODIFY_FLAG(_tmpMODIFY_FLAG);
        final String _tmpMODIFY_DATE;
        _tmpMODIFY_DATE = _cursor.getString(_cursorIndexOfMODIFYDATE);
        _item.setMODIFY_DATE(_tmpMODIFY_DATE);
        final String _tmpCREATE_DATE;
        _tmpCREATE_DATE = _cursor.getString(_cursorIndexOfCREATEDATE);
        _item.setCREATE_DATE(_tmpCREATE_DATE);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as getPrescriptionList(long), narrowed by TYPE as well. For (12, 0),
   * only TYPE 0 rows with medical id 12 are returned.
   */
  @Override
  public List<PrescriptionInfoTable> getPrescriptionList(long medicalId, int type) {
    final String _sql = "select * from MI_PRESCRIPTION where TYPE=? and LDB_MEDICAL_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The type is bound first because TYPE comes first in the WHERE clause. Swapping these two
    // binds would compare TYPE with the medical id and LDB_MEDICAL_ID with the type.
    _statement.bindLong(1, type);
    _statement.bindLong(2, medicalId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("LDB_PRESCRIPTION_ID");
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("PRESCRIPTION_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfPSTNAME = _cursor.getColumnIndexOrThrow("PST_NAME");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfNURSING = _cursor.getColumnIndexOrThrow("NURSING");
      final int _cursorIndexOfPERDOSETIME = _cursor.getColumnIndexOrThrow("PER_DOSE_TIME");
      final int _cursorIndexOfDAILYDOSE = _cursor.getColumnIndexOrThrow("DAILY_DOSE");
      final int _cursorIndexOfTOTALDOSE = _cursor.getColumnIndexOrThrow("TOTAL_DOSE");
      final int _cursorIndexOfQUANTITY = _cursor.getColumnIndexOrThrow("QUANTITY");
      final int _cursorIndexOfDRUGID = _cursor.getColumnIndexOrThrow("DRUG_ID");
      final int _cursorIndexOfDRUGNAME = _cursor.getColumnIndexOrThrow("DRUG_NAME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final List<PrescriptionInfoTable> _result = new ArrayList<PrescriptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionInfoTable _item;
        _item = new PrescriptionInfoTable();
        final long _tmpLDB_PRESCRIPTION_ID;
        _tmpLDB_PRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfLDBPRESCRIPTIONID);
        _item.setLDB_PRESCRIPTION_ID(_tmpLDB_PRESCRIPTION_ID);
        final long _tmpLDB_MEDICAL_ID;
        _tmpLDB_MEDICAL_ID = _cursor.getLong(_cursorIndexOfLDBMEDICALID);
        _item.setLDB_MEDICAL_ID(_tmpLDB_MEDICAL_ID);
        final long _tmpPRESCRIPTION_ID;
        _tmpPRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfPRESCRIPTIONID);
        _item.setPRESCRIPTION_ID(_tmpPRESCRIPTION_ID);
        final long _tmpMEDICAL_ID;
        _tmpMEDICAL_ID = _cursor.getLong(_cursorIndexOfMEDICALID);
        _item.setMEDICAL_ID(_tmpMEDICAL_ID);
        final int _tmpTYPE;
        _tmpTYPE = _cursor.getInt(_cursorIndexOfTYPE);
        _item.setTYPE(_tmpTYPE);
        final String _tmpPST_NAME;
        _tmpPST_NAME = _cursor.getString(_cursorIndexOfPSTNAME);
        _item.setPST_NAME(_tmpPST_NAME);
        final String _tmpREMARK;
        _tmpREMARK = _cursor.getString(_cursorIndexOfREMARK);
        _item.setREMARK(_tmpREMARK);
        final String _tmpNURSING;
        _tmpNURSING = _cursor.getString(_cursorIndexOfNURSING);
        _item.setNURSING(_tmpNURSING);
        final int _tmpPER_DOSE_TIME;
        _tmpPER_DOSE_TIME = _cursor.getInt(_cursorIndexOfPERDOSETIME);
        _item.setPER_DOSE_TIME(_tmpPER_DOSE_TIME);
        final int _tmpDAILY_DOSE;
        _tmpDAILY_DOSE = _cursor.getInt(_cursorIndexOfDAILYDOSE);
        _item.setDAILY_DOSE(_tmpDAILY_DOSE);
        final int _tmpTOTAL_DOSE;
        _tmpTOTAL_DOSE = _cursor.getInt(_cursorIndexOfTOTALDOSE);
        _item.setTOTAL_DOSE(_tmpTOTAL_DOSE);
        final int _tmpQUANTITY;
        _tmpQUANTITY = _cursor.getInt(_cursorIndexOfQUANTITY);
        _item.setQUANTITY(_tmpQUANTITY);
        final Long _tmpDRUG_ID;
        if (_cursor.isNull(_cursorIndexOfDRUGID)) {
          _tmpDRUG_ID = null;
        } else {
          _tmpDRUG_ID = _cursor.getLong(_cursorIndexOfDRUGID);
        }
        _item.setDRUG_ID(_tmpDRUG_ID);
        final String _tmpDRUG_NAME;
        _tmpDRUG_NAME = _cursor.getString(_cursorIndexOfDRUGNAME);
        _item.setDRUG_NAME(_tmpDRUG_NAME);
        final int _tmpMODIFY_FLAG;
        _tmpMODIFY_FLAG = _cursor.getInt(_cursorIndexOfMODIFYFLAG);
        _item.setMODIFY_FLAG(_tmpMODIFY_FLAG);
        final String _tmpMODIFY_DATE;
        _tmpMODIFY_DATE = _cursor.getString(_cursorIndexOfMODIFYDATE);
        _item.setMODIFY_DATE(_tmpMODIFY_DATE);
        final String _tmpCREATE_DATE;
        _tmpCREATE_DATE = _cursor.getString(_cursorIndexOfCREATEDATE);
        _item.setCREATE_DATE(_tmpCREATE_DATE);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This is the String overload of the same lookup: the id is bound as text instead of a number. A
   * null id binds NULL, which equals no row, so the result is then empty.
   */
  @Override
  public List<PrescriptionInfoTable> getPrescriptionList(String medicalID) {
    final String _sql = "select * from MI_PRESCRIPTION where LDB_MEDICAL_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // bindString would reject a Java null, so the null case binds SQL NULL explicitly.
    if (medicalID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, medicalID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("LDB_PRESCRIPTION_ID");
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("PRESCRIPTION_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfPSTNAME = _cursor.getColumnIndexOrThrow("PST_NAME");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfNURSING = _cursor.getColumnIndexOrThrow("NURSING");
      final int _cursorIndexOfPERDOSETIME = _cursor.getColumnIndexOrThrow("PER_DOSE_TIME");
      final int _cursorIndexOfDAILYDOSE = _cursor.getColumnIndexOrThrow("DAILY_DOSE");
      final int _cursorIndexOfTOTALDOSE = _cursor.getColumnIndexOrThrow("TOTAL_DOSE");
      final int _cursorIndexOfQUANTITY = _cursor.getColumnIndexOrThrow("QUANTITY");
      final int _cursorIndexOfDRUGID = _cursor.getColumnIndexOrThrow("DRUG_ID");
      final int _cursorIndexOfDRUGNAME = _cursor.getColumnIndexOrThrow("DRUG_NAME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final List<PrescriptionInfoTable> _result = new ArrayList<PrescriptionInfoTable>(_cursor.getCount());
      // The row mapping here is identical to the long overload. A change to the entity's columns
      // must be made in all four prescription readers.
      while(_cursor.moveToNext()) {
        final PrescriptionInfoTable _item;
        _item = new PrescriptionInfoTable();
        final long _tmpLDB_PRESCRIPTION_ID;
        _tmpLDB_PRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfLDBPRESCRIPTIONID);
        _item.setLDB_PRESCRIPTION_ID(_tmpLDB_PRESCRIPTION_ID);
        final long _tmpLDB_MEDICAL_ID;
        _tmpLDB_MEDICAL_ID = _cursor.getLong(_cursorIndexOfLDBMEDICALID);
        _item.setLDB_MEDICAL_ID(_tmpLDB_MEDICAL_ID);
        final long _tmpPRESCRIPTION_ID;
        _tmpPRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfPRESCRIPTIONID);
        _item.setPRESCRIPTION_ID(_tmpPRESCRIPTION_ID);
        final long _tmpMEDICAL_ID;
        _tmpMEDICAL_ID = _cursor.getLong(_cursorIndexOfMEDICALID);
        _item.setMEDICAL_ID(_tmpMEDICAL_ID);
        final int _tmpTYPE;
        _tmpTYPE = _cursor.getInt(_cursorIndexOfTYPE);
        _item.setTYPE(_tmpTYPE);
        final String _tmpPST_NAME;
        _tmpPST_NAME = _cursor.getString(_cursorIndexOfPSTNAME);
        _item.setPST_NAME(_tmpPST_NAME);
        final String _tmpREMARK;
        _tmpREMARK = _cursor.getString(_cursorIndexOfREMARK);
        _item.setREMARK(_tmpREMARK);
        final String _tmpNURSING;
        _tmpNURSING = _cursor.getString(_cursorIndexOfNURSING);
        _item.setNURSING(_tmpNURSING);
        final int _tmpPER_DOSE_TIME;
        _tmpPER_DOSE_TIME = _cursor.getInt(_cursorIndexOfPERDOSETIME);
        _item.setPER_DOSE_TIME(_tmpPER_DOSE_TIME);
        final int _tmpDAILY_DOSE;
        _tmpDAILY_DOSE = _cursor.getInt(_cursorIndexOfDAILYDOSE);
        _item.setDAILY_DOSE(_tmpDAILY_DOSE);
        final int _tmpTOTAL_DOSE;
        _tmpTOTAL_DOSE = _cursor.getInt(_cursorIndexOfTOTALDOSE);
        _item.setTOTAL_DOSE(_tmpTOTAL_DOSE);
        final int _tmpQUANTITY;
        _tmpQUANTITY = _cursor.getInt(_cursorIndexOfQUANTITY);
        _item.setQUANTITY(_tmpQUANTITY);
        final Long _tmpDRUG_ID;
        if (_cursor.isNull(_cursorIndexOfDRUGID)) {
          _tmpDRUG_ID = null;
        } else {
          _tmpDRUG_ID = _cursor.getLong(_cursorIndexOfDRUGID);
        }
        _item.setDRUG_ID(_tmpDRUG_ID);
        final String _tmpDRUG_NAME;
        _tmpDRUG_NAME = _cursor.getString(_cursorIndexOfDRUGNAME);
        _item.setDRUG_NAME(_tmpDRUG_NAME);
        final int _tmpMODIFY_FLAG;
        _tmpMODIFY_FLAG = _cursor.getInt(_cursorIndexOfMODIFYFLAG);
        _item.setMODIFY_FLAG(_tmpMODIFY_FLAG);
        final String _tmpMODIFY_DATE;
        _tmpMODIFY_DATE = _cursor.getString(_cursorIndexOfMODIFYDATE);
        _item.setMODIFY_DATE(_tmpMODIFY_DATE);
        final String _tmpCREATE_DATE;
        _tmpCREATE_DATE = _cursor.getString(_cursorIndexOfCREATEDATE);
        _item.setCREATE_DATE(_tmpCREATE_DATE);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the prescriptions of one medical id whose TYPE is anything but 0, the other side of
   * the TYPE 0 split used by getChineseMedicineIds. Rows with a NULL TYPE match neither query,
   * since NULL <> 0 is not true.
   */
  @Override
  public List<PrescriptionInfoTable> getPrescriptionListWithoutChineseMedicine(long localMedicalId) {
    final String _sql = "select * from MI_PRESCRIPTION where TYPE<>0 and LDB_MEDICAL_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // There is only one placeholder; the TYPE condition is fixed in the SQL text.
    _statement.bindLong(1, localMedicalId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("LDB_PRESCRIPTION_ID");
      final int _cursorIndexOfLDBMEDICALID = _cursor.getColumnIndexOrThrow("LDB_MEDICAL_ID");
      final int _cursorIndexOfPRESCRIPTIONID = _cursor.getColumnIndexOrThrow("PRESCRIPTION_ID");
      final int _cursorIndexOfMEDICALID = _cursor.getColumnIndexOrThrow("MEDICAL_ID");
      final int _cursorIndexOfTYPE = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfPSTNAME = _cursor.getColumnIndexOrThrow("PST_NAME");
      final int _cursorIndexOfREMARK = _cursor.getColumnIndexOrThrow("REMARK");
      final int _cursorIndexOfNURSING = _cursor.getColumnIndexOrThrow("NURSING");
      final int _cursorIndexOfPERDOSETIME = _cursor.getColumnIndexOrThrow("PER_DOSE_TIME");
      final int _cursorIndexOfDAILYDOSE = _cursor.getColumnIndexOrThrow("DAILY_DOSE");
      final int _cursorIndexOfTOTALDOSE = _cursor.getColumnIndexOrThrow("TOTAL_DOSE");
      final int _cursorIndexOfQUANTITY = _cursor.getColumnIndexOrThrow("QUANTITY");
      final int _cursorIndexOfDRUGID = _cursor.getColumnIndexOrThrow("DRUG_ID");
      final int _cursorIndexOfDRUGNAME = _cursor.getColumnIndexOrThrow("DRUG_NAME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final List<PrescriptionInfoTable> _result = new ArrayList<PrescriptionInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionInfoTable _item;
        _item = new PrescriptionInfoTable();
        final long _tmpLDB_PRESCRIPTION_ID;
        _tmpLDB_PRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfLDBPRESCRIPTIONID);
        _item.setLDB_PRESCRIPTION_ID(_tmpLDB_PRESCRIPTION_ID);
        final long _tmpLDB_MEDICAL_ID;
        _tmpLDB_MEDICAL_ID = _cursor.getLong(_cursorIndexOfLDBMEDICALID);
        _item.setLDB_MEDICAL_ID(_tmpLDB_MEDICAL_ID);
        final long _tmpPRESCRIPTION_ID;
        _tmpPRESCRIPTION_ID = _cursor.getLong(_cursorIndexOfPRESCRIPTIONID);
        _item.setPRESCRIPTION_ID(_tmpPRESCRIPTION_ID);
        final long _tmpMEDICAL_ID;
        _tmpMEDICAL_ID = _cursor.getLong(_cursorIndexOfMEDICALID);
        _item.setMEDICAL_ID(_tmpMEDICAL_ID);
        final int _tmpTYPE;
        _tmpTYPE = _cursor.getInt(_cursorIndexOfTYPE);
        _item.setTYPE(_tmpTYPE);
        final String _tmpPST_NAME;
        _tmpPST_NAME = _cursor.getString(_cursorIndexOfPSTNAME);
        _item.setPST_NAME(_tmpPST_NAME);
        final String _tmpREMARK;
        _tmpREMARK = _cursor.getString(_cursorIndexOfREMARK);
        _item.setREMARK(_tmpREMARK);
        final String _tmpNURSING;
        _tmpNURSING = _cursor.getString(_cursorIndexOfNURSING);
        _item.setNURSING(_tmpNURSING);
        final int _tmpPER_DOSE_TIME;
        _tmpPER_DOSE_TIME = _cursor.getInt(_cursorIndexOfPERDOSETIME);
        _item.setPER_DOSE_TIME(_tmpPER_DOSE_TIME);
        final int _tmpDAILY_DOSE;
        _tmpDAILY_DOSE = _cursor.getInt(_cursorIndexOfDAILYDOSE);
        _item.setDAILY_DOSE(_tmpDAILY_DOSE);
        final int _tmpTOTAL_DOSE;
        _tmpTOTAL_DOSE = _cursor.getInt(_cursorIndexOfTOTALDOSE);
        _item.setTOTAL_DOSE(_tmpTOTAL_DOSE);
        final int _tmpQUANTITY;
        _tmpQUANTITY = _cursor.getInt(_cursorIndexOfQUANTITY);
        _item.setQUANTITY(_tmpQUANTITY);
        final Long _tmpDRUG_ID;
        if (_cursor.isNull(_cursorIndexOfDRUGID)) {
          _tmpDRUG_ID = null;
        } else {
          _tmpDRUG_ID = _cursor.getLong(_cursorIndexOfDRUGID);
        }
        _item.setDRUG_ID(_tmpDRUG_ID);
        final String _tmpDRUG_NAME;
        _tmpDRUG_NAME = _cursor.getString(_cursorIndexOfDRUGNAME);
        _item.setDRUG_NAME(_tmpDRUG_NAME);
        final int _tmpMODIFY_FLAG;
        _tmpMODIFY_FLAG = _cursor.getInt(_cursorIndexOfMODIFYFLAG);
        _item.setMODIFY_FLAG(_tmpMODIFY_FLAG);
        final String _tmpMODIFY_DATE;
        _tmpMODIFY_DATE = _cursor.getString(_cursorIndexOfMODIFYDATE);
        _item.setMODIFY_DATE(_tmpMODIFY_DATE);
        final String _tmpCREATE_DATE;
        _tmpCREATE_DATE = _cursor.getString(_cursorIndexOfCREATEDATE);
        _item.setCREATE_DATE(_tmpCREATE_DATE);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Clears MODIFY_FLAG on every detail row in one statement and one transaction. It takes no id,
   * so it cannot be limited to one prescription.
   */
  @Override
  public void resetDetailModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDetailModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDetailModifyFlag.release(_stmt);
    }
  }

  /**
   * Does the same for the prescription table. This and resetDetailModifyFlag run in separate
   * transactions, so a failure between the two calls leaves detail flags cleared and prescription
   * flags not.
   */
  @Override
  public void resetPrescriptionModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPrescriptionModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetPrescriptionModifyFlag.release(_stmt);
    }
  }

  /**
   * Overwrites all columns of the row whose LDB_PRESCRIPTION_ID matches the entity. Fields left
   * unset on the entity overwrite stored values with 0 or NULL, so load the row first when only
   * part of it should change.
   */
  @Override
  public void updatePrescription(PrescriptionInfoTable prescription) {
    __db.beginTransaction();
    try {
      // handle runs the bound UPDATE and returns the changed row count, which this method
      // discards. An id that matches nothing is not reported.
      __updateAdapterOfPrescriptionInfoTable.handle(prescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Performs the same full overwrite for one detail row, matched by LDB_PT_DETAIL_ID. OR ABORT
   * makes a constraint failure throw and roll back.
   */
  @Override
  public void updatePrescriptionDetail(PrescriptionDetailInfoTable detail) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPrescriptionDetailInfoTable.handle(detail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flags every detail of one prescription with 3 but deletes nothing; getPrescriptionDetailList
   * still returns those rows afterwards.
   */
  @Override
  public void updatePrescriptionDetailListToDelete(long localPrescriptionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrescriptionDetailListToDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, localPrescriptionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrescriptionDetailListToDelete.release(_stmt);
    }
  }

  /**
   * Flags a single detail row, chosen by LDB_PT_DETAIL_ID, with 3. The row stays until one of the
   * delete methods removes it.
   */
  @Override
  public void updatePrescriptionDetailToDelete(long detailId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrescriptionDetailToDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, detailId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrescriptionDetailToDelete.release(_stmt);
    }
  }

  /**
   * Flags one prescription with 3. Unlike the other id-taking methods, the id arrives as a String
   * and is bound as text against LDB_PRESCRIPTION_ID.
   */
  @Override
  public void updatePrescriptionToDelete(String ptId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrescriptionToDelete.acquire();
    __db.beginTransaction();
    try {
      // A null ptId makes the WHERE clause compare against NULL, which is never true, so no
      // row is marked.
      if (ptId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, ptId);
      }
      // This marks the given prescription with flag 3. Its detail rows keep their flags unless
      // updatePrescriptionDetailListToDelete is called as well.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is released only after the transaction ends, on success or failure alike, so
      // it is free for the next caller in every case.
      __db.endTransaction();
      __preparedStmtOfUpdatePrescriptionToDelete.release(_stmt);
    }
  }
}
