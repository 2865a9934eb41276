/*
 * Stores, updates, deletes and looks up upload-attachment records in the SQLite table
 * case_attachment through Room, one row per UploadAttachmentTable. The constructor compiles the
 * insert, delete and update adapters and the shared delete-by-linkId statement once, and the
 * public methods reuse them for every call. Each write runs inside a transaction on the same
 * RoomDatabase, and each read builds a query, walks a cursor and maps its ten columns back into
 * UploadAttachmentTable objects. Callers must pass a database that already holds the
 * case_attachment table with these column names, or the reads throw when looking up a column.
 */
package com.ixvevio.studymedicine.db.upload;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UploadAttachmentDAO against the given RoomDatabase; all state is the database handle
 * plus prepared statement holders created once in the constructor.
 */
public class UploadAttachmentDAO_Impl implements UploadAttachmentDAO {
  /**
   * Shared by every method for transactions, queries and statement compilation, so all writes and
   * reads go through the same connection management.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE used by both add overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUploadAttachmentTable;

  /**
   * Deletes a single row matched only by its id; the other fields of the passed object are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUploadAttachmentTable;

  /**
   * Rewrites every column of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadAttachmentTable;

  /**
   * Holds a reusable compiled DELETE keyed on linkId; acquire and release must be paired around
   * each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachByMedicalId;

  public UploadAttachmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in createQuery must match the bind indexes below: id is 1, attachId 2, the
    // seven text columns 3 to 9, operate_time 10.
    this.__insertionAdapterOfUploadAttachmentTable = new EntityInsertionAdapter<UploadAttachmentTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an object with id 0 is inserted without
        // an explicit id, while any other id is written as is; OR REPLACE means a row clashing on
        // a unique key, such as an existing id 5 when inserting id 5, is removed and replaced
        // rather than failing.
        return "INSERT OR REPLACE INTO `case_attachment`(`id`,`attachId`,`attachName`,`attachLocalPath`,`durationTime`,`linkType`,`loginId`,`linkId`,`status`,`operate_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadAttachmentTable value) {
        // id and attachId are primitives and are always bound as numbers; only the text fields
        // below can be bound as NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAttachId());
        // Each nullable text field is bound as SQL NULL when the getter returns null, since
        // bindString is not given a null value here.
        if (value.getAttachName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttachName());
        }
        if (value.getAttachLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachLocalPath());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDurationTime());
        }
        if (value.getLinkType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinkType());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLoginId());
        }
        if (value.getLinkId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLinkId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        // operate_time takes the long returned by getTime, so the Java name and the column name
        // differ.
        stmt.bindLong(10, value.getTime());
      }
    };
    this.__deletionAdapterOfUploadAttachmentTable = new EntityDeletionOrUpdateAdapter<UploadAttachmentTable>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means a call with an id that has no row deletes nothing and does
        // not throw.
        return "DELETE FROM `case_attachment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadAttachmentTable value) {
        // Binds only the key; the single placeholder in the DELETE is the id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUploadAttachmentTable = new EntityDeletionOrUpdateAdapter<UploadAttachmentTable>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error instead of
        // replacing rows; id is set to its own value because the SET list covers every column.
        return "UPDATE OR ABORT `case_attachment` SET `id` = ?,`attachId` = ?,`attachName` = ?,`attachLocalPath` = ?,`durationTime` = ?,`linkType` = ?,`loginId` = ?,`linkId` = ?,`status` = ?,`operate_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadAttachmentTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAttachId());
        if (value.getAttachName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttachName());
        }
        if (value.getAttachLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachLocalPath());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDurationTime());
        }
        if (value.getLinkType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinkType());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLoginId());
        }
        if (value.getLinkId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLinkId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        stmt.bindLong(10, value.getTime());
        // Parameter 11 is the WHERE id, bound to the same value as parameter 1, so the row is
        // located and rewritten under the same id.
        stmt.bindLong(11, value.getId());
      }
    };
    // The SharedSQLiteStatement compiles this DELETE lazily and hands out the same statement to
    // one user at a time via acquire and release.
    this.__preparedStmtOfDeleteAttachByMedicalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given linkId, so one call can delete several attachments at
        // once.
        final String _query = "delete from case_attachment where linkId = ? ";
        return _query;
      }
    };
  }

  /**
   * Inserts one row inside its own transaction; if insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back.
   */
  @Override
  public void add(UploadAttachmentTable file) {
    // begin, mark successful, end in finally is the order that commits only when the body
    // completes.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadAttachmentTable.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, closing the transaction whether the insert succeeded or threw.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every element is written or, if one
   * insert throws, none are kept; an empty list commits with no rows written.
   */
  @Override
  public void add(List<UploadAttachmentTable> list) {
    __db.beginTransaction();
    try {
      // Each element goes through the same INSERT OR REPLACE, so two elements with the same
      // nonzero id leave only the later one stored.
      __insertionAdapterOfUploadAttachmentTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all attachments whose linkId equals id; a null id binds NULL, and since linkId = NULL
   * is never true in SQL, nothing is deleted in that case.
   */
  @Override
  public void deleteAttachByMedicalId(String id) {
    // The acquired statement must be released in finally so the shared holder can hand it out
    // again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachByMedicalId.acquire();
    __db.beginTransaction();
    try {
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      // Runs the DELETE; the number of affected rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is not reused while this transaction is
      // still open.
      __preparedStmtOfDeleteAttachByMedicalId.release(_stmt);
    }
  }

  /**
   * Removes the row whose id equals file's id, inside a transaction that rolls back if the delete
   * throws.
   */
  @Override
  public void deleteUploadedFile(UploadAttachmentTable file) {
    __db.beginTransaction();
    try {
      // handle binds only the id through the deletion adapter, so other fields of file may be
      // stale without affecting which row goes.
      __deletionAdapterOfUploadAttachmentTable.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns all rows whose attachLocalPath equals path, highest id first, or an empty list when
   * none match.
   */
  @Override
  public List<UploadAttachmentTable> getNewestUploadFileByPath(String path) {
    final String _sql = "select * from case_attachment where attachLocalPath = ? order by id desc";
    // Takes a pooled query object sized for one argument; it is returned to the pool by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and attachLocalPath = NULL matches no row, so the result is an empty
    // list rather than rows with a null path.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    // The query runs outside any transaction opened here; the cursor must be closed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks any of these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachId = _cursor.getColumnIndexOrThrow("attachId");
      final int _cursorIndexOfAttachName = _cursor.getColumnIndexOrThrow("attachName");
      final int _cursorIndexOfAttachLocalPath = _cursor.getColumnIndexOrThrow("attachLocalPath");
      final int _cursorIndexOfDurationTime = _cursor.getColumnIndexOrThrow("durationTime");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfLoginId = _cursor.getColumnIndexOrThrow("loginId");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("operate_time");
      // The list is presized to the cursor's row count, e.g. three matches give capacity 3.
      final List<UploadAttachmentTable> _result = new ArrayList<UploadAttachmentTable>(_cursor.getCount());
      // Each step reads one row in the order given by ORDER BY id DESC, so ids 7, 4, 2 come back
      // in that order.
      while(_cursor.moveToNext()) {
        final UploadAttachmentTable _item;
        final int _tmpId;
        // id is read as int to match the constructor, while attachId and operate_time are read as
        // long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpAttachId;
        _tmpAttachId = _cursor.getLong(_cursorIndexOfAttachId);
        final String _tmpAttachName;
        _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
        final String _tmpAttachLocalPath;
        _tmpAttachLocalPath = _cursor.getString(_cursorIndexOfAttachLocalPath);
        final String _tmpDurationTime;
        _tmpDurationTime = _cursor.getString(_cursorIndexOfDurationTime);
        final String _tmpLinkType;
        _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpLinkId;
        _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        // Argument order must follow the constructor's parameter order: id, attachId, the seven
        // text fields, then time.
        _item = new UploadAttachmentTable(_tmpId,_tmpAttachId,_tmpAttachName,_tmpAttachLocalPath,_tmpDurationTime,_tmpLinkType,_tmpLoginId,_tmpLinkId,_tmpStatus,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor is closed before the query object is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows for loginId whose status is not 1, highest id first; a null loginId matches
   * nothing, giving an empty list.
   */
  @Override
  public List<UploadAttachmentTable> getReadyUploadFile(String loginId) {
    // Rows with a NULL status are also left out, since NULL <> 1 yields NULL in SQL rather than
    // true.
    final String _sql = "select * from case_attachment where loginId = ? and status <> 1 order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachId = _cursor.getColumnIndexOrThrow("attachId");
      final int _cursorIndexOfAttachName = _cursor.getColumnIndexOrThrow("attachName");
      final int _cursorIndexOfAttachLocalPath = _cursor.getColumnIndexOrThrow("attachLocalPath");
      final int _cursorIndexOfDurationTime = _cursor.getColumnIndexOrThrow("durationTime");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfLoginId = _cursor.getColumnIndexOrThrow("loginId");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("operate_time");
      final List<UploadAttachmentTable> _result = new ArrayList<UploadAttachmentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAttachmentTable _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpAttachId;
        _tmpAttachId = _cursor.getLong(_cursorIndexOfAttachId);
        final String _tmpAttachName;
        _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
        final String _tmpAttachLocalPath;
        _tmpAttachLocalPath = _cursor.getString(_cursorIndexOfAttachLocalPath);
        final String _tmpDurationTime;
        _tmpDurationTime = _cursor.getString(_cursorIndexOfDurationTime);
        final String _tmpLinkType;
        _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpLinkId;
        _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new UploadAttachmentTable(_tmpId,_tmpAttachId,_tmpAttachName,_tmpAttachLocalPath,_tmpDurationTime,_tmpLinkType,_tmpLoginId,_tmpLinkId,_tmpStatus,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the given id, or null when no row matches.
   */
  @Override
  public UploadAttachmentTable getUploadFileByID(int id) {
    final String _sql = "select * from case_attachment where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long, so no null check is needed here unlike the text-keyed
    // queries.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachId = _cursor.getColumnIndexOrThrow("attachId");
      final int _cursorIndexOfAttachName = _cursor.getColumnIndexOrThrow("attachName");
      final int _cursorIndexOfAttachLocalPath = _cursor.getColumnIndexOrThrow("attachLocalPath");
      final int _cursorIndexOfDurationTime = _cursor.getColumnIndexOrThrow("durationTime");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfLoginId = _cursor.getColumnIndexOrThrow("loginId");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("operate_time");
      final UploadAttachmentTable _result;
      // Only the first row is read; with a single id filter at most one row is expected, and any
      // further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpAttachId;
        _tmpAttachId = _cursor.getLong(_cursorIndexOfAttachId);
        final String _tmpAttachName;
        _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
        final String _tmpAttachLocalPath;
        _tmpAttachLocalPath = _cursor.getString(_cursorIndexOfAttachLocalPath);
        final String _tmpDurationTime;
        _tmpDurationTime = _cursor.getString(_cursorIndexOfDurationTime);
        final String _tmpLinkType;
        _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpLinkId;
        _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new UploadAttachmentTable(_tmpId,_tmpAttachId,_tmpAttachName,_tmpAttachLocalPath,_tmpDurationTime,_tmpLinkType,_tmpLoginId,_tmpLinkId,_tmpStatus,_tmpTime);
      } else {
        // An empty cursor yields null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose linkId equals id, highest id first; the same linkId used by
   * deleteAttachByMedicalId selects the set that call would delete.
   */
  @Override
  public List<UploadAttachmentTable> getUploadFileByMedicalId(String id) {
    // A null id binds NULL and so matches no row, returning an empty list.
    final String _sql = "select * from case_attachment where linkId = ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachId = _cursor.getColumnIndexOrThrow("attachId");
      final int _cursorIndexOfAttachName = _cursor.getColumnIndexOrThrow("attachName");
      final int _cursorIndexOfAttachLocalPath = _cursor.getColumnIndexOrThrow("attachLocalPath");
      final int _cursorIndexOfDurationTime = _cursor.getColumnIndexOrThrow("durationTime");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfLoginId = _cursor.getColumnIndexOrThrow("loginId");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("operate_time");
      final List<UploadAttachmentTable> _result = new ArrayList<UploadAttachmentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAttachmentTable _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpAttachId;
        _tmpAttachId = _cursor.getLong(_cursorIndexOfAttachId);
        final String _tmpAttachName;
        _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
        final String _tmpAttachLocalPath;
        _tmpAttachLocalPath = _cursor.getString(_cursorIndexOfAttachLocalPath);
        final String _tmpDurationTime;
        _tmpDurationTime = _cursor.getString(_cursorIndexOfDurationTime);
        final String _tmpLinkType;
        _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpLinkId;
        _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new UploadAttachmentTable(_tmpId,_tmpAttachId,_tmpAttachName,_tmpAttachLocalPath,_tmpDurationTime,_tmpLinkType,_tmpLoginId,_tmpLinkId,_tmpStatus,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites all columns of the row with file's id inside a transaction; if no row has that id
   * nothing changes and no error is raised.
   */
  @Override
  public void update(UploadAttachmentTable file) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE OR ABORT; a constraint error throws, which skips
      // setTransactionSuccessful and rolls the transaction back.
      __updateAdapterOfUploadAttachmentTable.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
