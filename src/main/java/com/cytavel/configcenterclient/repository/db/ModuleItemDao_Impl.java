/*
 * Data access for the modules table, which stores each ModuleItem's module code, app version, data
 * version and sign. The constructor builds two statement adapters that serve the writes: an INSERT
 * OR REPLACE for insert and a delete keyed on moduleCode. Reads acquire a pooled query, map cursor
 * columns by name onto new ModuleItem objects, and close the cursor and release the statement in
 * finally. Every read and write first asserts it is not inside a suspending transaction, and each
 * write runs in its own transaction.
 */
package com.cytavel.configcenterclient.repository.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavel.configcenterclient.core.ModuleItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleItemDao_Impl implements ModuleItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModuleItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModuleItem;

  public ModuleItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleItem = new EntityInsertionAdapter<ModuleItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an item that conflicts on a unique key overwrites the stored row
        // instead of failing. Placeholders 1 to 4 follow the column order that bind uses.
        return "INSERT OR REPLACE INTO `modules`(`moduleCode`,`appVersion`,`dataVersion`,`sign`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleItem value) {
        // Nullable string fields are bound as SQL NULL rather than passed to bindString.
        // dataVersion is a number and is bound directly as a long.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppVersion());
        }
        stmt.bindLong(3, value.getDataVersion());
        if (value.getSign() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSign());
        }
      }
    };
    this.__deletionAdapterOfModuleItem = new EntityDeletionOrUpdateAdapter<ModuleItem>(__db) {
      @Override
      public String createQuery() {
        // Only moduleCode is bound, so delete removes rows matching the item's code whatever its
        // other fields hold.
        return "DELETE FROM `modules` WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleItem value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
      }
    };
  }

  @Override
  public ModuleItem getModule(String moduleCode) {
    final String _sql = "SELECT * FROM modules where moduleCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null moduleCode binds NULL, and since = never matches NULL in SQL, the query finds no row
    // and getModule returns null.
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is looked up by name once before any row is read, and the lookup throws
      // if one of the four columns is absent.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dataVersion");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final ModuleItem _result;
      // Only the first matching row is read, and with no match the result is null rather than an
      // empty item.
      if(_cursor.moveToFirst()) {
        _result = new ModuleItem();
        _result.setModuleCode(_cursor.getString(_cursorIndexOfModuleCode));
        _result.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
        _result.setDataVersion(_cursor.getInt(_cursorIndexOfDataVersion));
        _result.setSign(_cursor.getString(_cursorIndexOfSign));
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
  public List<ModuleItem> getAllModules() {
    final String _sql = "SELECT * FROM modules";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dataVersion");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      // The list is presized to the row count, so an empty table yields an empty list, never null.
      final List<ModuleItem> _result = new ArrayList<ModuleItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModuleItem _item;
        _item = new ModuleItem();
        _item.setModuleCode(_cursor.getString(_cursorIndexOfModuleCode));
        _item.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
        _item.setDataVersion(_cursor.getInt(_cursorIndexOfDataVersion));
        _item.setSign(_cursor.getString(_cursorIndexOfSign));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(ModuleItem... modules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in within one transaction, so an exception on any item skips
      // setTransactionSuccessful and endTransaction rolls back the whole batch.
      __insertionAdapterOfModuleItem.insert(modules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ModuleItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfModuleItem.handle(item);
      // endTransaction commits only if this line was reached, so an exception from the delete
      // leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
