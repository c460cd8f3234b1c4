/*
 * Produces two results from a detection pass in the background: a clip of about one second cut
 * from the recorded video near the best-predicted frame, and a JPEG encoding of a raw ARGB_8888
 * frame. processData runs on Dispatchers.IO and picks a start frame. It then calls cropVideo to
 * copy the video samples into a temporary MP4 under filesDir and reads that file into memory.
 * Finally it hands both byte arrays to the ProcessCallback on Dispatchers.Main.
 */
package com.bytedance.labcv.bytedcertsdk.b

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer

import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultDataProcessor : DataProcessor {

    private val tag = "OriDataProcessor"

    // best 信息帧的保存，从 best 向后偏移 3帧，取视频段短视频
    private val indexOffset = 3

    /**
     * Copies only the video samples of videoPath into a new MP4 at outputPath, from startTime to
     * endTime in milliseconds. A startTime of zero or less means from the beginning, and an
     * endTime of zero or less means to the end of the file. Nothing is written when the path is
     * empty or the file is missing.
     */
    private fun cropVideo(
        videoPath: String?,
        outputPath: String,
        startTime: Long,
        endTime: Long
    ) {
        if (videoPath.isNullOrEmpty() || !File(videoPath).exists()) {
            return
        }

        val extractor = MediaExtractor().apply {
            setDataSource(videoPath)
        }

        val trackCount: Int = extractor.trackCount
        val muxer = MediaMuxer(
            outputPath,
            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )

        // Maps each selected source track to its muxer track so the copy loop can route samples.
        // Only selected video tracks yield samples, so every index that is read is found here.
        val indexMap = HashMap<Int, Int>(trackCount)
        var bufferSize = -1
        for (i in 0 until trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime: String? = format.getString(MediaFormat.KEY_MIME)
            var selectCurrentTrack = false

            // 只选择视频轨道，不选择音频轨道
            if (mime?.startsWith("video/") == true) {
                selectCurrentTrack = true
            }
            if (selectCurrentTrack) {
                extractor.selectTrack(i)
                val dstIndex = muxer.addTrack(format)
                indexMap[i] = dstIndex
                // The buffer must hold the largest sample of any selected track, so the largest
                // KEY_MAX_INPUT_SIZE is kept. When no track reports one, 1 MiB is used instead.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    bufferSize = if (newSize > bufferSize) newSize else bufferSize
                }
            }
        }
        if (bufferSize < 0) {
            bufferSize = 1024 * 1024
        }
        // Set the orientation hint for the muxer
        val retriever: MediaMetadataRetriever? = MediaMetadataRetriever().apply {
            setDataSource(videoPath)
        }
        val s = retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // The source rotation is carried over so the clip plays with the same orientation.
        if (s != null) {
            val orientation_hint = Integer.parseInt(s)
            if (orientation_hint >= 0) {
                muxer.setOrientationHint(orientation_hint)
            }
        }

        // Copy the samples from MediaExtractor to MediaMuxer. We will loop
        // for copying each sample and stop when we get to the end of the source
        // file or exceed the end time of the trimming.
        if (startTime > 0) {
            // Seeking to the nearest sync frame keeps the clip decodable from its first sample, so
            // the clip may start before startTime. Times are multiplied by 1000 because the
            // extractor works in microseconds.
            extractor.seekTo(startTime * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        }
        val buffer: ByteBuffer = ByteBuffer.allocate(bufferSize)
        val bufferInfo = MediaCodec.BufferInfo()
        try {
            muxer.start()
            while (true) {
                bufferInfo.offset = 0
                bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset)
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0
                    break
                } else {
                    bufferInfo.presentationTimeUs = extractor.sampleTime
                    if (endTime > 0 && bufferInfo.presentationTimeUs > endTime * 1000) {
                        break
                    } else {
                        bufferInfo.flags = extractor.sampleFlags
                        val trackIndex = extractor.sampleTrackIndex
                        muxer.writeSampleData(
                            indexMap[trackIndex]!!, buffer,
                            bufferInfo
                        )
                        extractor.advance()
                    }
                }
            }
            muxer.stop()
        } catch (e: IllegalStateException) {
            // Swallow the exception.
            BLog.e("BytedCert", "IDataProcessor cropVideo occur exception: " + e.message)
        } finally {
            // The muxer is released even when stop or a write throws. Only IllegalStateException
            // is caught, so any other exception still propagates after the release.
            muxer.release()
        }
    }

    override fun processData(context: Context, dataInfo: DataProcessor.DataInfo, callBack: ProcessCallback) {
        GlobalScope.launch(context = Dispatchers.IO) {
            val time = System.currentTimeMillis()

            // 根据 bestIndex 与 allPredictIndex 的差值来决定实际的起始帧
            val videoData = dataInfo.videoDataInfo
            val diff = videoData.allPredictIndex - videoData.bestPredictIndex
            // Example: all=100 and best=98 give diff 2, which is below indexOffset, so the start
            // is 95. With all=100 and best=90, diff is 10 and the start stays at 90. A best index
            // under 3 can make the start negative.
            val predictIndex = if (diff < indexOffset){
                videoData.bestPredictIndex - indexOffset
            } else {
                videoData.bestPredictIndex
            }

            BLog.i(
                tag,
                "handleVideoData" +
                        " allPredictIndex: ${videoData.allPredictIndex}," +
                        " bestPredictIndex: ${videoData.bestPredictIndex}," +
                        " finalPredictIndex: $predictIndex"
            )

            val parentDir = context.filesDir
            val outFilePath = parentDir.absolutePath + "/crop_video" + ".mp4"
            // Each frame index counts as 33 ms, so index 95 starts at 3135 ms and the clip ends at
            // 4135 ms. A negative start skips the seek, so the clip runs from the file start.
            val startPTime = predictIndex * 33

            //截取视频后，不删除原始录制的视频
            cropVideo(
                videoData.videoFilePath,
                outFilePath,
                startPTime,
                startPTime + 1000
            )

            // An empty array is passed on when cropping produced no file.
            val outFile = File(outFilePath)
            val videoByteArray = if (outFile.exists()) outFile.readBytes() else ByteArray(0)
            // The temporary MP4 is only needed until its bytes are read, so it is handed to
            // FileUtils.deleteFileByPath right away.
            FileUtils.deleteFileByPath(outFilePath)

            val imageData = dataInfo.imageDataInfo
            // 创建一个空的 Bitmap
            val bitmap = Bitmap.createBitmap(
                imageData.imageWidth,
                imageData.imageHeight,
                Bitmap.Config.ARGB_8888
            )
            // 将字节数组复制到 Bitmap
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData.imageData))
            // 存储为 byte 数组
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val imageByteArray: ByteArray = outputStream.toByteArray()

            BLog.d("BytedCert", "IDataProcessor handleData cost: ${System.currentTimeMillis() - time}")
            // The callback runs on the main thread, while processData itself returns without
            // waiting for any of this work.
            withContext(Dispatchers.Main) {
                callBack.onProcessResult(videoByteArray, imageByteArray)
            }
        }
    }
}
