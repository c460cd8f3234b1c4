/*
 * Stores offline H5 configuration in a local SQLite database through ORMLite. onCreate builds the
 * H5OfflineConfigModel table on a fresh install, and onUpgrade changes older schemas step by step
 * according to the stored version.
 */
package com.cytavel.bifrost.db;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;

public final class H5OfflineDBOpenHelper extends OrmLiteSqliteOpenHelper {
    private final static String DB_NAME = "bifrost.db";
    /** 数据库版本*/
    private static final int DB_VERSION = 2;
    private static final String DB_PASSWORD = "<DB_PASSWORD>";

    public H5OfflineDBOpenHelper(Context context) {
        // The null argument is the cursor factory, so the default one is used.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
        try{
            // createTableIfNotExists makes a repeated call harmless. Any exception is only
            // printed, so a failed create does not stop the helper from being used.
            TableUtils.createTableIfNotExists(connectionSource, H5OfflineConfigModel.class);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step is guarded by the old version, so a version-1 database gains the isOnline
        // column once and a database already at 2 skips it.
        if(oldVersion < 2){
            database.execSQL("ALTER TABLE h5_offline_config ADD COLUMN isOnline INTEGER");
        }
    }
}
