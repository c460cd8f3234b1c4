/*
 * Moves CacheEntity objects to and from rows of hello_cache. On write, each field goes through the
 * content, date and strategy converters into a reusable insert-or-replace statement. Each delete
 * acquires a shared prepared statement, binds it, runs it in its own transaction and releases it.
 * Reads bind the key parts into a pooled query and rebuild entities column by column through the
 * reverse converters. Every method shares the RoomDatabase given to the constructor and refuses to
 * run inside a suspending transaction.
 */
package com.cytavel.component.cache.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytavel.component.cache.db.converter.ContentConverter;
import com.cytavel.component.cache.db.converter.DateConverter;
import com.cytavel.component.cache.db.converter.StrategyConverter;
import com.cytavel.component.cache.db.entity.CacheEntity;
import com.cytavel.component.cache.db.entity.ContentModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {

    // Supplies transactions, statement compilation and queries to every method; the DAO holds no
    // other connection.
    private final RoomDatabase database;

    // Compiles the insert once and reuses it for every entity written.
    private final EntityInsertionAdapter<com.cytavel.component.cache.db.entity.CacheEntity> __insertionAdapterOfcom_cytavel_component_cache_db_entity_CacheEntity;

    // A SharedSQLiteStatement hands out one cached compiled statement at a time. Each acquire is
    // matched by a release, which the methods below do in finally blocks.
    private final SharedSQLiteStatement __preparedStmtOfdeleteEntity;

    private final SharedSQLiteStatement __preparedStmtOfdeleteByMainKey;

    private final SharedSQLiteStatement __preparedStmtOfdeleteAll;


    // Each converter is one instance per DAO and is used in both directions. On write the DAO
    // calls toJson, toTimestamp and joinStrategy; on read it calls parseModel, toDate and
    // splitStrategy.
    private final ContentConverter contentConverter = new ContentConverter();


    private final DateConverter dateConverter = new DateConverter();


    private final StrategyConverter strategyConverter = new StrategyConverter();


    public CacheDao_Impl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfcom_cytavel_component_cache_db_entity_CacheEntity = new EntityInsertionAdapter<com.cytavel.component.cache.db.entity.CacheEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a clash on main_key, sub_key and space_name into a delete of
                // the old row followed by the new write. A second insert with the same three keys
                // therefore acts as an update instead of failing.
                return "INSERT OR REPLACE INTO `hello_cache`(`main_key`,`sub_key`,`space_name`,`content`,`version`,`last_access_time`,`strategy`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, com.cytavel.component.cache.db.entity.CacheEntity value) {
                // Placeholder indexes are 1-based and follow the column list above. A null can be
                // bound here, but the NOT NULL columns reject it when the statement runs.
                if (value.getMainKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMainKey());
                }
                if (value.getSubKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSubKey());
                }
                if (value.getSpaceName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSpaceName());
                }
                final String _tmp;
                // Content is stored as the converter's text, so a null result trips the NOT NULL
                // constraint on content.
                _tmp = contentConverter.toJson(value.getContent());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                stmt.bindLong(5, value.getVersion());
                final long _tmp_1;
                // The date is stored as a long, which the read methods turn back into a Date with
                // toDate.
                _tmp_1 = dateConverter.toTimestamp(value.getLastAccessTime());
                stmt.bindLong(6, _tmp_1);
                final String _tmp_2;
                // The strategy list is flattened into one text column, and deleteByMainKey later
                // matches substrings of this text.
                _tmp_2 = strategyConverter.joinStrategy(value.getStrategy());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
            }
        };
        this.__preparedStmtOfdeleteEntity = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Equality against NULL is never true, so a null key part makes this delete match
                // nothing.
                final String _query = "DELETE FROM hello_cache WHERE  (main_key = ? and sub_key = ? and space_name = ?)";
                return _query;
            }
        };
        this.__preparedStmtOfdeleteByMainKey = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Substring match on the stored strategy text: an argument abc matches stored
                // xabcx. SQLite LIKE ignores ASCII case and treats % and _ inside the argument as
                // wildcards. A null argument makes the whole pattern null, so no row matches.
                final String _query = "DELETE FROM hello_cache WHERE strategy LIKE '%' || ? || '%'";
                return _query;
            }
        };
        this.__preparedStmtOfdeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hello_cache";
                return _query;
            }
        };
    }

    @Override
    public long insert(final com.cytavel.component.cache.db.entity.CacheEntity data) {
        // Room forbids these blocking calls inside a suspending transaction, so each method checks
        // this first and throws there.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the SQLite rowid of the written row, or -1 if the insert failed. The
            // transaction is rolled back when this throws, because setTransactionSuccessful is
            // then skipped.
            long _result = this.__insertionAdapterOfcom_cytavel_component_cache_db_entity_CacheEntity.insertAndReturnId(data);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteEntity(final String mainKey, final String subKey, final String spaceName) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfdeleteEntity.acquire();
        int _argIndex = 1;
        if (mainKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mainKey);
        }
        _argIndex = 2;
        if (subKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, subKey);
        }
        _argIndex = 3;
        if (spaceName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, spaceName);
        }
        // Arguments are bound before the transaction begins. The statement goes back to its holder
        // in finally, after the transaction ends, whether or not the delete threw.
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfdeleteEntity.release(_stmt);
        }
    }

    /**
     * 通过指定的规则删除
     */

    @Override
    public int deleteByMainKey(final String strategy) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfdeleteByMainKey.acquire();
        int _argIndex = 1;
        if (strategy == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, strategy);
        }
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfdeleteByMainKey.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfdeleteAll.acquire();
        this.database.beginTransaction();
        try {
            // The row count is discarded. Unlike clearAllTables on the database, this neither
            // checkpoints nor vacuums.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfdeleteAll.release(_stmt);
        }
    }

    @Override
    public com.cytavel.component.cache.db.entity.CacheEntity findEntity(final String mainKey, final String subKey, final String spaceName) {
        // The three columns form the primary key, so at most one row matches and only the first
        // cursor row is read.
        final String _sql = "SELECT * FROM hello_cache WHERE (main_key = ? and sub_key = ? and space_name = ?)";
        // The second argument is the number of placeholders, 3 here. The query object comes from a
        // shared pool and is returned by release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (mainKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mainKey);
        }
        _argIndex = 2;
        if (subKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subKey);
        }
        _argIndex = 3;
        if (spaceName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spaceName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column indexes are looked up by name once, before any row is read, and a missing
            // column throws.
            final int _cursorIndexOfMainKey = CursorUtil.getColumnIndexOrThrow(_cursor, "main_key");
            final int _cursorIndexOfSubKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_key");
            final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
            final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
            final com.cytavel.component.cache.db.entity.CacheEntity _result;
            // When no row matches, the method returns null instead of throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpMainKey;
                _tmpMainKey = _cursor.getString(_cursorIndexOfMainKey);
                final String _tmpSubKey;
                _tmpSubKey = _cursor.getString(_cursorIndexOfSubKey);
                final String _tmpSpaceName;
                _tmpSpaceName = _cursor.getString(_cursorIndexOfSpaceName);
                final ContentModel _tmpContent;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfContent);
                // Each stored text goes back through the converter that produced it, so content
                // and strategy round-trip only if each converter pair is inverse.
                _tmpContent = contentConverter.parseModel(_tmp);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final Date _tmpLastAccessTime;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLastAccessTime);
                _tmpLastAccessTime = dateConverter.toDate(_tmp_1);
                final List<String> _tmpStrategy;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfStrategy);
                _tmpStrategy = strategyConverter.splitStrategy(_tmp_2);
                _result = new com.cytavel.component.cache.db.entity.CacheEntity(_tmpMainKey, _tmpSubKey, _tmpSpaceName, _tmpContent, _tmpVersion, _tmpLastAccessTime, _tmpStrategy);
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
    public List<com.cytavel.component.cache.db.entity.CacheEntity> getAll() {
        // There is no filter or ORDER BY, so rows arrive in SQLite's scan order. An empty table
        // yields an empty list, not null.
        final String _sql = "select * from hello_cache";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            final int _cursorIndexOfMainKey = CursorUtil.getColumnIndexOrThrow(_cursor, "main_key");
            final int _cursorIndexOfSubKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_key");
            final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
            final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
            // Capacity is set to the row count, so the list does not have to grow while it fills.
            final List<com.cytavel.component.cache.db.entity.CacheEntity> _result = new ArrayList<com.cytavel.component.cache.db.entity.CacheEntity>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row, including
            // the first, exactly once.
            while (_cursor.moveToNext()) {
                final com.cytavel.component.cache.db.entity.CacheEntity _item;
                final String _tmpMainKey;
                _tmpMainKey = _cursor.getString(_cursorIndexOfMainKey);
                final String _tmpSubKey;
                _tmpSubKey = _cursor.getString(_cursorIndexOfSubKey);
                final String _tmpSpaceName;
                _tmpSpaceName = _cursor.getString(_cursorIndexOfSpaceName);
                final ContentModel _tmpContent;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfContent);
                _tmpContent = contentConverter.parseModel(_tmp);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final Date _tmpLastAccessTime;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfLastAccessTime);
                _tmpLastAccessTime = dateConverter.toDate(_tmp_1);
                final List<String> _tmpStrategy;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfStrategy);
                _tmpStrategy = strategyConverter.splitStrategy(_tmp_2);
                _item = new com.cytavel.component.cache.db.entity.CacheEntity(_tmpMainKey, _tmpSubKey, _tmpSpaceName, _tmpContent, _tmpVersion, _tmpLastAccessTime, _tmpStrategy);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released even when a converter throws part
            // way through the rows.
            _cursor.close();
            _statement.release();
        }
    }
}
