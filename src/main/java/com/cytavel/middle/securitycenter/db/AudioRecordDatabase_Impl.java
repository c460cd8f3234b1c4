package com.cytavel.middle.securitycenter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of the trip audio records: the one table `sc_audio_record`, with the columns
 * that AudioRecordDao_Impl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioRecordDatabase_Impl extends AudioRecordDatabase {
    private volatile AudioRecordDao _audioRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sc_audio_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `driverOrderGuid` TEXT, `userId` TEXT NOT NULL, `roleType` INTEGER NOT NULL, `orderStatus` INTEGER NOT NULL, `fragmentIndex` INTEGER NOT NULL, `path` TEXT NOT NULL, `recordStartTime` INTEGER NOT NULL, `splitStartTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `ossResult` TEXT NOT NULL, `uploadStatus` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, '8c37d6675f73168f51536cd31156b2eb')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `sc_audio_record`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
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
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columns.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0));
                _columns.put("driverOrderGuid", new TableInfo.Column("driverOrderGuid", "TEXT", false, 0));
                _columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
                _columns.put("roleType", new TableInfo.Column("roleType", "INTEGER", true, 0));
                _columns.put("orderStatus", new TableInfo.Column("orderStatus", "INTEGER", true, 0));
                _columns.put("fragmentIndex", new TableInfo.Column("fragmentIndex", "INTEGER", true, 0));
                _columns.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                _columns.put("recordStartTime", new TableInfo.Column("recordStartTime", "INTEGER", true, 0));
                _columns.put("splitStartTime", new TableInfo.Column("splitStartTime", "INTEGER", true, 0));
                _columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columns.put("ossResult", new TableInfo.Column("ossResult", "TEXT", true, 0));
                _columns.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
                final TableInfo _info = new TableInfo("sc_audio_record", _columns, _foreignKeys, _indices);
                final TableInfo _existing = TableInfo.read(_db, "sc_audio_record");
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle sc_audio_record(com.cytavel.middle.securitycenter.db.AudioRecordEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
            }
        }, "8c37d6675f73168f51536cd31156b2eb", "8c37d6675f73168f51536cd31156b2eb");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sc_audio_record");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `sc_audio_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AudioRecordDao getDao() {
        if (_audioRecordDao != null) {
            return _audioRecordDao;
        } else {
            synchronized (this) {
                if (_audioRecordDao == null) {
                    _audioRecordDao = new AudioRecordDao_Impl(this);
                }
                return _audioRecordDao;
            }
        }
    }
}
