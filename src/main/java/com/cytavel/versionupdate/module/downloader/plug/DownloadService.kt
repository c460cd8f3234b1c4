/*
 * Runs queued download requests one at a time on the IntentService worker thread: each intent's
 * cacheId is started and then saved, and all models are saved when the service is destroyed.
 */
package com.cytavel.versionupdate.module.downloader.plug

import android.app.IntentService
import android.content.Intent

class DownloadService : IntentService("DownloadService") {


    override fun onDestroy() {
        try {
            DownloadManager.saveAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {

        try {
            intent?.let { intent ->
                val cacheId = intent.getStringExtra("cacheId")
                DownloadManager.startRequest(cacheId)
                DownloadManager.saveOne(cacheId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
