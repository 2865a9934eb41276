/*
 * Implements DoctorDAO over a Room database, reading and writing the mi_teacher table. Each row
 * carries a MODIFY_FLAG: updateDoctorToDelete sets it to 3, loadAllDoctors hides rows with 3,
 * clearDoctor removes them, getChangeCount counts rows whose flag is not 0, and resetModifyFlag
 * sets every row back to 0. Every write runs in a transaction that commits only if its statement
 * returns without throwing. Every read acquires a pooled RoomSQLiteQuery, then closes the cursor
 * and releases the query in finally. The constructor builds the adapters and shared statements
 * once, and each later call reuses them.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DoctorDAO_Impl implements DoctorDAO {
  /**
   * The database that every adapter and shared statement here is bound to; all transactions are
   * opened on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDoctorInfoTable;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDoctorInfoTable;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDoctorInfoTable;

  /**
   * Each SharedSQLiteStatement is compiled once and reused, so every acquire() must be paired with
   * a release() or the statement stays held.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDoctorToDelete;

  private final SharedSQLiteStatement __preparedStmtOfClearDoctor;

  private final SharedSQLiteStatement __preparedStmtOfResetModifyFlag;

  public DoctorDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDoctorInfoTable = new EntityInsertionAdapter<DoctorInfoTable>(__db) {
    
      @Override
      public void bind(SupportSQLiteStatement statement,
          DoctorInfoTable entity) {
        // The key is bound first; with nullif(?, 0) in the query, a key of 0 is sent as NULL and
        // SQLite assigns a new rowid. For example, new DoctorInfoTable("x") has LDB_TEACHER_ID 0,
        // so it gets a fresh id.
        statement.bindLong(1, entity.getLDB_TEACHER_ID());
        statement.bindLong(2, entity.getTEACHER_ID());
        // Null strings are bound explicitly as SQL NULL rather than passed to bindString.
        if (entity.getTEACHER_NAME() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTEACHER_NAME());
        }
        statement.bindLong(4, entity.getLOGIN_ID());
        statement.bindLong(5, entity.getMODIFY_FLAG());
        if (entity.getMODIFY_DATE() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMODIFY_DATE());
        }
        if (entity.getCREATE_DATE() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCREATE_DATE());
        }
      }
    
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a row whose key already exists replaces that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `mi_teacher`(`LDB_TEACHER_ID`,`TEACHER_ID`,`TEACHER_NAME`,`LOGIN_ID`,`MODIFY_FLAG`,`MODIFY_DATE`,`CREATE_DATE`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfDoctorInfoTable = new EntityDeletionOrUpdateAdapter<DoctorInfoTable>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DoctorInfoTable entity) {
        // Deletion matches on the key alone; the entity's other fields are ignored.
        statement.bindLong(1, entity.getLDB_TEACHER_ID());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `mi_teacher` WHERE `LDB_TEACHER_ID` = ?";
      }
    };
    this.__updateAdapterOfDoctorInfoTable = new EntityDeletionOrUpdateAdapter<DoctorInfoTable>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DoctorInfoTable entity) {
        // Parameters 1 to 7 are the SET values. The key is bound again as parameter 8 for the
        // WHERE clause, so the row is found by the entity's LDB_TEACHER_ID.
        statement.bindLong(1, entity.getLDB_TEACHER_ID());
        statement.bindLong(2, entity.getTEACHER_ID());
        if (entity.getTEACHER_NAME() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTEACHER_NAME());
        }
        statement.bindLong(4, entity.getLOGIN_ID());
        statement.bindLong(5, entity.getMODIFY_FLAG());
        if (entity.getMODIFY_DATE() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMODIFY_DATE());
        }
        if (entity.getCREATE_DATE() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCREATE_DATE());
        }
        statement.bindLong(8, entity.getLDB_TEACHER_ID());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; a key that matches no row
        // changes nothing and raises no error.
        return "UPDATE OR ABORT `mi_teacher` SET `LDB_TEACHER_ID` = ?,`TEACHER_ID` = ?,`TEACHER_NAME` = ?,`LOGIN_ID` = ?,`MODIFY_FLAG` = ?,`MODIFY_DATE` = ?,`CREATE_DATE` = ? WHERE `LDB_TEACHER_ID` = ?";
      }
    };
    this.__preparedStmtOfUpdateDoctorToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flag 3 marks a row as pending deletion without removing it. SQLite table names ignore
        // case, so MI_TEACHER is the same table as mi_teacher.
        final String _query = "update MI_TEACHER set MODIFY_FLAG=3 where LDB_TEACHER_ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDoctor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows that updateDoctorToDelete marked with 3.
        final String _query = "delete from mi_teacher where MODIFY_FLAG=3";
        return _query;
      }
    };
    this.__preparedStmtOfResetModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so rows marked 3 also return to 0. Call clearDoctor first, or
        // those rows show up again in loadAllDoctors and are no longer removed.
        final String _query = "update mi_teacher set MODIFY_FLAG=0";
        return _query;
      }
    };
  }

  @Override
  public long addDoctor(DoctorInfoTable doctor) {
    // Returns the rowid of the inserted row, including the one SQLite assigned when the key was 0.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDoctorInfoTable.insertAndReturnId(doctor);
      // If the insert throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearDoctor() {
    // The statement is acquired before the transaction and released only after it ends, so it is
    // not reused while the transaction is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDoctor.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDoctor.release(_stmt);
    }
  }

  @Override
  public void deleteDoctor(DoctorInfoTable doctor) {
    __db.beginTransaction();
    try {
      // Deletes the row whose key matches; a missing row is a silent no-op.
      __deletionAdapterOfDoctorInfoTable.handle(doctor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getChangeCount() {
    // Counts every row whose flag is not 0, which includes rows flagged 1 by the name constructor
    // and rows flagged 3 for deletion.
    final String _sql = "SELECT count(*) FROM mi_teacher where MODIFY_FLAG<>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public DoctorInfoTable getDoctor(String doctorId) {
    final String _sql = "SELECT * FROM mi_teacher where LDB_TEACHER_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "= NULL" matches no row, so the method then returns null.
    if (doctorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, doctorId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the column, so
      // the table must still have all seven columns.
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfTEACHERNAME = _cursor.getColumnIndexOrThrow("TEACHER_NAME");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      final DoctorInfoTable _result;
      // Only the first row is read, and null is returned when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new DoctorInfoTable();
        _result.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _result.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _result.setTEACHER_NAME(_cursor.getString(_cursorIndexOfTEACHERNAME));
        _result.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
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
  public int getMedicalId(String doctorId) {
    // Reads from MI_MEDICAL_INFO, not mi_teacher. It returns the first linked medical id, or 0
    // when none exists, so callers must treat 0 as "not found".
    final String _sql = "select LDB_MEDICAL_ID from MI_MEDICAL_INFO where LDB_TEACHER_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (doctorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, doctorId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public String getName(long doctorId) {
    final String _sql = "SELECT TEACHER_NAME FROM mi_teacher where LDB_TEACHER_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, doctorId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The result is null both when no row matches and when the stored name is NULL.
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

  @Override
  public List<DoctorInfoTable> loadAllDoctors(long user) {
    // Returns one user's rows, leaving out those pending deletion; there is no ORDER BY, so the
    // order is not fixed.
    final String _sql = "SELECT * FROM mi_teacher where LOGIN_ID=? and MODIFY_FLAG<>3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBTEACHERID = _cursor.getColumnIndexOrThrow("LDB_TEACHER_ID");
      final int _cursorIndexOfTEACHERID = _cursor.getColumnIndexOrThrow("TEACHER_ID");
      final int _cursorIndexOfTEACHERNAME = _cursor.getColumnIndexOrThrow("TEACHER_NAME");
      final int _cursorIndexOfLOGINID = _cursor.getColumnIndexOrThrow("LOGIN_ID");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // The list is sized to the cursor's row count to avoid growing it.
      final List<DoctorInfoTable> _result = new ArrayList<DoctorInfoTable>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row; an empty result
      // gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final DoctorInfoTable _item;
        _item = new DoctorInfoTable();
        _item.setLDB_TEACHER_ID(_cursor.getLong(_cursorIndexOfLDBTEACHERID));
        _item.setTEACHER_ID(_cursor.getLong(_cursorIndexOfTEACHERID));
        _item.setTEACHER_NAME(_cursor.getString(_cursorIndexOfTEACHERNAME));
        _item.setLOGIN_ID(_cursor.getLong(_cursorIndexOfLOGINID));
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
  public void resetModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetModifyFlag.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetModifyFlag.release(_stmt);
    }
  }

  @Override
  public void updateDoctor(DoctorInfoTable doctor) {
    __db.beginTransaction();
    try {
      // Updates the row whose key matches the entity; if no row matches, the table is unchanged.
      __updateAdapterOfDoctorInfoTable.handle(doctor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDoctorToDelete(String doctorId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDoctorToDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id matches no row, so nothing is marked.
      if (doctorId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, doctorId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDoctorToDelete.release(_stmt);
    }
  }
}
