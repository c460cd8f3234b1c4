/*
 * Creates the shared downloader on first access, choosing it by the configured strategy, and
 * returns that same instance on every later call.
 */
package com.cytavel.versionupdate.module.downloader

import android.content.Context
import com.cytavel.versionupdate.entity.DownloadStrategy
import com.cytavel.versionupdate.init.InitDataHolder

/**
 * description:  下载代理Manager
 */
object AppUpdateDownLoadManager {

    private var appUpdateDownloader: IUpdateDownloader? = null

    val downLoader: IUpdateDownloader get() {
        if (appUpdateDownloader == null) {
            // The strategy is read only once, so later config changes keep the first choice.
            appUpdateDownloader = if (InitDataHolder.appConfig.downloadStrategy == DownloadStrategy.DEFAULT) {
                DefaultUpdateDownloader(InitDataHolder.context as Context)
            } else {
                CacheUpdaterDownloader(InitDataHolder.context as Context)
            }
        }
        return appUpdateDownloader!!
    }

}
