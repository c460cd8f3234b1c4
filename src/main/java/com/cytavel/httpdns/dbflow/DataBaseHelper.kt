/*
 * A disk helper backed by DBFlow's dns database. loadAll reads every DnsTable row once, lazily,
 * into a host-keyed map and then returns that same snapshot. cacheEntity upserts a row and
 * writeEntity deletes one, while clear removes all rows. These three queue asynchronous
 * transactions and return before the database changes. They never update the snapshot, so it only
 * reflects the rows present at the first loadAll.
 */
package com.cytavel.httpdns.dbflow

import com.cytavel.httpdns.cache.BeaconDiskHelper
import com.cytavel.httpdns.cache.CacheEntity
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction

class DataBaseHelper : BeaconDiskHelper {
    private val diskCacheMap by lazy {
        HashMap<String, CacheEntity>().apply {
            loadFromDatabase(this)
        }
    }


    private fun loadFromDatabase(diskCacheMap: HashMap<String, CacheEntity>) {
        // This query runs synchronously on the calling thread. CacheHashMap calls loadAll from its
        // constructor, so the query runs on whichever thread builds that map.
        val list = Select().from(DnsTable::class.java).queryList()
        list?.run {
            list.forEach { table ->
                val host = table.host
                // Rows with a null host are skipped, and so are entities that are unusable.
                host?.let {
                    val entity = CacheEntity(host, table.ipAddress).apply {
                        expiredTime = table.expiredTime
                        isUseExpired = table.isUseExpired
                    }
                    if (!entity.isUnusable()) {
                        diskCacheMap[host] = entity
                    }
                }
            }
        }
    }

    override fun loadAll(): HashMap<String, CacheEntity> {
        return diskCacheMap
    }

    override fun cacheEntity(entity: CacheEntity) {
        try {
            val flowDatabase = FlowManager.getDatabase(DnsDataBase::class.java)
            // Errors inside the transaction are caught there. This catch only covers getting the
            // database and queuing the work.
            flowDatabase.beginTransactionAsync(SaveEntityTransaction(entity)).build().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clear() {
        // Unlike the other writers, this has no catch, so a failure to get the database propagates
        // to the caller.
        val database = FlowManager.getDatabase(DnsDataBase::class.java)
        // The transaction holds no state, so one shared instance is reused.
        val transactionAsync = database.beginTransactionAsync(ClearAllTransaction.instance)
        transactionAsync.build().execute()
    }

    private class SaveEntityTransaction(private val entity: CacheEntity) : ITransaction {
        override fun execute(databaseWrapper: DatabaseWrapper?) {
            try {
                // Host is the primary key, so at most one row matches. An existing row is updated
                // in place, and otherwise a new one is built from the entity.
                var table: DnsTable? = SQLite.select().from(DnsTable::class.java).where(DnsTable_Table.hostColumn.eq(entity.getHost())).querySingle()
                if (table != null) {
                    table.apply {
                        expiredTime = entity.expiredTime
                        isUseExpired = entity.isUseExpired
                        ipAddress = entity.getIpAddress()
                        // formattedExpiredTime is only computed when a DnsTable is constructed, so
                        // it must be refreshed after expiredTime changes here.
                        refreshFormattedExpiredTime()
                    }
                } else {
                    table = DnsTable(entity)
                }
                table.save()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ClearAllTransaction : ITransaction {
        override fun execute(databaseWrapper: DatabaseWrapper?) {
            try {
                SQLite.delete().from(DnsTable::class.java).execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        companion object {
            val instance = ClearAllTransaction()
        }
    }

    private class DeleteEntityTransaction(private val entity: CacheEntity) : ITransaction {
        override fun execute(databaseWrapper: DatabaseWrapper?) {
            try {
                val table = SQLite.select().from(DnsTable::class.java).where(DnsTable_Table.hostColumn.eq(entity.getHost())).querySingle()
                // If no row exists for the host, this does nothing.
                table?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun writeEntity(entity: CacheEntity) {
        try {
            val flowDatabase = FlowManager.getDatabase(DnsDataBase::class.java)
            // This runs asynchronously, so the row may still exist right after writeEntity
            // returns.
            flowDatabase.beginTransactionAsync(DeleteEntityTransaction(entity)).build().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
