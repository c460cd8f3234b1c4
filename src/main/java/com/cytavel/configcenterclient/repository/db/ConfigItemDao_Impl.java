/*
 * Runs all `configItems` reads and writes for the config center on the given Room database. Each
 * query binds its arguments, with nulls as SQL NULL, into a pooled `RoomSQLiteQuery`, runs it
 * through `DBUtil.query` and frees both cursor and statement in `finally`. Insert, delete and
 * update reuse adapters built once in the constructor, and each runs in its own transaction. That
 * transaction nests inside any transaction the caller already holds.
 */
package com.cytavel.configcenterclient.repository.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavel.configcenterclient.core.ConfigItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigItemDao_Impl implements ConfigItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfConfigItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConfigItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConfigItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMd5;

  public ConfigItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigItem = new EntityInsertionAdapter<ConfigItem>(__db) {
      @Override
      public String createQuery() {
        // A row with the same (`moduleCode`, `keyCode`) primary key is replaced instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `configItems`(`moduleCode`,`keyValueMd5`,`keyCode`,`keyType`,`keyValue`,`actionCode`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigItem value) {
        // A null getter binds NULL. For NOT NULL columns the insert then fails. `moduleCode` must
        // also name an existing `modules` row, since foreign keys are on.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getKeyValueMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyValueMd5());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyCode());
        }
        if (value.getKeyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyType());
        }
        if (value.getKeyValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKeyValue());
        }
        if (value.getActionCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActionCode());
        }
      }
    };
    this.__deletionAdapterOfConfigItem = new EntityDeletionOrUpdateAdapter<ConfigItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on the composite primary key alone. The `tweakCache` row with the same key is
        // removed by its ON DELETE CASCADE.
        return "DELETE FROM `configItems` WHERE `moduleCode` = ? AND `keyCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigItem value) {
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
      }
    };
    this.__updateAdapterOfConfigItem = new EntityDeletionOrUpdateAdapter<ConfigItem>(__db) {
      @Override
      public String createQuery() {
        // The same key is bound into SET and WHERE, so this rewrites an existing row but cannot
        // change its key. OR ABORT undoes just this statement on a constraint failure.
        return "UPDATE OR ABORT `configItems` SET `moduleCode` = ?,`keyValueMd5` = ?,`keyCode` = ?,`keyType` = ?,`keyValue` = ?,`actionCode` = ? WHERE `moduleCode` = ? AND `keyCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigItem value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getKeyValueMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyValueMd5());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyCode());
        }
        if (value.getKeyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyType());
        }
        if (value.getKeyValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKeyValue());
        }
        if (value.getActionCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActionCode());
        }
        // Positions 7 and 8 repeat the key for the WHERE clause; for moduleCode "m" and keyCode
        // "k" they bind "m" and "k".
        if (value.getModuleCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModuleCode());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKeyCode());
        }
      }
    };
    this.__preparedStmtOfUpdateMd5 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds in the order md5, moduleCode, keyCode.
        final String _query = "UPDATE configItems SET keyValueMd5 =? WHERE moduleCode = ? AND keyCode = ?";
        return _query;
      }
    };
  }

  @Override
  public int countByCodes(String module, String keyCode, String keyType) {
    // Because (`moduleCode`, `keyCode`) is the primary key, the count is 0 or 1; `keyType` only
    // narrows it further.
    final String _sql = "SELECT count(1) FROM configItems WHERE moduleCode = ? AND keyCode = ? AND keyType = ?";
    // Taken from a shared pool sized for 3 arguments, and released in `finally` so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (keyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyCode);
    }
    _argIndex = 3;
    if (keyType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyType);
    }
    // Room rejects this blocking query inside a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    // `false` leaves the cursor uncopied; it stays open until the `finally` block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // A count query always returns one row, so the 0 fallback only covers an empty cursor.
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
  public String getConfigValue(String moduleCode, String keyCode) {
    // Binds `keyCode` before `moduleCode`, the reverse of the method's parameter order.
    final String _sql = "SELECT keyValue FROM configItems WHERE keyCode = ? AND moduleCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyCode);
    }
    _argIndex = 2;
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      String _result;
      if(_cursor.moveToFirst()) {
        // `keyValue` is NOT NULL, so a null result means no matching row.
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
  public List<ConfigItem> getConfigsByModule(String moduleCode) {
    final String _sql = "SELECT * FROM configItems WHERE moduleCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name and reused for every row. A missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfKeyValueMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValueMd5");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyCode");
      final int _cursorIndexOfKeyType = CursorUtil.getColumnIndexOrThrow(_cursor, "keyType");
      final int _cursorIndexOfKeyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValue");
      final int _cursorIndexOfActionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "actionCode");
      // Presized to the row count; an unknown module yields an empty list, not null.
      final List<ConfigItem> _result = new ArrayList<ConfigItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpKeyCode;
        _tmpKeyCode = _cursor.getString(_cursorIndexOfKeyCode);
        final String _tmpKeyType;
        _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType);
        final String _tmpKeyValue;
        _tmpKeyValue = _cursor.getString(_cursorIndexOfKeyValue);
        final String _tmpActionCode;
        _tmpActionCode = _cursor.getString(_cursorIndexOfActionCode);
        final ConfigItem _item;
        // The constructor takes four fields; `moduleCode` and `keyValueMd5` are set through
        // setters afterwards.
        _item = new ConfigItem(_tmpKeyCode,_tmpKeyType,_tmpKeyValue,_tmpActionCode);
        final String _tmpModuleCode;
        _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        _item.setModuleCode(_tmpModuleCode);
        final String _tmpKeyValueMd5;
        _tmpKeyValueMd5 = _cursor.getString(_cursorIndexOfKeyValueMd5);
        _item.setKeyValueMd5(_tmpKeyValueMd5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(ConfigItem configItem) {
    // The transaction makes the single insert atomic and lets the invalidation tracker see the
    // change at commit.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigItem.insert(configItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getConfigType(String moduleCode, String keyCode) {
    final String _sql = "SELECT keyType FROM configItems WHERE keyCode = ? AND moduleCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyCode);
    }
    _argIndex = 2;
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      String _result;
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

  @Override
  public void delete(ConfigItem configItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so deleting a row that does not exist is silently a
      // no-op.
      __deletionAdapterOfConfigItem.handle(configItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ConfigItem configItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches only by key; if no row has that key, nothing changes and no error is raised.
      __updateAdapterOfConfigItem.handle(configItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
