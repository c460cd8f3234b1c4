/*
 * Fetches the splash advert configuration in the background, stores its top, end and guide
 * sections, then keeps a local folder of guide media in step with the guide list. doWork calls the
 * advert service synchronously and hands each section to the storage helpers. It then passes the
 * guide list to deleteExpiredFiles, which records one expected file per entry in list order and
 * deletes every other file in the folder. Next doWork pairs each guide entry with its expected
 * file by index and fetches missing ones through downloadFile, so the pruning step must run first.
 * enqueue2 schedules the worker as unique work.
 */
package com.cytavel.advertbundle.splash.worker

import android.content.Context
import android.os.Environment
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.splash.model.api.SplashAdvertRequest
import com.cytavel.advertbundle.splash.model.entity.AdInfo
import com.cytavel.advertbundle.utils.AdUtil
import com.cytavel.advertbundle.utils.AdUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.publicbundle.utils.TipUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.io.FilenameUtils

/***
 * 下载广告资源
 */
class AdvertDownloadWorker(var context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Holds both the finished media files and the temporary Base64-named files written while a
     * download is in progress.
     */
    private var cacheDir: String = FileUtils.getFilePath(context, Environment.DIRECTORY_DCIM)
    /**
     * Filled by deleteExpiredFiles in guide-list order; doWork relies on that order to pair entry
     * i with file i.
     */
    private var downloadedFiles = ArrayList<File>()


    companion object {


        private val TAG = AdvertDownloadWorker::class.java.name


        // With KEEP, while work named "download" is still queued or running, a new request is
        // dropped rather than replacing it.
        @JvmStatic
        fun enqueue2() {
            val oneTimeWorkRequest = OneTimeWorkRequest.Builder(AdvertDownloadWorker::class.java)
                    .build()
            WorkManager.getInstance(Advert.application).beginUniqueWork("download", ExistingWorkPolicy.KEEP, oneTimeWorkRequest).enqueue()


        }
    }


    /**
     * 下载文件
     */
    private fun downloadFile(url: String, file: File) {
        // A file already at the target path is kept as it is, whatever the URL now serves.
        if (file.exists()) return

        // 先写入以 Base64 编码文件名命名的临时文件，完成后再重命名为目标文件
        val nameBytes = file.name.toByteArray(charset("utf-8"))
        val cacheFileName = Base64.encodeBytes(nameBytes, 0, nameBytes.size)
        // The temporary file sits in the same folder, so a partial file left by a failed run is
        // not in downloadedFiles and is removed by deleteExpiredFiles on the next run.
        val cacheFile = File(cacheDir, cacheFileName)
        if (cacheFile.exists()) {
            cacheFile.delete()
        }

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient.Builder().build()
        // This blocking call sits outside the try below, so an IOException here propagates to
        // doWork, which then returns failure and skips the remaining downloads.
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            HiLogger.info(TAG, ">>>下载失败")
            return
        }

        val buf = ByteArray(4096)
        var len: Int
        var fileSize: Long = 0
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            response.body()?.run {
                val contentLength = contentLength()
                inputStream = byteStream()
                fileOutputStream = FileOutputStream(cacheFile)
                while ((inputStream!!.read(buf)).also { len = it } > 0) {
                    fileOutputStream!!.write(buf, 0, len)
                    fileSize += len.toLong()
                    // Logs a whole percent, for example 2048 of 4096 bytes gives 50.
                    HiLogger.info(TAG, ">>>正在下载 ${((fileSize * 1f / contentLength) * 100).toInt()}")
                }
                fileOutputStream!!.flush()
                // The rename runs only after the stream reached its end; on an exception the
                // temporary file stays behind under its Base64 name.
                FileUtils.renameFile(cacheFile.path, file.path)
                HiLogger.info(TAG, ">>>下载完成")
            } ?: kotlin.run {
                HiLogger.info(TAG, ">>>下载失败")
            }
        } catch (e: IOException) {
            HiLogger.info(TAG, ">>>下载失败---$e")
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                fileOutputStream?.close()
            } catch (e: IOException) {
                HiLogger.info(TAG, ">>>下载失败---$e")
                e.printStackTrace()
            }
        }
    }


    /**
     * 删除过期文件
     */
    private fun deleteExpiredFiles(adInfoList: List<AdInfo>?) {
        val downloadFiles = File(cacheDir)
        val oldFiles = downloadFiles.listFiles()

        if (!(adInfoList.isNullOrEmpty())) {
            for (adInfo in adInfoList) {
                // Only the last path segment of contentId names the local file, for example
                // "ads/2/x.mp4" becomes "x.mp4".
                val fileName = FilenameUtils.getName(adInfo.contentId)
                downloadedFiles.add(File(cacheDir, fileName))
            }
        }
        // Every file in the folder that is not an expected guide file, including leftover
        // temporary files, counts as expired.
        val surplusList = oldFiles.subtract(downloadedFiles)

// 删除过期资源
        surplusList.forEach { file ->
            HiLogger.info(TAG, "过期文件文件名${file.name}")
            // Tip records keyed by these prefixes plus the file name are cleared together with the
            // file.
            TipUtils.removeTip(context, "last_freedeposit_ridecard_count" + file.name, "last_freedeposit_ridecard_time" + file.name)
            file.delete()
        }
    }


    override fun doWork(): Result {
        HiLogger.info(TAG, "获取广告信息,后续独立接口调用！！！")

        try {
            // Runs the request on the worker thread with a blocking execute.
            val response = AdvertNetClient.getPlatformService(AdRequestService::class.java)
                .loadSplashAdvert(SplashAdvertRequest()).execute()
            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    if (result.isSuccess) {
                        val topInfo = result.data.posInfo
                        val evTopInfo = result.data.evPosInfo
                        val taxiTopInfo = result.data.taxiPosInfo
                        AdUtils.saveTopOperation(context, topInfo, evTopInfo, taxiTopInfo)

                        AdUtils.saveEndOperation(context, result.data.endPosInfo, result.data.evEndPosInfo)


// 拿到返回值后，开始下载资源
                        val guideList = result.data.guideInfo
                        // The guide list is stored as JSON before any download, so it is saved
                        // even when downloads later fail.
                        AdUtil.saveGuideAdvert(context, JsonUtils.objectToJson(guideList))

                        deleteExpiredFiles(guideList)
                        if (!(guideList.isNullOrEmpty())) {

                            for (index in guideList.indices) {
                                val item = guideList[index]
                                val file = downloadedFiles[index]
                                if (!file.exists()) {
                                    // mediaType 2 fetches the video; any other value fetches the
                                    // high-quality image.
                                    var url = if (item.mediaType == 2) item.videoUrl else item.highQualityImgUrl
                                    if (!url.isNullOrEmpty()) {
                                        HiLogger.info(TAG, "开始下载广告$index")
                                        downloadFile(url, file)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, whether from the request, the storage helpers or a download, ends the
            // run as a failure.
            HiLogger.error(TAG, e.message)
            return Result.failure()
        }

        // Success is also returned when the response is unsuccessful, has no body or does not
        // report success; only an exception yields failure.
        return Result.success()
    }


}
