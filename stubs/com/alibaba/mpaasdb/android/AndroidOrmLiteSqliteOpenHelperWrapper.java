// Stand-in for the mPaaS ORMLite helper on the platform SQLite (not served): opens the database with
// the platform's SQLiteOpenHelper and passes its callbacks to the outer helper (the app's
// OrmLiteSqliteOpenHelper) with the ORMLite connection source. While a callback runs, the database
// being opened is the one handed out on that thread, so tables can be created through the source.
package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.DatabaseTableConfigLoader;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class AndroidOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {
    private final MPSQLiteOpenHelper outer;
    private final SQLiteOpenHelper platform;
    private final AndroidConnectionSource connectionSource;
    private final ThreadLocal<MPSQLiteDatabase> opening = new ThreadLocal<>();

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version,
                                                 MPSQLiteOpenHelper outer) {
        this(context, name, factory, version, (MPDatabaseErrorHandler) null, outer);
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version,
                                                 final MPDatabaseErrorHandler errorHandler, MPSQLiteOpenHelper outer) {
        this.outer = outer;
        this.connectionSource = new AndroidConnectionSource(outer);
        android.database.DatabaseErrorHandler platformHandler = errorHandler == null ? null
                : new android.database.DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase db) {
                        errorHandler.onCorruption(new AndroidSQLiteDatabaseWrapper(db));
                    }
                };
        this.platform = new SQLiteOpenHelper(context, name,
                factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal(), version, platformHandler) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                MPSQLiteDatabase wrapped = enter(db);
                try {
                    AndroidOrmLiteSqliteOpenHelperWrapper.this.outer.onConfigure(wrapped);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                MPSQLiteDatabase wrapped = enter(db);
                try {
                    AndroidOrmLiteSqliteOpenHelperWrapper.this.outer.onCreate(wrapped, connectionSource);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                MPSQLiteDatabase wrapped = enter(db);
                try {
                    AndroidOrmLiteSqliteOpenHelperWrapper.this.outer.onUpgrade(wrapped, connectionSource, oldVersion, newVersion);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                MPSQLiteDatabase wrapped = enter(db);
                try {
                    AndroidOrmLiteSqliteOpenHelperWrapper.this.outer.onDowngrade(wrapped, oldVersion, newVersion);
                } finally {
                    opening.remove();
                }
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                MPSQLiteDatabase wrapped = enter(db);
                try {
                    AndroidOrmLiteSqliteOpenHelperWrapper.this.outer.onOpen(wrapped);
                } finally {
                    opening.remove();
                }
            }
        };
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version,
                                                 InputStream configStream, MPSQLiteOpenHelper outer) {
        this(context, name, factory, version, (MPDatabaseErrorHandler) null, outer);
        loadConfig(configStream);
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version,
                                                 File configFile, MPSQLiteOpenHelper outer) {
        this(context, name, factory, version, (MPDatabaseErrorHandler) null, outer);
        try {
            loadConfig(new FileInputStream(configFile));
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not open config file " + configFile, e);
        }
    }

    private static void loadConfig(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(
                    new BufferedReader(new InputStreamReader(stream), 4096)));
        } catch (SQLException e) {
            throw new IllegalStateException("Could not load object config file", e);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // the config is read already
            }
        }
    }

    private MPSQLiteDatabase enter(SQLiteDatabase db) {
        MPSQLiteDatabase wrapped = new AndroidSQLiteDatabaseWrapper(db);
        opening.set(wrapped);
        return wrapped;
    }

    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        MPSQLiteDatabase current = opening.get();
        return current != null ? current : new AndroidSQLiteDatabaseWrapper(platform.getWritableDatabase());
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        MPSQLiteDatabase current = opening.get();
        return current != null ? current : new AndroidSQLiteDatabaseWrapper(platform.getReadableDatabase());
    }

    @Override
    public void close() {
        platform.close();
        connectionSource.close();
    }

    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
        outer.onCreate(database, connectionSource);
    }

    @Override
    public void onCreate(MPSQLiteDatabase database) {
        outer.onCreate(database);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        outer.onUpgrade(database, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, int oldVersion, int newVersion) {
        outer.onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        outer.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onConfigure(MPSQLiteDatabase db) {
        outer.onConfigure(db);
    }

    @Override
    public void onOpen(MPSQLiteDatabase db) {
        outer.onOpen(db);
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        return DaoManager.createDao(connectionSource, clazz);
    }

    @Override
    public String getDatabaseName() {
        return platform.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        platform.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public Object getReal() {
        return platform;
    }

    /** The platform SQLite has no cipher: the database stays unencrypted. */
    @Override
    public void setPassword(String password) {
        android.util.Log.w("OrmLiteWrapper", "no cipher on the platform SQLite: " + getDatabaseName() + " is stored unencrypted");
    }
}
