/*
 * Stores and reads audio record rows in the sc_audio_record table through Room, mapping each
 * AudioRecordEntity field to one of thirteen columns in a fixed order. The constructor prepares
 * three entity adapters and two shared statements once. Each write method then runs its statement
 * inside a database transaction. Each query binds its arguments into a pooled RoomSQLiteQuery,
 * reads the cursor row by row into new entities, and releases both the cursor and the query in
 * finally. Null string arguments are bound as SQL NULL, and because path = NULL or userId = NULL
 * matches no row, such calls delete or return nothing.
 */
package com.cytavel.middle.securitycenter.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AudioRecordDao_Impl implements AudioRecordDao {
  /**
   * Every adapter and statement below is bound to this database, and the write methods open their
   * transactions on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioRecordEntity> __insertionAdapterOfAudioRecordEntity;

  private final EntityDeletionOrUpdateAdapter<AudioRecordEntity> __deletionAdapterOfAudioRecordEntity;

  private final EntityDeletionOrUpdateAdapter<AudioRecordEntity> __updateAdapterOfAudioRecordEntity;

  /**
   * Shared statements are compiled once and handed out by acquire. Each user must give them back
   * with release, which the methods here do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AudioRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter is used by insert. Its query lists the columns in the same order as the
    // positional bindings in bind.
    this.__insertionAdapterOfAudioRecordEntity = new EntityInsertionAdapter<AudioRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key, while any other
        // id is kept. OR REPLACE removes a row that conflicts on a key and writes the new one in
        // its place.
        return "INSERT OR REPLACE INTO `sc_audio_record`(`id`,`orderId`,`driverOrderGuid`,`userId`,`roleType`,`orderStatus`,`fragmentIndex`,`path`,`recordStartTime`,`splitStartTime`,`duration`,`ossResult`,`uploadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioRecordEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        if (value.getDriverOrderGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriverOrderGuid());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getRoleType());
        stmt.bindLong(6, value.getOrderStatus());
        stmt.bindLong(7, value.getFragmentIndex());
        if (value.getPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPath());
        }
        stmt.bindLong(9, value.getRecordStartTime());
        stmt.bindLong(10, value.getSplitStartTime());
        stmt.bindLong(11, value.getDuration());
        if (value.getOssResult() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOssResult());
        }
        stmt.bindLong(13, value.getUploadStatus());
      }
    };
    // The delete adapter matches rows by id alone, so only the id of each entity matters.
    this.__deletionAdapterOfAudioRecordEntity = new EntityDeletionOrUpdateAdapter<AudioRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sc_audio_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioRecordEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAudioRecordEntity = new EntityDeletionOrUpdateAdapter<AudioRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict and throws, which the caller's
        // transaction then rolls back.
        return "UPDATE OR ABORT `sc_audio_record` SET `id` = ?,`orderId` = ?,`driverOrderGuid` = ?,`userId` = ?,`roleType` = ?,`orderStatus` = ?,`fragmentIndex` = ?,`path` = ?,`recordStartTime` = ?,`splitStartTime` = ?,`duration` = ?,`ossResult` = ?,`uploadStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioRecordEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        if (value.getDriverOrderGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriverOrderGuid());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getRoleType());
        stmt.bindLong(6, value.getOrderStatus());
        stmt.bindLong(7, value.getFragmentIndex());
        if (value.getPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPath());
        }
        stmt.bindLong(9, value.getRecordStartTime());
        stmt.bindLong(10, value.getSplitStartTime());
        stmt.bindLong(11, value.getDuration());
        if (value.getOssResult() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOssResult());
        }
        stmt.bindLong(13, value.getUploadStatus());
        // Position 14 fills the WHERE clause with the same id, so the row is found by id and its
        // id column is rewritten to itself.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sc_audio_record where path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sc_audio_record";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AudioRecordEntity record) {
    // Throws if this is called while a suspending Room transaction is active but not on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the inserted or replacing row. The value is
      // returned only after the transaction is marked successful, and endTransaction in finally
      // commits it, or rolls it back after an exception.
      long _result = __insertionAdapterOfAudioRecordEntity.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<AudioRecordEntity> audioRecordList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity. All of them share one transaction, so an
      // exception leaves none deleted, and an empty list deletes nothing.
      __deletionAdapterOfAudioRecordEntity.handleMultiple(audioRecordList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByFilePath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
    // A null path binds NULL, which equals no stored path, so the call then deletes nothing.
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in finally, so the shared statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteByPath.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears every row of the table in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(final AudioRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is not used here. A record whose id
      // matches no row changes nothing and raises no error.
      __updateAdapterOfAudioRecordEntity.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AudioRecordEntity> queryByPath(final String path) {
    final String _sql = "select * from sc_audio_record where  path = ?";
    // The pooled query object is sized for one argument and must be released, which the finally
    // block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    // false means Room uses the cursor as returned rather than copying it first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfDriverOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOrderGuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "roleType");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfFragmentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentIndex");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfRecordStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordStartTime");
      final int _cursorIndexOfSplitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "splitStartTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfOssResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ossResult");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      // Capacity is preset from the row count. An empty result gives an empty list, never null.
      final List<AudioRecordEntity> _result = new ArrayList<AudioRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioRecordEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpDriverOrderGuid;
        _tmpDriverOrderGuid = _cursor.getString(_cursorIndexOfDriverOrderGuid);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpRoleType;
        _tmpRoleType = _cursor.getInt(_cursorIndexOfRoleType);
        final int _tmpOrderStatus;
        _tmpOrderStatus = _cursor.getInt(_cursorIndexOfOrderStatus);
        final int _tmpFragmentIndex;
        _tmpFragmentIndex = _cursor.getInt(_cursorIndexOfFragmentIndex);
        final String _tmpPath;
        // getString yields null for a SQL NULL, so nullable text columns come back as null fields.
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final long _tmpRecordStartTime;
        _tmpRecordStartTime = _cursor.getLong(_cursorIndexOfRecordStartTime);
        final long _tmpSplitStartTime;
        _tmpSplitStartTime = _cursor.getLong(_cursorIndexOfSplitStartTime);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpOssResult;
        _tmpOssResult = _cursor.getString(_cursorIndexOfOssResult);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        // The values are passed in the same column order that the insert and update bindings use.
        _item = new AudioRecordEntity(_tmpId,_tmpOrderId,_tmpDriverOrderGuid,_tmpUserId,_tmpRoleType,_tmpOrderStatus,_tmpFragmentIndex,_tmpPath,_tmpRecordStartTime,_tmpSplitStartTime,_tmpDuration,_tmpOssResult,_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AudioRecordEntity> queryByUserAndStatus(final String userId, final int status) {
    // Returns rows that match both the user and the upload status. For example, userId "u1" with
    // status 2 returns every u1 row whose uploadStatus is 2, and a null userId returns an empty
    // list.
    final String _sql = "select * from sc_audio_record where userId = ? and uploadStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // status is an int widened to long for binding, matching how the adapters write uploadStatus.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The row mapping below is the same as in queryByPath. A change to the columns must be made
      // in both places and in the adapters' bindings.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfDriverOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOrderGuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "roleType");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfFragmentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentIndex");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfRecordStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordStartTime");
      final int _cursorIndexOfSplitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "splitStartTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfOssResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ossResult");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      final List<AudioRecordEntity> _result = new ArrayList<AudioRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioRecordEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpDriverOrderGuid;
        _tmpDriverOrderGuid = _cursor.getString(_cursorIndexOfDriverOrderGuid);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpRoleType;
        _tmpRoleType = _cursor.getInt(_cursorIndexOfRoleType);
        final int _tmpOrderStatus;
        _tmpOrderStatus = _cursor.getInt(_cursorIndexOfOrderStatus);
        final int _tmpFragmentIndex;
        _tmpFragmentIndex = _cursor.getInt(_cursorIndexOfFragmentIndex);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final long _tmpRecordStartTime;
        _tmpRecordStartTime = _cursor.getLong(_cursorIndexOfRecordStartTime);
        final long _tmpSplitStartTime;
        _tmpSplitStartTime = _cursor.getLong(_cursorIndexOfSplitStartTime);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpOssResult;
        _tmpOssResult = _cursor.getString(_cursorIndexOfOssResult);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item = new AudioRecordEntity(_tmpId,_tmpOrderId,_tmpDriverOrderGuid,_tmpUserId,_tmpRoleType,_tmpOrderStatus,_tmpFragmentIndex,_tmpPath,_tmpRecordStartTime,_tmpSplitStartTime,_tmpDuration,_tmpOssResult,_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, whether the loop finishes or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
