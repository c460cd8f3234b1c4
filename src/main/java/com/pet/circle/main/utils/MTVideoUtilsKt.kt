/*
 * Reads local video files with Android's media APIs. getVideo fills an MtVideoDTO with path, size,
 * duration, bitrate, height, width and rotation from MediaMetadataRetriever. isVideoH264 scans the
 * tracks with MediaExtractor and checks whether the chosen track is AVC. getVideo reports a
 * failure by clearing videoUrl, while isVideoH264 lets extractor exceptions reach its caller.
 */
package com.pet.circle.main.utils

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.pet.circle.main.model.MTUtils
import com.pet.circle.main.model.MtVideoDTO
import java.io.File

fun getVideo(path: String): MtVideoDTO {
    val videoInfo = MtVideoDTO().apply {
        this.videoUrl = path
        // File.length() is 0 for a missing file, so the size can be set before the existence
        // check.
        this.videoSize = File(path).length()
    }
    if (videoInfo.videoUrl.isNullOrEmpty() || !File(path).exists()) return videoInfo
    try {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoInfo.videoUrl)
        // 视频时长
        videoInfo.videoDuration =
            MTUtils.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        // 视频码率
        videoInfo.videoBitrate =
            MTUtils.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
        // 视频高度
        videoInfo.videoHeight =
            MTUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
        // 视频宽度
        videoInfo.videoWidth =
            MTUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
        // 视频角度
        videoInfo.videoRotation =
            MTUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
        mmr.release()
    } catch (e: Exception) {
        // Any exception clears videoUrl, and fields parsed before the failure keep their values.
        videoInfo.videoUrl = ""
    }
    return videoInfo
}

private fun getVideoType(path: String): String {
    val extractor = MediaExtractor()
    extractor.setDataSource(path)
    val trackCount = extractor.trackCount
    var mime = ""

    //查找视频轨道
    if (trackCount > 0) {
        for (i in 0 until trackCount) {
            val mediaFormat = extractor.getTrackFormat(i)
            mime = mediaFormat.getString(MediaFormat.KEY_MIME).orEmpty()
            // If no track is video, mime ends as the last track's type, such as an audio mime,
            // which isVideoH264 then rejects.
            if (mime.startsWith("video/")) break
        }
    }
    extractor.release()
    return mime
}

/**
 * 判断视频是否是H264格式
 */
fun isVideoH264(path: String): Boolean {
    val mimeType = getVideoType(path)
    // A file with no tracks leaves mime empty and returns false; only video/avc returns true.
    if (mimeType.isEmpty()) return false
    if (mimeType == MediaFormat.MIMETYPE_VIDEO_AVC) return true
    return false
}
