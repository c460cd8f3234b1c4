/*
 * Callbacks for a download's start, its finished file, or its failure.
 */
package com.cytavel.versionupdate.listener

import java.io.File

/**
 * 版本下载回调抽象
 */
interface IDownload {
    fun startDownload()
    fun downloadFinish(file: File)
    fun downloadFail()
}
