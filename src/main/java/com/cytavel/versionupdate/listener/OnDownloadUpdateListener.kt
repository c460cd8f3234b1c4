package com.cytavel.versionupdate.listener

import java.io.File

/**
 * AppUpdate监听
 */
interface OnDownloadUpdateListener {
    /**
     * 开始下载
     */
    fun onStartDownload()

    /**
     * 安装包下载进度
     *
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * 安装包下载成功
     *
     * @param file
     */
    fun onDownloadSuccess(file: File)

    /**
     * 安装包下载失败
     *
     */
    fun onDownloadFailed()
}
