/*
 * Integer state codes for downloading, paused and finished downloads.
 */
package com.cytavel.versionupdate.module.downloader.plug

object DownloadConstants {
    /** 下载中  */
    const val DOWNLOADING = 10

    /** 下载暂停  */
    const val DOWNLOAD_PAUSE = 20

    /** 下载完成  */
    const val DOWNLOAD_FINISH = 30
}
