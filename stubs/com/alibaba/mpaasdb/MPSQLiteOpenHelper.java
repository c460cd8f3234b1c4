// Stand-in for the mPaaS database helper type (not served): opens one database through an engine,
// tells its owner to create or upgrade it, and hands out its ORMLite connection source and DAOs.
package com.alibaba.mpaasdb;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;

public interface MPSQLiteOpenHelper {
    MPSQLiteDatabase getWritableDatabase();

    MPSQLiteDatabase getReadableDatabase();

    void close();

    void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource);

    void onCreate(MPSQLiteDatabase database);

    void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    void onUpgrade(MPSQLiteDatabase database, int oldVersion, int newVersion);

    void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

    void onConfigure(MPSQLiteDatabase db);

    void onOpen(MPSQLiteDatabase db);

    ConnectionSource getConnectionSource();

    <D extends Dao<T, ?>, T> D getDao(Class<T> clazz);

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    Object getReal();

    void setPassword(String password);
}
