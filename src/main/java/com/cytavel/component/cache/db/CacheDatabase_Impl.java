/*
 * Maps the cache onto a single-table SQLite schema for Room. The open helper creates the
 * hello_cache table at schema version 1 and checks the table's shape after migrations. On open, it
 * hands the database to the base class, the invalidation tracker and any registered callbacks. The
 * tracker watches only hello_cache. clearAllTables empties that table and compacts the file.
 * getCacheDao lazily builds one shared DAO bound to this database.
 */
package com.cytavel.component.cache.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cytavel.component.cache.db.dao.CacheDao;
import com.cytavel.component.cache.db.dao.CacheDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
    // Volatile so that the unlocked null check in getCacheDao sees a fully built DAO when another
    // thread created it.
    private volatile CacheDao _cacheDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 goes to the delegate, and Room compares it with the stored version to
        // choose between create, migrate and plain open. The two hash strings at the end let Room
        // notice a schema that changed without a version bump.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The primary key order is main_key, sub_key, space_name. Every column is NOT
                // NULL, so a null key part or a null converted value makes an insert fail with a
                // constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `hello_cache` (`main_key` TEXT NOT NULL, `sub_key` TEXT NOT NULL, `space_name` TEXT NOT NULL, `content` TEXT NOT NULL, `version` INTEGER NOT NULL, `last_access_time` INTEGER NOT NULL, `strategy` TEXT NOT NULL, PRIMARY KEY(`main_key`, `sub_key`, `space_name`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // Row 42 holds the identity hash, which must equal the first hash string passed to
                // RoomOpenHelper below or opening reports a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, '083d0cfddbd54e9dbcb4a37b67603758')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `hello_cache`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so each loop is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is initialised and before callbacks
                // run, so both already see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // No FTS tables exist here, so this only clears leftover sync triggers before any
                // migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsHelloCache = new HashMap<String, TableInfo.Column>(7);
                // The last argument is the primary-key position. Values 1 to 3 follow the PRIMARY
                // KEY order and 0 means the column is not in the key, so a reordered key fails the
                // equality check below.
                _columnsHelloCache.put("main_key", new TableInfo.Column("main_key", "TEXT", true, 1));
                _columnsHelloCache.put("sub_key", new TableInfo.Column("sub_key", "TEXT", true, 2));
                _columnsHelloCache.put("space_name", new TableInfo.Column("space_name", "TEXT", true, 3));
                _columnsHelloCache.put("content", new TableInfo.Column("content", "TEXT", true, 0));
                _columnsHelloCache.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsHelloCache.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", true, 0));
                _columnsHelloCache.put("strategy", new TableInfo.Column("strategy", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHelloCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHelloCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHelloCache = new TableInfo("hello_cache", _columnsHelloCache, _foreignKeysHelloCache, _indicesHelloCache);
                final TableInfo _existingHelloCache = TableInfo.read(_db, "hello_cache");
                // Any difference from the live table aborts opening with both descriptions in the
                // message. This covers column names, types, nullability, key positions, foreign
                // keys and indices.
                if (!_infoHelloCache.equals(_existingHelloCache)) {
                    throw new IllegalStateException("Migration didn't properly handle hello_cache(com.cytavel.component.cache.db.entity.CacheEntity).\n"
                            + " Expected:\n" + _infoHelloCache + "\n"
                            + " Found:\n" + _existingHelloCache);
                }
            }
        }, "083d0cfddbd54e9dbcb4a37b67603758", "2633dbe02ac3b04a2ce2dabea577360a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so observers can only be notified about
        // hello_cache.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hello_cache");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block, so a call from the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `hello_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after endTransaction even when the delete threw. The full checkpoint folds
            // the write-ahead log into the main file before compaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If a caller's outer transaction is still open, endTransaction only closed the nested
            // one. SQLite refuses VACUUM inside a transaction, so compaction is skipped in that
            // case.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CacheDao getCacheDao() {
        // Double-checked locking: once the DAO exists, it is returned without taking the lock. The
        // second check inside the lock stops two threads from each creating an instance.
        if (_cacheDao != null) {
            return _cacheDao;
        } else {
            synchronized (this) {
                if (_cacheDao == null) {
                    _cacheDao = new CacheDao_Impl(this);
                }
                return _cacheDao;
            }
        }
    }
}
