/*
 * Stores and restores download progress through DBFlow as an IDownloadDb. getFromDB reads every
 * AppUpdateTable row into a map keyed by cacheId. Both saveToDb overloads do an upsert per model:
 * they look up the row by cacheId, then either update it or insert a new one. Writes run inside
 * asynchronous DBFlow transactions, so callers can return before rows are stored, and failures are
 * printed rather than thrown.
 */
package com.cytavel.versionupdate.module.downloader.db

import com.cytavel.versionupdate.module.downloader.plug.DownloadConfig
import com.cytavel.versionupdate.module.downloader.plug.DownloadModel
import com.cytavel.versionupdate.module.downloader.plug.IDownloadDb
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select

import io.reactivex.Observable

class DataBase : IDownloadDb {
    override fun getFromDB(config: DownloadConfig): HashMap<String, DownloadModel> {
        // Reads all rows. Because cacheId is the primary key, each row lands under its own map
        // key, and an empty table yields an empty map.
        val list = Select().from(AppUpdateTable::class.java).queryList()
        val map = HashMap<String,DownloadModel>()
        list?.let {
            it.forEach {table->
                map[table.cacheId] = DownloadModel().apply {
                    cacheId = table.cacheId
                    totalLength = table.totalLength
                    downloadLength = table.downloadLength
                    progress = table.progress
                    downloadUrl = table.downloadUrl
                    state = table.state
                }
            }
        }
        return map
    }

    override fun saveToDb(entity: DownloadModel?) {
        // A null entity is ignored without touching the database.
        if (entity != null) {
            try {
                // The lookup and write are queued as one asynchronous transaction. The outer catch
                // covers failures while getting the database or building the transaction; the
                // inner one covers query and save errors.
                FlowManager.getDatabase(AppUpdateDataBase::class.java).beginTransactionAsync {
                    try {
                        val table = SQLite
                            .select()
                            .from(AppUpdateTable::class.java)
                            .where(AppUpdateTable_Table.cacheId.eq(entity.cacheId))
                            .querySingle()
                        // An existing row for this cacheId is overwritten with update(); otherwise
                        // a fresh row is built and saved. For example, saving cacheId "apk1" twice
                        // inserts a row on the first call and updates that same row on the second.
                        val needUpdate = table != null
                        if (needUpdate) {
                            table.cacheId = entity.cacheId
                            table.state = entity.state
                            table.totalLength = entity.totalLength
                            table.downloadLength = entity.downloadLength
                            table.progress = entity.progress
                            table.downloadUrl = entity.downloadUrl
                            table.update()
                        } else {
                            AppUpdateTable().apply {
                                cacheId = entity.cacheId
                                downloadUrl = entity.downloadUrl
                                progress = entity.progress
                                state = entity.state
                                totalLength = entity.totalLength
                                downloadLength = entity.downloadLength
                            }.save()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.build().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun saveToDb(models: HashMap<String, DownloadModel>?) {
        // Observable.just without a scheduler hands the map synchronously to the subscriber, which
        // queues a single asynchronous transaction for the whole batch. Exceptions thrown inside
        // the subscriber reach the error callback.
        Observable.just(models ?: return)
            .subscribe({ map ->
                FlowManager.getDatabase(AppUpdateDataBase::class.java).beginTransactionAsync {
                    // A null map returns before any transaction starts.
                    map?.forEach {
                        val entity = it.value
                        // Each model has its own try, so a failing row is printed and the loop
                        // continues with the rest of the map in the same transaction.
                        try {
                            val table = SQLite
                                .select()
                                .from(AppUpdateTable::class.java)
                                .where(AppUpdateTable_Table.cacheId.eq(entity.cacheId))
                                .querySingle()
                            val needUpdate = table != null
                            if (needUpdate) {
                                table.cacheId = entity.cacheId
                                table.state = entity.state
                                table.totalLength = entity.totalLength
                                table.downloadLength = entity.downloadLength
                                table.progress = entity.progress
                                table.downloadUrl = entity.downloadUrl
                                table.update()
                            } else {
                                AppUpdateTable().apply {
                                    cacheId = entity.cacheId
                                    downloadUrl = entity.downloadUrl
                                    progress = entity.progress
                                    state = entity.state
                                    totalLength = entity.totalLength
                                    downloadLength = entity.downloadLength
                                }.save()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.build().execute()
            }, {
                it.printStackTrace()
            })
    }
}
