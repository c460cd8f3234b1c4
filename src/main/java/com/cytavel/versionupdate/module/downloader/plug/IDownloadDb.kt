/*
 * Contract for persisting download models singly or as a string-keyed map, and loading them back
 * using a DownloadConfig.
 */
package com.cytavel.versionupdate.module.downloader.plug

import java.util.HashMap

interface IDownloadDb {
    fun saveToDb(downloadModel: DownloadModel?)

    fun saveToDb(downloadModels: HashMap<String, DownloadModel>?)

    fun getFromDB(downloadConfig: DownloadConfig): HashMap<String, DownloadModel>
}
