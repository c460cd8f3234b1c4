// Stand-in for the encrypting SQLite engine's open helper (not served): opens the database through the
// platform SQLite (no cipher is packaged: a password is not applied) and passes the
// create/upgrade/open callbacks on. While a callback runs, the database being opened is the one the
// helper hands out on that thread, so the callback can work on it through the helper.
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;
import android.util.Log;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper platform;
    private final ThreadLocal<SQLiteDatabase> opening = new ThreadLocal<>();

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            final DatabaseErrorHandler errorHandler) {
        android.database.DatabaseErrorHandler platformHandler = errorHandler == null ? null
                : new android.database.DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(android.database.sqlite.SQLiteDatabase db) {
                        errorHandler.onCorruption(new SQLiteDatabase(db));
                    }
                };
        platform = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version, platformHandler) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteDatabase wrapped = enter(db);
                try {
                    SQLiteOpenHelper.this.onConfigure(wrapped);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteDatabase wrapped = enter(db);
                try {
                    SQLiteOpenHelper.this.onCreate(wrapped);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteDatabase wrapped = enter(db);
                try {
                    SQLiteOpenHelper.this.onUpgrade(wrapped, oldVersion, newVersion);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteDatabase wrapped = enter(db);
                try {
                    SQLiteOpenHelper.this.onDowngrade(wrapped, oldVersion, newVersion);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteDatabase wrapped = enter(db);
                try {
                    SQLiteOpenHelper.this.onOpen(wrapped);
                } finally {
                    opening.remove();
                }
            }
        };
    }

    private SQLiteDatabase enter(android.database.sqlite.SQLiteDatabase db) {
        SQLiteDatabase wrapped = new SQLiteDatabase(db);
        opening.set(wrapped);
        return wrapped;
    }

    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase current = opening.get();
        return current != null ? current : new SQLiteDatabase(platform.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase current = opening.get();
        return current != null ? current : new SQLiteDatabase(platform.getReadableDatabase());
    }

    public String getDatabaseName() {
        return platform.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        platform.setWriteAheadLoggingEnabled(enabled);
    }

    /** The cipher's key; this host has no cipher, so the database stays unencrypted. */
    public void setPassword(String password) {
        Log.w("SQLiteOpenHelper", "no cipher packaged: " + getDatabaseName() + " is stored unencrypted");
    }

    public void close() {
        platform.close();
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
