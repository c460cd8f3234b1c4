/*
 * Downloads a file from a URL into a directory and schedules one-time WorkManager jobs.
 * downloadFile fetches the body through the shared download service. writeResponseBodyToDisk then
 * copies it on the IO dispatcher into a file named by the current time and renames that file to
 * the requested name, so the final name appears only after the copy finishes. Failures come back
 * as false rather than as thrown exceptions.
 */
package com.cytavel.ads.download

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.cytavel.ads.dataservice.datafetcher.api.ServiceFactory
import com.cytavel.ads.ext.logd
import com.cytavel.ads.seeting.Setting
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.await
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 资源下载管理器
 */
object HBDownloadManager {
    private val TAG = HBDownloadManager::class.java.simpleName
    const val ADUNIT_ID: String = "adUnitId"

    /**
     * 下载资源
     */
    suspend fun downloadFile(
        url: String, fileName: String, path: String? = Setting.PATH
    ): Boolean {
        logd("开始下载广告 $url")
        // Any exception from the request or the write is logged by its message, if it has one, and
        // becomes false.
        return try {
            val downloadService = ServiceFactory.downloadService
            val result = downloadService.downloadFileWithDynamicUrlSync(url).await()
            val success = writeResponseBodyToDisk(result, fileName, path)
            if (success) {
                logd("下载成功")
            } else {
                logd("下载失败")
            }
            success
        } catch (e: Exception) {
            e.message?.let { logd(it) }
            false
        }
    }

    private suspend fun writeResponseBodyToDisk(
        body: ResponseBody,
        realFileName: String,
        path: String?
    ): Boolean {
        // A null or empty directory returns false before any file is created.
        if (path.isNullOrEmpty()) return false

        return withContext(Dispatchers.IO) {

            val futureStudioIconFile = File(path, "${System.currentTimeMillis()}")
            try {
                val inputStream = body.byteStream()
                val outputStream = FileOutputStream(futureStudioIconFile)
                try {
                    val fileReader = ByteArray(4096)
                    // Copies in 4096-byte chunks until read returns -1 at end of stream, writing
                    // only the bytes actually read in each pass.
                    while (true) {
                        val read: Int = inputStream.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(fileReader, 0, read)
                    }
                    outputStream.flush()
                    // The rename's result is the value of the block, so a failed rename makes the
                    // download report false.
                    FileUtils.renameFile(futureStudioIconFile.path, File(path, realFileName).path)
                } catch (e: IOException) {
                    logd("IOException: ${e.message}")
                    false
                } finally {
                    inputStream.close()
                    outputStream.close()
                }
            } catch (e: IOException) {
                // opening or closing the streams failed
                false
            }
        }
    }

    /**
     * Holds the request most recently built by startWorker and is replaced on each call.
     */
    var requestBuild: OneTimeWorkRequest? = null
    fun startWorker(data: Data?, workerClass: Class<out ListenableWorker?>) {
        val builder = OneTimeWorkRequest.Builder(workerClass)
        // Input data is attached only when given; otherwise the worker starts with WorkManager's
        // empty input.
        data?.let { builder.setInputData(it) }
        requestBuild = builder.build()
        WorkManager.getInstance(AdsUtil.app).enqueue(requestBuild!!)
    }
}
