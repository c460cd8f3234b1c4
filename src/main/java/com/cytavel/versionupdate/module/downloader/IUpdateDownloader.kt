/*
 * Common contract for both downloaders, so callers can use either one through
 * AppUpdateDownLoadManager.
 */
package com.cytavel.versionupdate.module.downloader

import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.module.downloader.plug.DownloadModel

/**
 * description:  代理Downloader
 */
interface IUpdateDownloader {

    /**
     * The listener may be null; both implementations also notify the global listener.
     */
    fun startDownload(updateInfo: UpdateInfo, downloadListener: OnDownloadUpdateListener?)

    fun getDownloadCache(updateInfo: UpdateInfo): DownloadModel?

    fun cancelDownload()
}
