/*
 * Starts DBFlow for the app, then checks the mainNew database and deletes its file when the check
 * fails. init must run before other DBFlow use; it opens databases during initialization and calls
 * checkDatabaseIntegrity even when FlowManager.init threw.
 */
package com.cytavel.dbbundle;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;

/**
 * @desc: db数据库全局初始化
 */

public class DBHelper {
    private static final String TAG = "DBHelper";

    public static void init(Context context) {
        // The application context keeps the global DBFlow config from holding on to an Activity.
        FlowConfig.Builder builder = new FlowConfig.Builder(context.getApplicationContext())
                .openDatabasesOnInit(true);
        try {
            FlowManager.init(builder.build());
        } catch (Exception e) {
            Log.e(TAG, "db init error", e);
        }
        checkDatabaseIntegrity(context);
    }

    private static void deleteDatabase(Context context, String dbName) {
        // getDatabasePath resolves mainNew.db inside the app's databases directory; a failed
        // delete is only logged.
        File databaseFile = context.getDatabasePath(dbName + ".db");

        if (databaseFile != null && databaseFile.exists()) {
            if (!databaseFile.delete()) {
                Log.e(TAG, "delete db failed!");
            }
        }
    }

    /**
     * 检查当前数据完整性
     * 不完整则会删除数据库然后重新新建
     */
    private static void checkDatabaseIntegrity(Context context) {
        try {
            if (!FlowManager.isDatabaseIntegrityOk(MainNewDatabase.DB_NAME)) {
                deleteDatabase(context, MainNewDatabase.DB_NAME);
            }
        } catch (Exception e) {
            // 检查过程出错时同样删除数据库
            deleteDatabase(context, MainNewDatabase.DB_NAME);
        }
    }
}
