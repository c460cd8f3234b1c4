package com.alibaba.mpaasdb.alibaba;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.android.AndroidDatabaseConnection;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.dao.RuntimeExceptionDao;
import com.alibaba.j256.ormlite.field.encrypt.OrmLiteEncryptionProcessor;
import com.alibaba.j256.ormlite.logger.Logger;
import com.alibaba.j256.ormlite.logger.LoggerFactory;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.j256.ormlite.table.DatabaseTableConfigLoader;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alipay.android.phone.mobilesdk.storage.database.TaobaoOrmLiteEncryptionAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class AlibabaOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    private MPSQLiteOpenHelper  mOuterHelper;

    private static final String LIB = "lib";
    private static final String PLUGINS_LIB = "plugins_lib";
    private static final String LIB_NAME = "libdatabase_sqlcrypto.so";
    private static boolean sHasErrorReported = false;
    protected static Logger              logger = LoggerFactory.getLogger(AlibabaOrmLiteSqliteOpenHelper.class);

    protected AndroidConnectionSource    connectionSource;
    protected boolean                    cancelQueriesEnabled;
    private volatile boolean             isOpen = true;

    /**
     * @param context to use for the Android access
     * @param databaseName the name of the database we are opening
     * @param factory to use for creating cursor objects or null for default
     * @param databaseVersion to help with db upgrades
     * @param configFileId The id of the resource to load the database-table config data
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion,
                                          int configFileId, MPSQLiteOpenHelper inner) {
        this(context, databaseName, factory, databaseVersion, openFileId(context, configFileId), inner);
    }

    /**
     * @param context to use for the Android access
     * @param databaseName the name of the database we are opening
     * @param factory to use for creating cursor objects or null for default
     * @param databaseVersion to help with db upgrades
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, MPSQLiteOpenHelper inner) {
        super(context, databaseName, factory, databaseVersion);
        mOuterHelper = inner;
        connectionSource = new AndroidConnectionSource(inner);
        afterConstructor(context);
    }

    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errorHandler, MPSQLiteOpenHelper inner) {
        super(context, databaseName, factory, databaseVersion, errorHandler);
        mOuterHelper = inner;
        connectionSource = new AndroidConnectionSource(inner);
        afterConstructor(context);
    }

    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion,
                                          File configFile, MPSQLiteOpenHelper inner) {
        this(context, databaseName, factory, databaseVersion, openFile(configFile), inner);
    }

    /**
     * Constructor that takes the input-stream of the config file, or null if no config data should be loaded.
     * 
     * @param context to use for the Android access
     * @param databaseName the name of the database we are opening
     * @param factory to use for creating cursor objects or null for default
     * @param databaseVersion to help with db upgrades
     * @param stream The stream of the resource or file to load the database-table config data
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion,
                                          InputStream stream, MPSQLiteOpenHelper inner) {
        super(context, databaseName, factory, databaseVersion);

        mOuterHelper = inner;

        connectionSource = new AndroidConnectionSource(inner);
        // Only this constructor skips afterConstructor; the encryption agent is therefore set
        // directly before the config stream is read.
        OrmLiteEncryptionProcessor.setOrmLiteEncryptionAgent(TaobaoOrmLiteEncryptionAgent.getInstance(context));
        // A null stream means no table config is loaded; the helper is still built, with its
        // connection source.
        if (stream == null) {
            return;
        }
        try {
            DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(new BufferedReader(
                new InputStreamReader(stream), 4096)));
        } catch (SQLException e) {
            throw new IllegalStateException("Could not load object config file", e);
        } finally {
            // The stream is closed whether loading succeeds or fails, and a close failure is
            // swallowed so it cannot hide the load result or a config error.
            try {
                stream.close();
            } catch (IOException ioe) {
                // ignored
            }
        }

    }

    private void afterConstructor(Context context) {
        OrmLiteEncryptionProcessor.setOrmLiteEncryptionAgent(TaobaoOrmLiteEncryptionAgent.getInstance(context));
        logger.trace("{}: constructed connectionSource {}", this, connectionSource);
        // The static flag limits this check and report to the first helper built in the process
        // whose database library is not enabled, not one report per helper.
        if (!SQLiteDatabase.isDatabaseEnabled() && !sHasErrorReported) {
            // report whether libdatabase_sqlcrypto.so exists and its size, then try to load it
            try {
                int existFlag = 0;
                String libPath = context.getApplicationInfo().dataDir + File.separator + LIB + File.separator + LIB_NAME;
                String pluginLibPath = context.getDir(PLUGINS_LIB, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + LIB_NAME;
                File libFile = new File(libPath);
                File pluginLibFile = new File(pluginLibPath);
                long len = 0;
                String targetFilePath = null;
                // The app's lib directory is checked before the private plugins_lib directory;
                // existFlag records which one held the file (1 or 2), or 0 if neither did.
                if (libFile.exists()) {
                    existFlag = 1;
                    len = libFile.length();
                    targetFilePath = libPath;
                } else if (pluginLibFile.exists()) {
                    existFlag = 2;
                    len = pluginLibFile.length();
                    targetFilePath = pluginLibPath;
                }
                // Sends a report such as "1|204800": where the library was found, then its size in
                // bytes, with "0|0" when neither file exists.
                errorReport(existFlag + "|" + len);

                // The library is loaded only from a file that exists and is not empty; any failure
                // while checking or loading is reported, and construction still continues.
                if (len > 0 && !TextUtils.isEmpty(targetFilePath)) {
                    System.load(targetFilePath);
                }

            } catch (Throwable e) {
                errorReport(e.toString());
            }
            // The flag is set even when loading failed or threw, so a later helper never tries
            // again.
            sHasErrorReported = true;
        }
    }

    /**
     * Reporting failures are swallowed so that monitoring can never break construction of the
     * helper.
     */
    private void errorReport(String errorLog) {
        try {
            com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger()
                    .mtBizReport("MTBIZ_DB_SO", errorLog, null, null);
        } catch (Throwable t) {
            // ignore
        }

    }

    /**
     * A null file means no config data; a missing file fails right away instead of being skipped.
     */
    private static InputStream openFile(File configFile) {
        if (configFile == null) {
            return null;
        }
        try {
            return new FileInputStream(configFile);
        } catch (FileNotFoundException fnfe) {
            throw new IllegalArgumentException("Could not open config file " + configFile, fnfe);
        }
    }

    private static InputStream openFileId(Context context, int configFileId) {
        InputStream stream = context.getResources().openRawResource(configFileId);
        if (stream == null) {
            throw new IllegalStateException("Could not find object config file with id " + configFileId);
        }
        return stream;
    }

    /**
     * This is called when the database is being closed by any connection source associated with this open helper. Usually there is only 1 connection source and it is closed at
     * the end of an application.
     */
    @Override
    public void close() {
        // The underlying database is closed first, then the connection source; isOpen is cleared
        // only after both closes return.
        super.close();
        connectionSource.close();
        isOpen = false;
    }

    /**
     * Get the connection source associated with the helper. You should call this if you are calling the create table methods or any of the @{DaoManager} {@code
     * create} methods.
     */
    public ConnectionSource getConnectionSource() {
        // Use after close only logs a warning with a stack trace; the closed source is still
        // returned.
        if (!isOpen) {
            logger.warn(new IllegalStateException(), "Getting connectionSource was called after closed");
        }
        return connectionSource;
    }

    /**
     * Get a DAO for class associated with our database.
     * 
     * @param clazz
     *            The class associated with the DAO.
     * @return The DAO. If null is returned then there is no known DAO for the class or an error occurred.
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    /**
     * Get a DAO for class associated with our database which has a raw runType of {@link RuntimeExceptionDao}.
     * 
     * @param clazz
     *            The class associated with the DAO.
     * @return The DAO. It there is no known DAO for the class or an error occurred, {@link RuntimeException} will be thrown.
     */
    /*
     * This does not throw SQLException(s) by design so that the return DAO can be used directly in queries etc. without a bunch of nuisance
     * try/catches. See the docs on {@link RuntimeExceptionDao} for more info.
     */
    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
        try {
            // This branch never runs; it only lets the compiler accept the SQLException catch
            // below, since getDao declares none.
            if (false) {
                // getDao does not declare SQLException, yet it may still throw one
                throw (SQLException) null;
            }
            Dao<T, ?> dao = getDao(clazz);
            @SuppressWarnings("unchecked")
            D castDao = (D) new RuntimeExceptionDao<>(dao);
            return castDao;
        } catch (SQLException e) {
            throw new RuntimeException("Could not create RuntimeExcepitionDao for class " + clazz, e);
        }
    }

    /**
     * Returns true if the helper to the database has not been closed yet.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /*
     * on open() methods ===============================================================================================
     */

    @Override
    public void onConfigure(SQLiteDatabase db) {
        mOuterHelper.onConfigure(new AlibabaSQLiteDatabaseWrapper(db));
    }

    /**
     * Stubs to make sure that the ConnectionSourceHolder has been called appropriately.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        /*
         * We need to do this to make sure that the onUpgrade related stuff is set correctly.
         */
        ConnectionSource cs = getConnectionSource();
        // get a connection for the create methods
        boolean clearSpecial = false;
        // An existing special connection is reused and left in place; only a connection made here
        // is cleared afterwards.
        DatabaseConnection conn = cs.getSpecialConnection();
        if (conn == null) {
            AlibabaSQLiteDatabaseWrapper tmp = new AlibabaSQLiteDatabaseWrapper(db);
            // The connection wraps the database passed in by the callback, so create work runs on
            // that same handle during the open.
            conn = new AndroidDatabaseConnection(tmp, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
            clearSpecial = true;
        }

        try {
            onCreate(db, cs);
        } finally {
            if (clearSpecial) {
                // Cleared in finally so a failed create does not leave a stale special connection
                // on the source.
                cs.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * Database creation method that is called by the database manager when the database is getting configured for the first time for the app. The implementation should use the
     * {@link TableUtils} class (or equivalent) to do the actual work here by calling the {@link TableUtils#createTable} method(s) for each class associated with your database.
     * 
     * @param db
     *            Database being created.
     * @param connectionSource
     *            To use get connections to the database to be created.
     */
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        mOuterHelper.onCreate(new AlibabaSQLiteDatabaseWrapper(db), connectionSource);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOuterHelper.onDowngrade(new AlibabaSQLiteDatabaseWrapper(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        mOuterHelper.onOpen(new AlibabaSQLiteDatabaseWrapper(db));
    }

    /**
     * Stubs to make sure that the ConnectionSourceHolder has been called appropriately.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /*
         * We need to do this to make sure that the onUpgrade related stuff is set correctly.
         */
        ConnectionSource cs = getConnectionSource();
        // get a connection for the create methods
        boolean clearSpecial = false;
        // Same special-connection rule as onCreate: a connection made here is removed once the
        // upgrade finishes, even if it throws.
        DatabaseConnection conn = cs.getSpecialConnection();
        if (conn == null) {
            AlibabaSQLiteDatabaseWrapper tmp = new AlibabaSQLiteDatabaseWrapper(db);
            conn = new AndroidDatabaseConnection(tmp, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
            clearSpecial = true;
        }

        try {
            onUpgrade(db, cs, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * Called when the database needs to be upgraded. The implementation should use the {@link TableUtils} class (or equivalent) to do the actual work here by calling a {@link
     * TableUtils#dropTable} and {@link TableUtils#createTable} methods for each class in the database.
     */
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        mOuterHelper.onUpgrade(new AlibabaSQLiteDatabaseWrapper(db), connectionSource, oldVersion, newVersion);
    }

    @Override
    public String toString() {
        // Uses the identity hash from super so the text stays stable and does not depend on any
        // overridden hashCode.
        return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
    }

}
