/*
 * Builds an ORMLite-style SQLite open helper that picks one of two backing wrapper helpers when it
 * is constructed and forwards all database access to it. Every constructor funnels into init,
 * which resolves the mode and then chooses a wrapper constructor by which optional input was
 * supplied. Each wrapper is given this instance as its last argument, and the lifecycle hooks here
 * are empty so that subclasses can override them. Access methods such as getWritableDatabase,
 * getDao and setPassword delegate to mRealHelper, so they depend on init having assigned it.
 */
package com.alibaba.j256.ormlite.android.apptools;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDBUtil;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.mpaasdb.alibaba.AlibabaOrmLiteSqliteOpenHelperWrapper;
import com.alibaba.mpaasdb.android.AndroidOrmLiteSqliteOpenHelperWrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.io.File;
import java.io.InputStream;

/**
 * <p>
 * SQlite openHelper
 * </p>
 */
public class OrmLiteSqliteOpenHelper implements MPSQLiteOpenHelper {

    /**
     * Tag for every trace log line written by init.
     */
    public static final String TAG = "OrmLiteSqliteOpenHelper";

    /**
     * Mode values accepted by the constructors. Adaptive is converted in init to one of the two
     * forced values, so a successfully built instance never keeps 0 in mMode.
     */
    public static final int MODE_ADAPTIVE = 0x0;
    public static final int MODE_FORCE_ALIBABA = 0x1;
    public static final int MODE_FORCE_ANDROID = 0x2;

    /**
     * 实例
     */
    private MPSQLiteOpenHelper mRealHelper;
    /**
     * Mode after resolution. The initializer is only a placeholder, because every constructor
     * calls init and init overwrites this field.
     */
    private int mMode = MODE_FORCE_ALIBABA;


    /**
     * Constructors without a mode argument pass MODE_ADAPTIVE. Each overload sets at most one of
     * error handler, config stream or config file, and passes null for the rest.
     */
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, null, null);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, int mode) {
        init(context, databaseName, factory, databaseVersion,mode, null, null, null);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   MPDatabaseErrorHandler databaseErrorHandler) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, databaseErrorHandler, null, null);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   MPDatabaseErrorHandler databaseErrorHandler, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, databaseErrorHandler, null, null);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   File configFile) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, null, configFile);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   File configFile, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, null, null, configFile);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   InputStream ormConfigStream) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, ormConfigStream, null);
    }
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
                                   InputStream ormConfigStream, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, null, ormConfigStream, null);
    }


    /**
     * Resolves the mode, then builds the wrapper that matches both the mode and the one optional
     * input given. Its result is stored in mRealHelper, which every delegating method relies on.
     */
    private void init(Context context, String databaseName,
                      MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,int mode,
                      MPDatabaseErrorHandler databaseErrorHandler,
                      InputStream ormConfigStream, File ormConfigFile
    )  {
        LoggerFactory.getTraceLogger().debug(TAG, "init ormlite: " + mode);
        mMode = mode;
        // Example: with mode 0 on a device where MPDBUtil.hasAlibabaSQLite() returns true, mMode
        // becomes 1 and the Alibaba branch runs. If it returns false, mMode becomes 2.
        if(mode == MODE_ADAPTIVE) {
            mMode = MPDBUtil.hasAlibabaSQLite() ? MODE_FORCE_ALIBABA : MODE_FORCE_ANDROID;
        }
        // A mode other than 0, 1 or 2 matches no case. mRealHelper then stays null, and later
        // delegating calls would throw NullPointerException.
        switch(mMode) {
            case MODE_FORCE_ANDROID:
                // The checks run in a fixed order: error handler, then config stream, then config
                // file. Because the constructors supply at most one of these, the order only
                // decides which wrapper overload receives the single non-null input.
                if(databaseErrorHandler != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, databaseErrorHandler, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by errorHandler");
                } else if(ormConfigStream != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion,
                            ormConfigStream, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by inputStream");
                } else if(ormConfigFile != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion,
                            ormConfigFile, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by configFile");
                } else {
                    // None of the optional inputs was given, so the wrapper is built from the
                    // name, factory and version alone.
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by default");
                }
                break;
            // Mirrors the Android branch check for check, with the Alibaba wrapper and its
            // matching log messages.
            case MODE_FORCE_ALIBABA:
                if(databaseErrorHandler != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, databaseErrorHandler, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by errorHandler");
                } else if(ormConfigStream != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion,
                            ormConfigStream, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by inputStream");
                } else if(ormConfigFile != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion,
                            ormConfigFile, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by configFile");
                } else {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion,
                            this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by default");
                }
                break;
        }
    }

    /**
     * Delegates to the wrapper chosen in init. How the database is opened, and whether any hook
     * runs, is up to that wrapper.
     */
    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return mRealHelper.getWritableDatabase();
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        return mRealHelper.getReadableDatabase();
    }

    @Override
    public void close() {
        // Closing is also delegated. This object holds no database state of its own beyond the
        // wrapper reference.
        mRealHelper.close();
    }

    /**
     * Every lifecycle hook below has an empty body, so table creation, upgrades and configuration
     * happen only if a subclass overrides these methods.
     */
    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
        // intentionally left blank
    }

    @Override
    public void onCreate(MPSQLiteDatabase database) {
        // intentionally left blank
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // intentionally left blank
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, int oldVersion, int newVersion) {
        // intentionally left blank
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        // intentionally left blank
    }

    @Override
    public void onConfigure(MPSQLiteDatabase db) {
        // intentionally left blank
    }

    @Override
    public void onOpen(MPSQLiteDatabase db) {
        // intentionally left blank
    }

    /**
     * Returns the wrapper's connection source, the same object passed to the ConnectionSource
     * variants of onCreate and onUpgrade.
     */
    @Override
    public ConnectionSource getConnectionSource() {
        return mRealHelper.getConnectionSource();
    }

    /**
     * Passes the explicit type arguments through so the wrapper returns the caller's DAO type
     * without an unchecked cast here.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        return mRealHelper.<D, T> getDao(clazz);
    }

    @Override
    public String getDatabaseName() {
        return mRealHelper.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean b) {
        mRealHelper.setWriteAheadLoggingEnabled(b);
    }

    /**
     * Returns whatever underlying helper object the wrapper exposes. Its concrete type depends on
     * which mode was resolved.
     */
    @Override
    public Object getReal() {
        return mRealHelper.getReal();
    }

    /**
     * Password handling is delegated entirely to the wrapper chosen in init.
     */
    @Override
    public void setPassword(String password) {
        mRealHelper.setPassword(password);
    }

    /**
     * True only when the resolved mode is the Alibaba one. This includes adaptive construction on
     * a device where the Alibaba SQLite check succeeded.
     */
    public boolean hasSecurity() {
        return mMode == MODE_FORCE_ALIBABA;
    }
}
