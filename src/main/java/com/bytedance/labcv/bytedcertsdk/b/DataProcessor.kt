/*
 * Defines how a detection result is turned into bytes. processData receives a video path with its
 * frame indexes and a raw image with its size, and reports the resulting bytes through
 * ProcessCallback.
 */
package com.bytedance.labcv.bytedcertsdk.b

import android.content.Context

/**
 * 回调检测结果过程中的数据处理，默认实现了截图和视频的裁剪
 */
interface DataProcessor {

    data class DataInfo(
        val videoDataInfo: VideoDataInfo,
        val imageDataInfo: ImageDataInfo
    )

    data class VideoDataInfo(
        val videoFilePath: String,
        val videoFileName: String,
        val bestPredictIndex: Long,
        val allPredictIndex: Long
    )

    data class ImageDataInfo(
        val imageData: ByteArray?,
        val imageWidth: Int,
        val imageHeight: Int
    )

    fun processData(context: Context, dataInfo: DataInfo, callBack: ProcessCallback)
}
