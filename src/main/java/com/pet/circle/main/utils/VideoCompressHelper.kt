/*
 * Shrinks a local video so its long side is 1280 pixels, caps its bitrate, encodes it to H.264
 * with Mp4Composer, and reports progress and the resulting path through a callback. Source
 * metadata is read once at construction, and the output goes to an md5-named file in a temp folder
 * under the app cache directory. start empties that folder, then either reports the source path
 * unchanged when its long side is at most 1280, or runs the composer. On completion the output
 * path is reported, while on failure the error is reported and then the source path is given as
 * the result.
 */
package com.pet.circle.main.utils

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import com.blankj.utilcode.util.FileUtils
import com.daasuu.mp4compose.VideoFormatMimeType
import com.daasuu.mp4compose.composer.Mp4Composer
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.MD5Utils
import com.cytavel.publicbundle.logger.Logger
import com.pet.circle.main.model.MtVideoDTO
import com.pet.circle.main.ubt.PostCardClickUBT
import java.io.File
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread

/**
 * context supplies the cache directory and the UI thread for callbacks; videoUrl is read through
 * getVideo when the instance is built.
 */
class VideoCompressHelper(
    var context: Context,
    var videoUrl: String,
    var videoCompressCallback: VideoCompressCallback? = null
) {

    /**
     * onPrepare runs on the thread that calls start; the other three are posted to the UI thread
     * by this class.
     */
    interface VideoCompressCallback {
        //准备工作
        fun onPrepare()
        @MainThread
        fun progress(progress: Int, max: Int)
        @MainThread
        fun onComplete(videoCompressUrl: String)
        @MainThread
        fun onFail(error: String)
    }

    //压缩后生成的文件名称
    private var desVideoFileName = MD5Utils.md5(
        videoUrl + "video_" + System.currentTimeMillis()
    )

    /**
     * computeSize, computeBitRate and start force-unwrap this, so a null here throws once start
     * runs.
     */
    private var video: MtVideoDTO? = getVideo(videoUrl)

    /**
     * Metadata of the output file, set by dealDesVideo.
     */
    private var mRstVideo: MtVideoDTO? = null

    private var cacheDirPath: String = getVideoTempDir(context)

    //压缩输出路径，压缩失败时改为原视频地址
    private var desVideoFilePath = getDesFile()

    /**
     * Runs during field initialization, so cacheDirPath must be declared above desVideoFilePath or
     * it would still be null here.
     */
    private fun getDesFile(): String {
        FileUtils.createOrExistsDir(cacheDirPath)
        return cacheDirPath + File.separator + desVideoFileName + ".mp4"
    }

    /**
     * Example: a source at 8,000,000 is lowered to 4,194,304, while 2,000,000 is kept.
     */
    private fun computeBitRate(): Long {
        return if (video?.videoBitrate!! > 4 * 1024 * 1024) 4 * 1024 * 1024L else video?.videoBitrate!!
    }

    private fun computeSize(): Pair<Int, Int>? {
        val srcWidth: Int = video?.videoWidth!!
        val srcHeight: Int = video?.videoHeight!!

        //分辨率较小 不需要压缩
        if (maxOf(srcWidth, srcHeight).toLong() <= 1280) {
            // Null tells start to skip compression and report the source path.
            return null
        }

        Logger.debugTagged(TAG, "before $" + video?.videoWidth!! + " * $" + video?.videoHeight!!)
        val longSide: Int
        val shortSide: Int
        if (srcWidth < srcHeight) {
            longSide = srcHeight
            shortSide = srcWidth
        } else {
            longSide = srcWidth
            shortSide = srcHeight
        }
        //长边缩放到1280，短边等比缩放
        val longSideScale = longSide / 1280f
        val shortSideScale = shortSide / longSideScale
        val dstWidth: Int
        val dstHeight: Int
        // A portrait source keeps 1280 on its height, a landscape source on its width.
        if (srcWidth < srcHeight) {
            dstWidth = shortSideScale.toInt()
            dstHeight = 1280
        } else {
            dstWidth = 1280
            dstHeight = shortSideScale.toInt()
        }
        // Only a 90-degree rotation swaps the pair; any other angle, including 270, keeps the
        // computed order.
        val size = if (video?.videoRotation == 90) {
            Pair(dstHeight, dstWidth)
        } else {
            Pair(dstWidth, dstHeight)
        }
        Logger.debugTagged(TAG, "after " + size.first + " * " + size.second + ", scale = " + longSideScale)
        return size
    }

    /**
     * Posts block to the main thread through Anko's runOnUiThread, since composer callbacks arrive
     * on its worker thread.
     */
    private fun uiThread(block: () -> Unit) {
        context.runOnUiThread {
            block.invoke()
        }
    }

    fun start() {
        videoCompressCallback?.onPrepare()
        HiLogger.info(TAG, video?.videoUrl)

        val currentTimeMillis = System.currentTimeMillis()
        // Only the folder's contents are deleted, and the folder is shared by every instance, so
        // files from other runs are removed too.
        deleteLastCache()
        val desSize = computeSize()
        if (desSize != null) {
            val desBitrate = computeBitRate()
            Mp4Composer(video?.videoUrl!!, desVideoFilePath)
                .size(desSize.first, desSize.second)
                //bit-rate
                .videoBitrate(desBitrate.toInt())
                //采用H.264
                .videoFormatMimeType(VideoFormatMimeType.AVC)
                .listener(object : Mp4Composer.Listener {
                    override fun onProgress(progress: Double) {
                        uiThread {
                            // Progress arrives as a fraction and is scaled to a percentage, e.g.
                            // 0.375 becomes 37 of 100.
                            videoCompressCallback?.progress((progress * 100).toInt(), 100)
                        }
                    }

                    override fun onCurrentWrittenVideoTime(timeUs: Long) {
                    }

                    override fun onCompleted() {
                        // Runs on the composer's thread; dealDesVideo then posts onComplete to the
                        // UI thread.
                        dealDesVideo()
                    }

                    override fun onCanceled() {

                    }

                    override fun onFailed(exception: Exception) {
                        PostCardClickUBT.uploadVideoMap["compressFailed"] = "1"
                        callBackFail(exception.message)
                        // Pointing the output at the source makes dealDesVideo report the original
                        // video as the result after onFail.
                        desVideoFilePath = video?.videoUrl!!
                        dealDesVideo()
                    }
                }).start()
        } else {
            Logger.debugTagged(TAG, "media source is less than 720p, don't need to convert it")
            callBackSuccess(video?.videoUrl!!)
        }
    }

    private fun deleteLastCache() {
        FileUtils.deleteAllInDir(cacheDirPath)
    }

    private fun dealDesVideo() {
        // Reads metadata for whatever desVideoFilePath now names; a null result or URL throws on
        // the force-unwrap.
        mRstVideo = getVideo(desVideoFilePath)
        callBackSuccess(mRstVideo!!.videoUrl!!)
    }

    @UiThread
    private fun callBackSuccess(url: String) {
        uiThread {
            videoCompressCallback?.onComplete(url)
        }
    }

    @UiThread
    private fun callBackFail(error: String?) {
        uiThread {
            // A null or blank message is replaced with a fixed fallback text.
            videoCompressCallback?.onFail(if (error.isNullOrBlank()) "无报错信息" else error)
        }
    }

    private fun copyFileToTempPath() {
        thread {
            if(FileUtils.copy(video?.videoUrl, desVideoFilePath)) {
                dealDesVideo()
            } else {
                callBackFail(null)
            }
        }
    }

    companion object {
        private const val TAG = "media"
        private const val MT_COMPRESS_PROGRESS_KEY = "compress_point"
        private const val MT_COMPRESS_LOG_KEY= "video_compress_process"
        //视频临时缓存目录名
        const val MT_VIDEO_TEMP_DIR = "mt_video_temp"

        /**
         * Builds the temp folder path under the app cache directory; every instance resolves the
         * same folder.
         */
        fun getVideoTempDir(context: Context): String {
            return context.cacheDir.absolutePath + File.separator + MT_VIDEO_TEMP_DIR
        }
    }
}
