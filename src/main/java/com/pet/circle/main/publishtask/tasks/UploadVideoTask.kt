/*
 * Uploads the chosen local video through FileUploader as one step of a publish chain. It then
 * writes the video's URL, size, dimensions, orientation, duration, format and source type into the
 * chain's publish request and calls the next step. run first records UBT fields. It then either
 * skips the upload for media whose customData is "1000" or starts an upload whose listener handles
 * progress, failure and success. The running OSS task is kept in uploadTask so that cancel can
 * stop it.
 */
package com.pet.circle.main.publishtask.tasks

import android.content.Context
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.luck.picture.lib.entity.LocalMedia
import com.pet.circle.main.model.PostCardVideoModel
import com.pet.circle.main.publishtask.IPublishTask
import com.pet.circle.main.publishtask.PublishChain
import com.pet.circle.main.ubt.PostCardClickUBT
import com.pet.circle.main.upload.FileUploader
import com.pet.circle.main.utils.Util

class UploadVideoTask(
    var context: Context,
    var video: LocalMedia,
    var videoLocalFilePath: String
) : IPublishTask {

    /**
     * Set when the uploader reports a launched task and cleared on success or failure. While it is
     * null, cancel has nothing to stop.
     */
    var uploadTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Width greater than height gives "horizontal". Square or taller media, such as 720x720 or
     * 720x1280, give "vertical".
     */
    private fun getVideoOrientation(localMedia: LocalMedia): String {
        return if (localMedia.width > localMedia.height) {
            "horizontal"
        } else {
            "vertical"
        }
    }

    /**
     * Shared finish path for both the skipped upload and the real one. It records the upload
     * metrics, then, unless the chain was canceled, fills the request's video model and moves the
     * chain on. The metrics are written even when the chain was canceled.
     */
    fun uploadSuccess(
        filePath: String, start: Long, chain: PublishChain,
        videoOrientation: String,
        duration: Long,
        format: String,
        size: Long,
        sourceType: Int,
    ) {
        PostCardClickUBT.uploadVideoMap.put("url", filePath)
        PostCardClickUBT.uploadVideoMap.put(
            "uploadDuration",
            (System.currentTimeMillis() - start).toString()
        )
        PostCardClickUBT.uploadVideoMap.put("uploadResult", "0")

        if (chain.isCanceled()) return

        // A new model is built only when the request has none. Otherwise the existing model is
        // updated field by field, and any field this step does not set, such as the second
        // constructor value, is kept.
        if (chain.publishRequest.videos == null) {
            chain.publishRequest.videos = PostCardVideoModel(
                filePath,
                "",
                videoOrientation,
                duration.toString(),
                video.width.toString(),
                video.height.toString(),
                format,
                size.toString(),
                sourceType.toString(),
            )
        } else {
            chain.publishRequest.videos?.url = filePath
            chain.publishRequest.videos?.orientation = videoOrientation
            chain.publishRequest.videos?.width = video.width.toString()
            chain.publishRequest.videos?.height = video.height.toString()
            chain.publishRequest.videos?.duration = duration.toString()
            chain.publishRequest.videos?.format = format
            chain.publishRequest.videos?.fileSize = size.toString()
            chain.publishRequest.videos?.sourceType = sourceType.toString()
        }
        // Cleared before the chain moves on, so a later cancel call no longer reaches the finished
        // OSS task.
        uploadTask = null
        chain.next()
    }

    fun cancel() {
        uploadTask?.cancel()
    }

    override fun run(chain: PublishChain) {
        HiLogger.error("fwc", "UploadVideoTask")
        PostCardClickUBT.uploadVideoMap.put("width", video.width.toString())
        PostCardClickUBT.uploadVideoMap.put("height", video.height.toString())
        PostCardClickUBT.uploadVideoMap.put("srcSize", Util.getSize(video.size))
        PostCardClickUBT.uploadVideoMap.put("localPath", videoLocalFilePath)
        val start = System.currentTimeMillis()
        val videoOrientation = getVideoOrientation(video)
        val uploadFilePath = videoLocalFilePath
        // Media with this customData are not uploaded. Their watermarkPath is used directly as the
        // URL, and source type 2 is recorded, compared with 1 for an uploaded file.
        if (video.customData == "1000") {
            uploadSuccess(
                video.watermarkPath,
                start,
                chain,
                videoOrientation,
                video.duration,
                Util.imgVideoType(video.mimeType),
                video.size,
                2
            )
            return
        }
        // The upload runs asynchronously, so run returns right away. The chain moves on only from
        // the uploadSuccess callback below.
        FileUploader.uploadFile(context,
            "miaowa_videos",
            uploadFilePath,
            object : UploadStateListener {
                override fun asyncTaskLaunched(task: OSSAsyncTask<PutObjectResult>?) {
                    // If the chain was canceled before launch, the task is not stored, so cancel
                    // cannot reach it.
                    if (chain.isCanceled()) return
                    uploadTask = task
                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long, percent: Int) {
                    if (chain.isCanceled()) return
                    // Progress is passed on as a percentage out of 100, not as byte counts.
                    chain.listener?.onProgress(percent, 100)
                }

                override fun uploadFailure(exception: java.lang.Exception) {
                    // Failure metrics are recorded even when the chain was canceled, because the
                    // cancel check comes after them.
                    PostCardClickUBT.uploadVideoMap.put("uploadResult", "1")
                    PostCardClickUBT.uploadVideoMap.put(
                        "uploadfailMsg",
                        exception.message.toString()
                    )
                    if (chain.isCanceled()) return
                    try {
                        // Any exception from the APM log is swallowed, so the failure still
                        // reaches the listener.
                        HuskyAPM.saveCustomLog("oss_fail", hashMapOf("info" to exception.message))
                    } catch (e: Exception) {

                    }
                    // The failure code comes from Util.getVideoUploadExceptionCode. The chain is
                    // not advanced, so no later step runs.
                    chain.listener?.onFail(
                        Util.getVideoUploadExceptionCode(exception),
                        "网络开小差了，请重新发布"
                    )
                    uploadTask = null
                }

                override fun uploadSuccess(filePath: String) {
                    // The call is qualified to reach the outer method, because this listener's own
                    // uploadSuccess has the same name. Source type 1 marks a real upload.
                    this@UploadVideoTask.uploadSuccess(
                        filePath,
                        start,
                        chain,
                        videoOrientation,
                        video.duration,
                        Util.imgVideoType(video.mimeType),
                        video.size,
                        1
                    )
                }
            })
    }
}
