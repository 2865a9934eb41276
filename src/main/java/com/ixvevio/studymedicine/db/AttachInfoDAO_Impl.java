/*
 * Implements AttachInfoDAO on a Room database, running every write in its own transaction that
 * commits only if setTransactionSuccessful is reached and always ends in finally. Insert and
 * delete go through Room adapters built once in the constructor. The two flag updates reuse shared
 * statements that are acquired and released on each call. deleteByMedicalIds compiles a new
 * statement sized to the id list. Both getAttachList overloads bind LDB_LINK_ID and pass the query
 * to one cursor mapper, which builds an AttachInfoTable per row.
 */
package com.ixvevio.studymedicine.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes MI_ATTACH_INFO. MODIFY_FLAG 3 marks an attachment for removal on the server; the
 * lists leave such rows out.
 */
@SuppressWarnings("unchecked")
public class AttachInfoDAO_Impl implements AttachInfoDAO {
  /**
   * Every statement compiles against this database, and every transaction here runs on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAttachInfoTable;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAttachInfoTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachToDelete;

  private final SharedSQLiteStatement __preparedStmtOfResetModifyFlag;

  public AttachInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachInfoTable = new EntityInsertionAdapter<AttachInfoTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an LDB_ATT_ID of 0 as NULL, so a row built with the default 0 is not
        // stored with id 0; a nonzero id is inserted as given, and INSERT OR ABORT fails the
        // statement if that breaks a constraint.
        return "INSERT OR ABORT INTO `MI_ATTACH_INFO`(`LDB_ATT_ID`,`ATT_ID`,`ATT_NAME`,`ATTACH_URL`,`LDB_LINK_ID`,`LINK_TYPE`,`LINK_ID`,`ATTACH_LOCAL_PATH`,`DURATION_TIME`,`MODIFY_FLAG`,`MODIFY_DATE`,`CREATE_DATE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachInfoTable value) {
        // Parameters follow the column list by position. The nullable strings (name, URL,
        // duration) bind NULL. ATTACH_LOCAL_PATH, MODIFY_DATE and CREATE_DATE are non-null Kotlin
        // strings and are bound directly.
        stmt.bindLong(1, value.getLDB_ATT_ID());
        stmt.bindLong(2, value.getATT_ID());
        if (value.getATT_NAME() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getATT_NAME());
        }
        if (value.getATTACH_URL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getATTACH_URL());
        }
        stmt.bindLong(5, value.getLDB_LINK_ID());
        stmt.bindLong(6, value.getLINK_TYPE());
        stmt.bindLong(7, value.getLINK_ID());
        stmt.bindString(8, value.getATTACH_LOCAL_PATH());
        if (value.getDURATION_TIME() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDURATION_TIME());
        }
        stmt.bindLong(10, value.getMODIFY_FLAG());
        stmt.bindString(11, value.getMODIFY_DATE());
        stmt.bindString(12, value.getCREATE_DATE());
      }
    };
    this.__deletionAdapterOfAttachInfoTable = new EntityDeletionOrUpdateAdapter<AttachInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Matches on LDB_ATT_ID only; every other field of the passed row is ignored.
        return "DELETE FROM `MI_ATTACH_INFO` WHERE `LDB_ATT_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachInfoTable value) {
        stmt.bindLong(1, value.getLDB_ATT_ID());
      }
    };
    this.__preparedStmtOfUpdateAttachToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One shared statement per DAO; callers must acquire it and release it after each use.
        return "update MI_ATTACH_INFO set MODIFY_FLAG=3 where LDB_ATT_ID=?";
      }
    };
    this.__preparedStmtOfResetModifyFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row is set to 0.
        return "update MI_ATTACH_INFO set MODIFY_FLAG=0";
      }
    };
  }

  @Override
  public void addAttach(final List<AttachInfoTable> list) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // the whole list is inserted or none of it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachInfoTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addAttach(final AttachInfoTable attach) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachInfoTable.insert(attach);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AttachInfoTable attach) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAttachInfoTable.handle(attach);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttachToDelete(final long ldbAttId) {
    // Acquired before the transaction and released in finally, after endTransaction, so the next
    // call can reuse it even if this one fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachToDelete.acquire();
    __db.beginTransaction();
    try {
      // Bound again on every call because the shared statement can still hold the previous call's
      // id.
      _stmt.bindLong(1, ldbAttId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttachToDelete.release(_stmt);
    }
  }

  @Override
  public void resetModifyFlag() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetModifyFlag.acquire();
    __db.beginTransaction();
    try {
      // This also clears rows flagged 3, which then appear in getAttachList again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetModifyFlag.release(_stmt);
    }
  }

  @Override
  public void deleteByMedicalIds(final List<Long> medicalIds) {
    // Builds one placeholder per id. For example, three ids give "delete from MI_ATTACH_INFO where
    // LDB_LINK_ID in (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from MI_ATTACH_INFO where LDB_LINK_ID in (");
    StringUtil.appendPlaceholders(_stringBuilder, medicalIds.size());
    _stringBuilder.append(")");
    // Compiled fresh on each call, not shared, because the placeholder count changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : medicalIds) {
      // A null id binds NULL. NULL never equals any value inside IN, so it removes no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AttachInfoTable> getAttachList(final String medicalId) {
    // This overload binds the id as text. A null id binds NULL, and "LDB_LINK_ID=NULL" is never
    // true, so the list comes back empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MI_ATTACH_INFO where LDB_LINK_ID=? and MODIFY_FLAG<>3", 1);
    if (medicalId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, medicalId);
    }
    return query(_statement);
  }

  @Override
  public List<AttachInfoTable> getAttachList(final long medicalId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MI_ATTACH_INFO where LDB_LINK_ID=? and MODIFY_FLAG<>3", 1);
    // Bound as a long; this is the overload CaseSearchPresenterImpl uses with LDB_MEDICAL_ID.
    _statement.bindLong(1, medicalId);
    return query(_statement);
  }

  /**
   * Looks up each column index once by name and throws if a column is missing. It then reads the
   * cursor row by row into new entities, in cursor order. The cursor is closed and the pooled
   * query released in finally, even when mapping throws.
   */
  private List<AttachInfoTable> query(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLDBATTID = _cursor.getColumnIndexOrThrow("LDB_ATT_ID");
      final int _cursorIndexOfATTID = _cursor.getColumnIndexOrThrow("ATT_ID");
      final int _cursorIndexOfATTNAME = _cursor.getColumnIndexOrThrow("ATT_NAME");
      final int _cursorIndexOfATTACHURL = _cursor.getColumnIndexOrThrow("ATTACH_URL");
      final int _cursorIndexOfLDBLINKID = _cursor.getColumnIndexOrThrow("LDB_LINK_ID");
      final int _cursorIndexOfLINKTYPE = _cursor.getColumnIndexOrThrow("LINK_TYPE");
      final int _cursorIndexOfLINKID = _cursor.getColumnIndexOrThrow("LINK_ID");
      final int _cursorIndexOfATTACHLOCALPATH = _cursor.getColumnIndexOrThrow("ATTACH_LOCAL_PATH");
      final int _cursorIndexOfDURATIONTIME = _cursor.getColumnIndexOrThrow("DURATION_TIME");
      final int _cursorIndexOfMODIFYFLAG = _cursor.getColumnIndexOrThrow("MODIFY_FLAG");
      final int _cursorIndexOfMODIFYDATE = _cursor.getColumnIndexOrThrow("MODIFY_DATE");
      final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
      // Sized to the cursor's row count, so the list never grows while filling; with no matching
      // rows it stays empty, never null.
      final List<AttachInfoTable> _result = new ArrayList<AttachInfoTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttachInfoTable _item = new AttachInfoTable();
        _item.setLDB_ATT_ID(_cursor.getLong(_cursorIndexOfLDBATTID));
        _item.setATT_ID(_cursor.getLong(_cursorIndexOfATTID));
        _item.setATT_NAME(_cursor.getString(_cursorIndexOfATTNAME));
        _item.setATTACH_URL(_cursor.getString(_cursorIndexOfATTACHURL));
        _item.setLDB_LINK_ID(_cursor.getLong(_cursorIndexOfLDBLINKID));
        _item.setLINK_TYPE(_cursor.getInt(_cursorIndexOfLINKTYPE));
        _item.setLINK_ID(_cursor.getLong(_cursorIndexOfLINKID));
        _item.setATTACH_LOCAL_PATH(_cursor.getString(_cursorIndexOfATTACHLOCALPATH));
        _item.setDURATION_TIME(_cursor.getString(_cursorIndexOfDURATIONTIME));
        _item.setMODIFY_FLAG(_cursor.getInt(_cursorIndexOfMODIFYFLAG));
        _item.setMODIFY_DATE(_cursor.getString(_cursorIndexOfMODIFYDATE));
        _item.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATEDATE));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the RoomSQLiteQuery to Room's pool. It must not be used after this.
      _statement.release();
    }
  }
}
