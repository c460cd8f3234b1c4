/*
 * Adapts the MP open-helper interface to an ORMLite helper built on the encrypted SQLite layer.
 * Each constructor unwraps the MP cursor factory and error handler through getReal() and builds
 * the real helper, which takes the same outer helper as this class. Connection, DAO and database
 * calls go to that real helper, and databases it returns are wrapped again as MP types. Lifecycle
 * callbacks made on this class go straight to the outer helper; the real helper sends its own
 * callbacks there too, after wrapping the database.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

public class AlibabaOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

    /**
     * Owns the connection source and the open database; close, DAO lookups, password and
     * write-ahead settings all go through it.
     */
    private AlibabaOrmLiteSqliteOpenHelper mReal;

    /**
     * Same object handed to mReal, so callbacks from either class reach one helper.
     */
    private MPSQLiteOpenHelper             mOuterHelper;

    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context pContext, String pName, MPSQLiteDatabase.MPCursorFactory pFactory, int pVersion,
                                                 MPDatabaseErrorHandler pErrorHandler, MPSQLiteOpenHelper inner) {
        mOuterHelper = inner;
        // A null factory or handler stays null; a handler whose getReal() is not a
        // DatabaseErrorHandler makes the cast throw ClassCastException.
        mReal = new AlibabaOrmLiteSqliteOpenHelper(pContext, pName, (SQLiteDatabase.CursorFactory)(pFactory == null ? null
            : pFactory.getReal()), pVersion, (pErrorHandler == null ? null : (DatabaseErrorHandler)pErrorHandler.getReal()), inner);
    }

    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context pContext, String pName, MPSQLiteDatabase.MPCursorFactory pFactory, int pVersion,
                                                 MPSQLiteOpenHelper inner) {
        mOuterHelper = inner;
        mReal = new AlibabaOrmLiteSqliteOpenHelper(pContext, pName, (SQLiteDatabase.CursorFactory)(pFactory == null ? null
            : pFactory.getReal()), pVersion, inner);
    }

    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context pContext, String pName, MPSQLiteDatabase.MPCursorFactory pFactory, int pVersion,
                                                 File configFile, MPSQLiteOpenHelper inner) {
        mOuterHelper = inner;
        // A null file gives a null stream, so the real helper loads no table config; a missing
        // file throws IllegalArgumentException.
        mReal = new AlibabaOrmLiteSqliteOpenHelper(pContext, pName, (SQLiteDatabase.CursorFactory)(pFactory == null ? null
            : pFactory.getReal()), pVersion, configFile, inner);
    }

    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context pContext, String pName, MPSQLiteDatabase.MPCursorFactory pFactory, int pVersion,
                                                 InputStream pStream, MPSQLiteOpenHelper inner) {
        mOuterHelper = inner;
        // The real helper reads and closes this stream; config that fails to parse throws
        // IllegalStateException.
        mReal = new AlibabaOrmLiteSqliteOpenHelper(pContext, pName, (SQLiteDatabase.CursorFactory)(pFactory == null ? null
            : pFactory.getReal()), pVersion, pStream, inner);
    }

    @Override
    public void close() {
        // Closes the database, then the connection source; getConnectionSource afterwards only
        // logs a warning and still returns the source.
        mReal.close();
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return mReal.getConnectionSource();
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> pClazz) {
        return mReal.getDao(pClazz);
    }

    @Override
    public String getDatabaseName() {
        return mReal.getDatabaseName();
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        // Each call builds a fresh wrapper, so two calls never return the same wrapper object.
        return new AlibabaSQLiteDatabaseWrapper(mReal.getReadableDatabase());
    }

    @Override
    public Object getReal() {
        return mReal;
    }

    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return new AlibabaSQLiteDatabaseWrapper(mReal.getWritableDatabase());
    }

    @Override
    public void onConfigure(MPSQLiteDatabase pDb) {
        // These calls skip mReal, so unlike mReal's onCreate and onUpgrade, no special connection
        // is saved on the connection source first.
        mOuterHelper.onConfigure(pDb);
    }

    @Override
    public void onCreate(MPSQLiteDatabase pDb) {
        mOuterHelper.onCreate(pDb);
    }

    @Override
    public void onCreate(MPSQLiteDatabase pDb, ConnectionSource pCs) {
        mOuterHelper.onCreate(pDb, pCs);
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        mOuterHelper.onDowngrade(pDb, pOldVersion, pNewVersion);
    }

    @Override
    public void onOpen(MPSQLiteDatabase pDb) {
        mOuterHelper.onOpen(pDb);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        mOuterHelper.onUpgrade(pDb, pOldVersion, pNewVersion);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase pDb, ConnectionSource pCs, int pOldVersion, int pNewVersion) {
        mOuterHelper.onUpgrade(pDb, pCs, pOldVersion, pNewVersion);
    }

    @Override
    public void setPassword(String pPassword) {
        mReal.setPassword(pPassword);
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean pEnabled) {
        mReal.setWriteAheadLoggingEnabled(pEnabled);
    }

}
