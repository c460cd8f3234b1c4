/*
 * The setup entry point for database-backed caching. init first installs a DataBaseHelper as the
 * disk helper. It then starts DBFlow with the generated holder and opens the dns database right
 * away. Last, it checks that database's integrity and deletes the file if the check fails or
 * throws. Only CacheHashMap instances created after init pick up the database helper.
 */
package com.cytavel.httpdns.dbflow

import android.content.Context
import android.util.Log
import com.cytavel.httpdns.cache.BeaconConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.dnsGeneratedDatabaseHolder

object RegisterHelper {
    private const val TAG = "DBHelper"

    private fun checkIntegrity(context: Context) {
        try {
            if (!FlowManager.isDatabaseIntegrityOk("dns")) {
                deleteDatabaseFile(context)
            }
        } catch (t: Exception) {
            deleteDatabaseFile(context)
        }
    }

    private fun deleteDatabaseFile(context: Context) {
        // The name is databaseName plus the .db suffix used for the SQLite file.
        val dbFile = context.getDatabasePath("dns" + ".db")
        if (dbFile != null && dbFile.exists()) {
            val delete = dbFile.delete()
            if (!delete) {
                Log.e(TAG, "delete db failed!")
            }
        }
    }

    fun init(context: Context) {
        BeaconConfig.setDiskHelper(DataBaseHelper())

        //to  dbflow
        val builder = FlowConfig
                .Builder(context.applicationContext)
                .addDatabaseHolder(dnsGeneratedDatabaseHolder::class.java)
                .openDatabasesOnInit(true)
        try {
            // Init errors are only logged, and the integrity check below still runs.
            FlowManager.init(builder.build())
        } catch (e: Exception) {
            Log.e(TAG, "db init error", e)
        }

        checkIntegrity(context)
    }
}
