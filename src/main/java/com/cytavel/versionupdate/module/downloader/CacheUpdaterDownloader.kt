/*
 * Downloads the update through RxDownload, keyed by an MD5 token of the UpdateInfo string, and
 * forwards progress to both the per-call listener and the global listener in appConfig.
 * startDownload stores the info, registers the model under the token, then subscribes on the main
 * thread, so all callbacks run there. cancelDownload rebuilds the token from the last started
 * info, while getDownloadCache builds it from its argument. When enabled, a notification mirrors
 * progress and shows completion.
 */
package com.cytavel.versionupdate.module.downloader

import android.content.Context
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.init.config.AppUpdateConfig
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.module.downloader.plug.DownloadManager
import com.cytavel.versionupdate.module.downloader.plug.DownloadModel
import com.cytavel.versionupdate.module.downloader.plug.RxDownload
import com.cytavel.versionupdate.utils.MD5Utils
import com.cytavel.versionupdate.utils.NotificationHelper
import com.cytavel.versionupdate.utils.UpdateUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * description: 基于RxDownload缓存下载的下载器
 */
class CacheUpdaterDownloader(val context: Context) : IUpdateDownloader {

    private var updateInfo: UpdateInfo? = null

    /**
     * Built lazily, so no helper is created unless a notification is shown.
     */
    private val notificationHelper: NotificationHelper by lazy {
        NotificationHelper(InitDataHolder.context!!)
    }

    private val appConfig: AppUpdateConfig = InitDataHolder.appConfig

    /**
     * Computed once at construction: true only when background download is on and an icon id other
     * than -1 is set.
     */
    private val isShowDefaultNotification: Boolean =
        appConfig.isBackgroundDownload && InitDataHolder.defaultUpdateUIConfig.appSmallIconId != -1

    override fun cancelDownload() {
        updateInfo?.let {
            DownloadManager.stopDownLoad(context, DownloadManager.getModel(MD5Utils.encode(it.toString())))
        }
    }

    override fun getDownloadCache(updateInfo: UpdateInfo): DownloadModel? {
        return DownloadManager.getModel(MD5Utils.encode(updateInfo.toString()))
    }

    override fun startDownload(updateInfo: UpdateInfo, downloadListener: OnDownloadUpdateListener?) {
        this.updateInfo = updateInfo

        // The same token must be used to set, get and stop the task, since it is the only key
        // linking them.
        val token = MD5Utils.encode(updateInfo.toString())
        DownloadManager.setDownloadModel(updateInfo.url, token, context)
        if (isShowDefaultNotification) {
            notificationHelper.initNotification(InitDataHolder.defaultUpdateUIConfig.appSmallIconId)
        }
        RxDownload
            .getDownload(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    appConfig.onDownloadUpdateListener?.onStartDownload()
                    downloadListener?.onStartDownload()
                }

                override fun onNext(t: Int) {
                    downloadListener?.onProgress(t)
                    appConfig.onDownloadUpdateListener?.onProgress(t)
                    if (isShowDefaultNotification) {
                        notificationHelper.updateProgress(t)
                    }
                }

                override fun onError(e: Throwable) {
                    UpdateUtils.onUpdateError(4000, e.message)
                    downloadListener?.onDownloadFailed()
                    appConfig.onDownloadUpdateListener?.onDownloadFailed()
                    cancelDownload()
                }

                override fun onComplete() {
                    if (isShowDefaultNotification) {
                        notificationHelper.updateProgress(100)
                    }
                    // The URL's last segment is appended straight to apkCacheDir, e.g. a url
                    // ending in /app.apk gives apkCacheDir + "app.apk", so apkCacheDir needs a
                    // trailing separator.
                    val file = File(appConfig.apkCacheDir + updateInfo.url.substringAfterLast("/"))
                    DownloadManager.saveAll()
                    downloadListener?.onDownloadSuccess(file)
                    appConfig.onDownloadUpdateListener?.onDownloadSuccess(file)

                    if (isShowDefaultNotification) {
                        notificationHelper.showDownloadCompleteNotification(InitDataHolder.context, file)
                    }

                    // Both terminal paths end by stopping the task stored under the token.
                    cancelDownload()
                }
            })
    }


}
