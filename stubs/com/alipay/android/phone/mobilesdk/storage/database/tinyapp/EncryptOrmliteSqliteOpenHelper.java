// Stand-in for the mPaaS mini-program storage database (not served): one SQLite database per app and
// user holding key/value rows, with the running storage size kept in a row of its own. No database
// cipher is packaged, so the rows are stored as given (hasSecurity is false) and callers encrypt
// them themselves where they can.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EncryptOrmliteSqliteOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE = "tinyapp_cache";
    private static final String CURRENT_SIZE_KEY = "__tinyapp_storage_current_size__";

    private final boolean security;
    private final Dao<TinyAppCacheModel, Integer> dao = new CacheDao();

    EncryptOrmliteSqliteOpenHelper(Context context, String appId, String userId) {
        super(context, databaseName(appId, userId), null, 1);
        this.security = false;
    }

    private static String databaseName(String appId, String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((appId + "_" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder("tinyapp_storage_");
            for (byte b : digest) {
                name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return name.append(".db").toString();
        } catch (NoSuchAlgorithmException e) {
            return "tinyapp_storage_" + (appId + "_" + userId).replaceAll("[^A-Za-z0-9_]", "_") + ".db";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** True when the database itself is encrypted, so its rows need no encryption of their own. */
    public boolean hasSecurity() {
        return security;
    }

    public Dao<TinyAppCacheModel, Integer> getDao() throws SQLException {
        return dao;
    }

    public String getCurrentSizeKey() {
        return CURRENT_SIZE_KEY;
    }

    /** The storage size recorded so far (0 for a new database), or -1 when it can't be read. */
    public synchronized int getCurrentSize() {
        try {
            TinyAppCacheModel row = sizeRow();
            return row == null ? 0 : Integer.parseInt(row.getValue());
        } catch (SQLException | NumberFormatException e) {
            return -1;
        }
    }

    /** Adds delta (negative when rows were removed) to the recorded storage size. */
    public synchronized void updateCurrentSize(int delta) {
        try {
            TinyAppCacheModel row = sizeRow();
            if (row == null) {
                row = new TinyAppCacheModel(CURRENT_SIZE_KEY, String.valueOf(Math.max(0, delta)));
            } else {
                row.setValue(String.valueOf(Math.max(0, Integer.parseInt(row.getValue()) + delta)));
            }
            dao.createOrUpdate(row);
        } catch (SQLException | NumberFormatException e) {
            android.util.Log.w("TinyAppStorage", "size not updated: " + e);
        }
    }

    private TinyAppCacheModel sizeRow() throws SQLException {
        List<TinyAppCacheModel> rows = dao.query(dao.queryBuilder().where().eq("key", CURRENT_SIZE_KEY).prepare());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private class CacheDao implements Dao<TinyAppCacheModel, Integer> {
        @Override
        public List<TinyAppCacheModel> queryForAll() throws SQLException {
            return query(queryBuilder().prepare());
        }

        @Override
        public List<TinyAppCacheModel> query(PreparedQuery<TinyAppCacheModel> preparedQuery) throws SQLException {
            List<TinyAppCacheModel> rows = new ArrayList<>();
            try (Cursor cursor = getWritableDatabase().query(preparedQuery.getTableName(),
                    new String[]{"id", "key", "value"}, preparedQuery.getWhereClause(),
                    preparedQuery.getArguments(), null, null, "id")) {
                while (cursor.moveToNext()) {
                    TinyAppCacheModel row = new TinyAppCacheModel(cursor.getString(1), cursor.getString(2));
                    row.setId(cursor.getInt(0));
                    rows.add(row);
                }
            } catch (SQLiteException e) {
                throw new SQLException(e);
            }
            return rows;
        }

        @Override
        public QueryBuilder<TinyAppCacheModel, Integer> queryBuilder() {
            return new QueryBuilder<>(TABLE);
        }

        @Override
        public int delete(TinyAppCacheModel data) throws SQLException {
            if (data == null) {
                return 0;
            }
            try {
                return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(data.getId())});
            } catch (SQLiteException e) {
                throw new SQLException(e);
            }
        }

        @Override
        public int delete(Collection<TinyAppCacheModel> datas) throws SQLException {
            int count = 0;
            if (datas != null) {
                for (TinyAppCacheModel data : datas) {
                    count += delete(data);
                }
            }
            return count;
        }

        @Override
        public CreateOrUpdateStatus createOrUpdate(TinyAppCacheModel data) throws SQLException {
            if (data == null) {
                return new CreateOrUpdateStatus(false, false, 0);
            }
            ContentValues values = new ContentValues();
            values.put("key", data.getKey());
            values.put("value", data.getValue());
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (data.getId() != 0) {
                    int updated = db.update(TABLE, values, "id = ?", new String[]{String.valueOf(data.getId())});
                    if (updated > 0) {
                        return new CreateOrUpdateStatus(false, true, updated);
                    }
                }
                long id = db.insertOrThrow(TABLE, null, values);
                data.setId((int) id);
                return new CreateOrUpdateStatus(true, false, 1);
            } catch (SQLiteException e) {
                throw new SQLException(e);
            }
        }
    }
}
