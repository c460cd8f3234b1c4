/*
 * Initialises DBFlow for the appUpdate database and deletes the database file when it fails an
 * integrity check. register builds a FlowConfig from the application context with the generated
 * holder and opens databases at init. It logs any init failure and then runs the check. DataBase
 * relies on this initialisation having happened first.
 */
package com.cytavel.versionupdate.module.downloader.db

import android.content.Context
import android.util.Log

import com.raizlabs.android.dbflow.annotation.NotNull
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.appUpdateGeneratedDatabaseHolder

object DBRegisterHelper {
    private const val TAG = "DBHelper"

    private fun checkDB(context: Context) {
        try {
            // A failed integrity check and an exception thrown by the check both lead to deleting
            // the file.
            if (!FlowManager.isDatabaseIntegrityOk(AppUpdateDataBase.DB_NAME)) {
                deleteDB(context)
            }
        } catch (e: Exception) {
            deleteDB(context)
        }

    }

    private fun deleteDB(context: Context) {
        val databasePath = context.getDatabasePath("${AppUpdateDataBase.DB_NAME}.db") ?: return
        if (!databasePath.exists()) {
            return
        }
        if (!databasePath.delete()) {
            Log.e(TAG, "delete db failed!")
        }
    }

    fun register(@NotNull context: Context) {
        val flowConfigBuilder = FlowConfig.Builder(context.applicationContext)
            .addDatabaseHolder(appUpdateGeneratedDatabaseHolder::class.java)
            .openDatabasesOnInit(true)

        try {
            FlowManager.init(flowConfigBuilder.build())
        } catch (e: Exception) {
            Log.e(TAG, "db init error", e)
        }

        checkDB(context)
    }
}
