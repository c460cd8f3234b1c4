/*
 * Records an MP4 video from an already-open Camera to a timestamped file in the app's cache.
 * startRecording and stopRecording only queue work on a shared IO executor. The real setup and
 * teardown run under one lock and share the recorder, camera, outputFile and recording state.
 * onStarted and onSaved are posted back through a Handler. The camera stays unlocked for
 * MediaRecorder from a successful start until doStopRecording locks it again, and it is relocked
 * at once if a start fails.
 */
package com.cytavel.middle.securitycenter.video

import android.graphics.Point
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.view.Surface
import com.blankj.utilcode.util.Utils
import com.cytavel.middle.securitycenter.camera.SCCameraConfig
import com.cytavel.middle.securitycenter.util.childFile
import com.cytavel.middle.securitycenter.util.subDir
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.thread.pool.HelloIOThreadExecutor
import java.io.File

/**
 * 证件视频录制类
 */
object SCVideoRecorder {

    private const val VIDEO_DIR_NAME = "certVideo"

    private var recorder: MediaRecorder? = null //录制器
    private var outputFile: File? = null //视频录制文件
    private var recording = false //是否在录制中
    private var camera: Camera? = null

    private var listener: RecordListener? = null

    private const val FRAME_RATE = 30 //帧率
    private const val BIT_RATE = 3 * 1024 * 1024 //视频比特率

    private val defaultSize = Point(720, 480)
    /**
     * Handler() binds to the Looper of the thread that first initialises this object, so listener
     * callbacks run there, not on the IO thread.
     */
    private val handler = Handler()

    private val lock = Any()

    //开始录制动作
    fun startRecording(camera: Camera, surface: Surface, bit: Int = BIT_RATE) {
        // Returns at once; a failed start fires no callback and only prints a stack trace.
        val executor = HelloIOThreadExecutor.getSharedLazy()
        executor.execute {
            doStartRecording(camera, bit, surface)
        }
    }

    //真正开始录制
    private fun doStartRecording(camera: Camera, bitRate: Int, previewSurface: Surface) {
        synchronized(lock) {
            if (recorder == null) {
                recorder = MediaRecorder()
            }
            // Makes a new file for each start; if no cache directory is usable, the method quits
            // before touching the camera.
            outputFile = createOutputFile()
            if (outputFile == null) {
                return
            }
            this.camera = camera
            recorder?.also {
                try {
                    it.reset()
                    // The camera must be unlocked before it goes to MediaRecorder. The setters
                    // below follow MediaRecorder's required order: source and output format come
                    // before encoder, size, rate and output file, and prepare comes before start.
                    camera.unlock()
                    it.setCamera(camera)
                    it.setVideoSource(MediaRecorder.VideoSource.CAMERA)
                    it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    it.setVideoEncoder(MediaRecorder.VideoEncoder.H264)

                    // Uses the size from SCCameraConfig, or 720x480 when none is set.
                    val size: Point = SCCameraConfig.videoSize ?: defaultSize
                    Logger.debug("VideoSize Width=${size.x} Height=${size.y} ")
                    it.setVideoSize(size.x, size.y)

                    it.setVideoFrameRate(FRAME_RATE)

                    // Non-positive rates fall back to 3 * 1024 * 1024 = 3,145,728 bits per second.
                    it.setVideoEncodingBitRate(if (bitRate <= 0) BIT_RATE else bitRate)

                    it.setOrientationHint(90) //旋转90度

                    it.setPreviewDisplay(previewSurface) //预览图设置
                    it.setOutputFile(outputFile!!.absolutePath) //设置输出路径

                    //开始录制
                    it.prepare()
                    it.start()
                    recording = true
                    handler.post { notifyStarted() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    //释放录制器并重新锁定相机
                    try {
                        // Drops the failed recorder so the next start builds a new one, then
                        // relocks the camera so the app can use it again.
                        it.reset()
                        it.release()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    recorder = null
                    try {
                        camera.lock()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 创建视频录制文件
     */
    private fun createOutputFile(): File? {
        try {
            val cacheDir = Utils.getApp().externalCacheDir
            var videoDir: File? = null
            // Prefers the external cache when storage is mounted. If it is not, or the directory
            // is missing, the internal cache is tried; null means neither exists.
            val hasSDCard = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            if (hasSDCard && cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdir()
                }
                videoDir = subDir(cacheDir, VIDEO_DIR_NAME)
            }

            if (videoDir == null || !videoDir.exists()) {
                //如果视频目录不存在，选用内部存储
                videoDir = subDir(Utils.getApp().cacheDir, VIDEO_DIR_NAME)
            }
            return if (videoDir != null && videoDir.exists()) {
                // The current epoch millis give each start a distinct name unless two starts fall
                // in the same millisecond.
                childFile(videoDir, "${System.currentTimeMillis()}.mp4")
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //暂时不处理异常
        }
        return null
    }

    private fun notifyStarted() {
        listener?.onStarted()
    }

    private fun notifySaved() {
        listener?.onSaved(outputFile!!)
    }

    //真正停止录制
    private fun doStopRecording() {
        synchronized(lock) {
            // Stopping while not recording does nothing and posts no onSaved.
            if (recording == false || recorder == null || outputFile == null) {
                return
            }
            try {
                // Relocks the camera before stopping. recording is cleared and onSaved is posted
                // only after stop succeeds.
                camera?.lock()
                recorder!!.also {
                    it.stop()
                    it.reset()
                    it.release()
                    recorder = null
                    recording = false
                    handler.post { notifySaved() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //暂时不处理异常
            }
        }
    }


    /**
     * 停止录制动作
     */
    fun stopRecording() {
        val executor = HelloIOThreadExecutor.getSharedLazy()
        executor.execute {
            doStopRecording()
        }
    }

    fun setRecordListener(listener: RecordListener) {
        this.listener = listener
    }

    fun removeRecordListener() {
        this.listener = null
    }

    interface RecordListener {
        fun onStarted()
        fun onSaved(videoFile: File)
    }
}
