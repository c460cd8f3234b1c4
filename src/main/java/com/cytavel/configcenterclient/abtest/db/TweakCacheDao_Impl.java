/*
 * Stores and reads rows of the tweakCache table, each keyed by moduleCode and keyCode and holding
 * a result string and its md5. Insert, update and delete each run inside their own transaction on
 * the shared RoomDatabase, and they commit only if the statement completes without throwing. Find
 * binds both keys into a pooled query and maps at most one row back to a TweakCache. Every method
 * first asserts that no suspending transaction is active, so none may be called from inside one.
 */
package com.cytavel.configcenterclient.abtest.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TweakCacheDao_Impl implements TweakCacheDao {
  private final RoomDatabase __db;

  /**
   * Used by insert: the INSERT OR REPLACE means that a row breaking a uniqueness constraint
   * overwrites the existing row instead of failing.
   */
  private final EntityInsertionAdapter<TweakCache> __insertionAdapterOfTweakCache;

  /**
   * Used by update: it rewrites result and md5 on the row whose moduleCode and keyCode match the
   * given entity, and leaves the key columns unchanged.
   */
  private final EntityDeletionOrUpdateAdapter<TweakCache> __deletionAdapterOfTweakCache;

  /**
   * One compiled DELETE shared across calls; each acquire in delete must be paired with a release,
   * or later calls cannot reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTweaks;

  public TweakCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTweakCache = new EntityInsertionAdapter<TweakCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tweakCache`(`moduleCode`,`keyCode`,`result`,`md5`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TweakCache value) {
        // Bind positions follow the column order of the INSERT, and a null getter binds SQL NULL
        // rather than throwing.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyCode());
        }
        if (value.getResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResult());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMd5());
        }
      }
    };
    this.__deletionAdapterOfTweakCache = new EntityDeletionOrUpdateAdapter<TweakCache>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tweakCache` SET `result` = ?,`md5` = ? WHERE `moduleCode` = ? AND `keyCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TweakCache value) {
        // Positions differ from the insert: the two SET values come first, then the two WHERE
        // keys.
        if (value.getResult() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResult());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMd5());
        }
        if (value.getModuleCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleCode());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyCode());
        }
      }
    };
    this.__preparedStmtOfDeleteTweaks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tweakCache WHERE moduleCode = ? AND keyCode = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TweakCache tweakCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTweakCache.insertAndReturnId(tweakCache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TweakCache find(final String moduleCode, final String keyCode) {
    final String _sql = "SELECT * FROM tweakCache WHERE moduleCode = ? AND keyCode = ?";
    // Pooled query with two arguments; it is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null key binds NULL, and `moduleCode = NULL` never matches in SQL, so find then returns
    // null.
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    _argIndex = 2;
    if (keyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Throws if the result set lacks any of the four columns, instead of reading a wrong index.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyCode");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final TweakCache _result;
      // Only the first row is read; an empty result yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        final String _tmpKeyCode;
        _tmpKeyCode = _cursor.getString(_cursorIndexOfKeyCode);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        _result = new TweakCache(_tmpModuleCode,_tmpKeyCode,_tmpResult,_tmpMd5);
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
  public int update(final TweakCache tweak) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so the total is 0 when no row has the given key
      // pair.
      _total += __deletionAdapterOfTweakCache.handle(tweak);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String moduleCode, final String keyCode) {
    __db.assertNotSuspendingTransaction();
    // The statement is released only after endTransaction in the finally block, so it goes back to
    // the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTweaks.acquire();
    int _argIndex = 1;
    if (moduleCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, moduleCode);
    }
    _argIndex = 2;
    if (keyCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTweaks.release(_stmt);
    }
  }
}
