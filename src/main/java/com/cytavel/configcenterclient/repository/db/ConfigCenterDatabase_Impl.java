/*
 * Gives the config center its Room database of four tables (`modules`, `configItems`,
 * `moduleMetaInfo`, `tweakCache`) and hands out one DAO of each kind, all sharing this database.
 * `createOpenHelper` supplies the delegate that creates, drops and checks the schema, and it
 * re-enables foreign keys on every open. Those foreign keys tie `configItems` rows to `modules`
 * and cascade `configItems` changes into `tweakCache`. The same four table names feed the
 * invalidation tracker, so writes through any DAO notify observers. `clearAllTables` wipes every
 * table in one transaction and then compacts the file.
 */
package com.cytavel.configcenterclient.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cytavel.configcenterclient.abtest.db.TweakCacheDao;
import com.cytavel.configcenterclient.abtest.db.TweakCacheDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigCenterDatabase_Impl extends ConfigCenterDatabase {
  // Volatile so that a DAO assigned under the lock in `moduleItemDao` is seen fully built by
  // threads that read it without the lock.
  private volatile ModuleItemDao _moduleItemDao;

  private volatile ConfigItemDao _configItemDao;

  private volatile TweakCacheDao _tweakCacheDao;

  @Override
  public ModuleItemDao moduleItemDao() {
    // Fast path without locking once the DAO exists; the other two DAO getters follow the same
    // double-checked pattern.
    if (_moduleItemDao != null) {
      return _moduleItemDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and taking the lock; without this two instances could be handed out.
        if(_moduleItemDao == null) {
          _moduleItemDao = new ModuleItemDao_Impl(this);
        }
        return _moduleItemDao;
      }
    }
  }

  @Override
  public ConfigItemDao configItemDao() {
    if (_configItemDao != null) {
      return _configItemDao;
    } else {
      synchronized(this) {
        if(_configItemDao == null) {
          _configItemDao = new ConfigItemDao_Impl(this);
        }
        return _configItemDao;
      }
    }
  }

  @Override
  public TweakCacheDao tweakCacheDao() {
    if (_tweakCacheDao != null) {
      return _tweakCacheDao;
    } else {
      synchronized(this) {
        if(_tweakCacheDao == null) {
          _tweakCacheDao = new TweakCacheDao_Impl(this);
        }
        return _tweakCacheDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The deletes below are blocking SQL, so Room refuses to run them on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves foreign-key checks to commit time. By then all four tables are empty, so
        // the delete order cannot cause a constraint failure.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // `configItems` rows go before their parent `modules`. Deleting them also cascades into
      // `tweakCache`; the explicit `tweakCache` delete clears anything left.
      _db.execSQL("DELETE FROM `configItems`");
      _db.execSQL("DELETE FROM `modules`");
      _db.execSQL("DELETE FROM `moduleMetaInfo`");
      _db.execSQL("DELETE FROM `tweakCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces the WAL contents into the main file before VACUUM. Only the side effect matters, so
      // the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller still holds an outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the four named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "modules","configItems","moduleMetaInfo","tweakCache");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. `RoomOpenHelper` compares the two strings passed after the delegate with
    // the hash stored in `room_master_table` to detect a schema that does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modules` (`moduleCode` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `dataVersion` INTEGER NOT NULL, `sign` TEXT, PRIMARY KEY(`moduleCode`))");
        // With ON DELETE NO ACTION, deleting a module that still has config items fails once
        // foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configItems` (`moduleCode` TEXT NOT NULL, `keyValueMd5` TEXT, `keyCode` TEXT NOT NULL, `keyType` TEXT NOT NULL, `keyValue` TEXT NOT NULL, `actionCode` TEXT NOT NULL, PRIMARY KEY(`moduleCode`, `keyCode`), FOREIGN KEY(`moduleCode`) REFERENCES `modules`(`moduleCode`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `moduleMetaInfo` (`moduleCode` TEXT NOT NULL, `appVersion` TEXT, `dataVersion` INTEGER NOT NULL, PRIMARY KEY(`moduleCode`))");
        // `tweakCache` is keyed by the same (`moduleCode`, `keyCode`) pair as `configItems`.
        // Deleting or re-keying a config item therefore deletes or re-keys its cache row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tweakCache` (`moduleCode` TEXT NOT NULL, `keyCode` TEXT NOT NULL, `result` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`moduleCode`, `keyCode`), FOREIGN KEY(`moduleCode`, `keyCode`) REFERENCES `configItems`(`moduleCode`, `keyCode`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // `room_master_table` keeps the schema hash that later opens check against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d591b3434bd013a5646ba4f20002786')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `modules`");
        _db.execSQL("DROP TABLE IF EXISTS `configItems`");
        _db.execSQL("DROP TABLE IF EXISTS `moduleMetaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `tweakCache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when the builder registered no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before tracker setup and callbacks so both can already use it.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off, so this runs on every open. Without
        // it neither the module reference nor the cascade to `tweakCache` is enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection so later table changes are
        // recorded.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what `TableInfo.read` finds
        // after a migration. Any difference throws with both descriptions. The last `Column`
        // argument is the primary-key position: 0 means not in the key.
        final HashMap<String, TableInfo.Column> _columnsModules = new HashMap<String, TableInfo.Column>(4);
        _columnsModules.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1));
        _columnsModules.put("appVersion", new TableInfo.Column("appVersion", "TEXT", true, 0));
        _columnsModules.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0));
        _columnsModules.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModules = new TableInfo("modules", _columnsModules, _foreignKeysModules, _indicesModules);
        final TableInfo _existingModules = TableInfo.read(_db, "modules");
        if (! _infoModules.equals(_existingModules)) {
          throw new IllegalStateException("Migration didn't properly handle modules(com.cytavel.configcenterclient.core.ModuleItem).\n"
                  + " Expected:\n" + _infoModules + "\n"
                  + " Found:\n" + _existingModules);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigItems = new HashMap<String, TableInfo.Column>(6);
        _columnsConfigItems.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1));
        _columnsConfigItems.put("keyValueMd5", new TableInfo.Column("keyValueMd5", "TEXT", false, 0));
        // Position 2 makes `keyCode` the second part of the composite key after `moduleCode`.
        _columnsConfigItems.put("keyCode", new TableInfo.Column("keyCode", "TEXT", true, 2));
        _columnsConfigItems.put("keyType", new TableInfo.Column("keyType", "TEXT", true, 0));
        _columnsConfigItems.put("keyValue", new TableInfo.Column("keyValue", "TEXT", true, 0));
        _columnsConfigItems.put("actionCode", new TableInfo.Column("actionCode", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigItems = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must match the CREATE statement exactly.
        _foreignKeysConfigItems.add(new TableInfo.ForeignKey("modules", "NO ACTION", "NO ACTION", Arrays.asList("moduleCode"), Arrays.asList("moduleCode")));
        final HashSet<TableInfo.Index> _indicesConfigItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigItems = new TableInfo("configItems", _columnsConfigItems, _foreignKeysConfigItems, _indicesConfigItems);
        final TableInfo _existingConfigItems = TableInfo.read(_db, "configItems");
        if (! _infoConfigItems.equals(_existingConfigItems)) {
          throw new IllegalStateException("Migration didn't properly handle configItems(com.cytavel.configcenterclient.core.ConfigItem).\n"
                  + " Expected:\n" + _infoConfigItems + "\n"
                  + " Found:\n" + _existingConfigItems);
        }
        final HashMap<String, TableInfo.Column> _columnsModuleMetaInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsModuleMetaInfo.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1));
        // `appVersion` is nullable here, unlike the `modules` table, and the check enforces that
        // difference.
        _columnsModuleMetaInfo.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0));
        _columnsModuleMetaInfo.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleMetaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleMetaInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleMetaInfo = new TableInfo("moduleMetaInfo", _columnsModuleMetaInfo, _foreignKeysModuleMetaInfo, _indicesModuleMetaInfo);
        final TableInfo _existingModuleMetaInfo = TableInfo.read(_db, "moduleMetaInfo");
        if (! _infoModuleMetaInfo.equals(_existingModuleMetaInfo)) {
          throw new IllegalStateException("Migration didn't properly handle moduleMetaInfo(com.cytavel.configcenterclient.core.ModuleMetaInfo).\n"
                  + " Expected:\n" + _infoModuleMetaInfo + "\n"
                  + " Found:\n" + _existingModuleMetaInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTweakCache = new HashMap<String, TableInfo.Column>(4);
        _columnsTweakCache.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1));
        _columnsTweakCache.put("keyCode", new TableInfo.Column("keyCode", "TEXT", true, 2));
        _columnsTweakCache.put("result", new TableInfo.Column("result", "TEXT", true, 0));
        _columnsTweakCache.put("md5", new TableInfo.Column("md5", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTweakCache = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions must stay CASCADE to match the `tweakCache` CREATE statement, or validation
        // throws.
        _foreignKeysTweakCache.add(new TableInfo.ForeignKey("configItems", "CASCADE", "CASCADE", Arrays.asList("moduleCode", "keyCode"), Arrays.asList("moduleCode", "keyCode")));
        final HashSet<TableInfo.Index> _indicesTweakCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTweakCache = new TableInfo("tweakCache", _columnsTweakCache, _foreignKeysTweakCache, _indicesTweakCache);
        final TableInfo _existingTweakCache = TableInfo.read(_db, "tweakCache");
        if (! _infoTweakCache.equals(_existingTweakCache)) {
          throw new IllegalStateException("Migration didn't properly handle tweakCache(com.cytavel.configcenterclient.abtest.db.TweakCache).\n"
                  + " Expected:\n" + _infoTweakCache + "\n"
                  + " Found:\n" + _existingTweakCache);
        }
      }
    }, "5d591b3434bd013a5646ba4f20002786", "96afa2166bec5c0d28f9aa4b24aa7a4d");
    // The database name from the configuration becomes the file name for the open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration decides which open-helper implementation is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
