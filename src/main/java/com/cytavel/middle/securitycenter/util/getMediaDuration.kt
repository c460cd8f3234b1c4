package com.cytavel.middle.securitycenter.util

import android.media.MediaMetadataRetriever

/**
 * 媒体文件的时长(毫秒), 读取失败为 0.
 */
fun String.getMediaDuration(): Int {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(this)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
    } catch (e: Exception) {
        0
    } finally {
        try {
            retriever.release()
        } catch (ignored: Exception) {
        }
    }
}
