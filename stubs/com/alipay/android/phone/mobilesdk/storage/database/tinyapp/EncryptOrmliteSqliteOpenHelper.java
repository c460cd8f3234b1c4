// Stand-in for the mPaaS mini-program storage database (not served): one SQLite database per app and
// user holding key/value rows, with the running storage size kept in a row of its own. No database
// cipher is packaged, so the rows are stored as given (hasSecurity is false) and callers encrypt
// them themselves where they can.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.List;

public class EncryptOrmliteSqliteOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE = "tinyapp_cache";
    private static final String CURRENT_SIZE_KEY = "__tinyapp_storage_current_size__";

    private final boolean security;
    private final Dao<TinyAppCacheModel, Integer> dao = DaoManager.createDao(new AndroidConnectionSource(this), TinyAppCacheModel.class);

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
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` VARCHAR, `value` VARCHAR)");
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
}
