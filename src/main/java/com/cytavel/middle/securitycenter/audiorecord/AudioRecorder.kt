package com.cytavel.middle.securitycenter.audiorecord

import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.cytavel.middle.securitycenter.config.AudioConfigManager
import com.cytavel.middle.securitycenter.util.childFile
import com.cytavel.middle.securitycenter.util.subDirectory
import com.cytavel.publicbundle.logger.Logger
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object AudioRecorder : MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, CoroutineScope {

    const val FILE_SUFFIX = ".m4a"

    private const val OUTPUT_FORMAT = MediaRecorder.OutputFormat.MPEG_4
    private const val AUDIO_ENCODER = MediaRecorder.AudioEncoder.AAC
    private const val SAMPLING_RATE = 8000
    private const val AUDIO_DIR_NAME = "sc_audio"

    const val POLL_INTERVAL_MS = 100L
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dispatcherContext = Dispatchers.IO + SupervisorJob()

    private val recording: AtomicBoolean = AtomicBoolean(false)

    /**
     * A null or zero start yields 0, so a missing task never reports a huge elapsed time.
     */
    private fun elapsedSince(start: Long?): Int {
        return if (start == null || start == 0L) 0 else (SystemClock.elapsedRealtime() - start).toInt()
    }

    /**
     * The failing file path is read before releaseRecorder clears currentTask, and the listener is
     * always called on the main thread.
     */
    private fun doErrorAction(code: Int, msg: String) {
        val errorBlock = {
            val file = currentTask?.filePath
            releaseRecorder()
            mainHandler.post {
                recordListener?.onRecordError(file, code, msg)
            }
        }
        // On the main thread the release is moved to the single executor, so it runs in order with
        // start, stop and split.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            executor.execute {
                errorBlock()
            }
        } else {
            errorBlock()
        }
    }

    /**
     * Release errors are only printed, so the flag, task and recorder are reset even when release
     * throws.
     */
    private fun releaseRecorder() {
        try {
            mediaRecorder?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recording.set(false)
        currentTask = null
        mediaRecorder = null
        VolumeRecorder.finishRecording()
    }

    //准备阶段返回文件路径
    @Throws(IOException::class)
    private fun prepareRecorder(): String? {
        // The recorder is stored before configuring it, so a later prepare failure can still be
        // released through doErrorAction.
        val recorder = MediaRecorder()
        mediaRecorder = recorder
        // 设置录音的声音来源
        recorder.setOnErrorListener(this)
        recorder.setOnInfoListener(this)
        // MediaRecorder needs the source before the output format, the encoder after the format,
        // and prepare last; reordering these calls makes them throw.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        // 设置录音的格式
        recorder.setAudioChannels(1)
        recorder.setOutputFormat(OUTPUT_FORMAT)

        // 设置音频编码
        recorder.setAudioEncoder(AUDIO_ENCODER)
        recorder.setAudioSamplingRate(SAMPLING_RATE)
        //set duration
        recorder.setMaxDuration(AudioConfigManager.getInstance().reportIntervalMillis)
        val outFile = createOutputFile()
        val path = outFile?.absolutePath
        //设置输出文件路径
        recorder.setOutputFile(path)
        recorder.prepare()
        return path
    }

    /**
     * currentTask must already be set, since the file name is built from it, for example
     * "<startTimestamp>_2.m4a" for index 2. Returns null if no cache directory can be made.
     */
    private fun createOutputFile(): File? {
        try {
            val externalCacheDir: File? = Utils.getApp().externalCacheDir
            var cachePath: File? = null
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && externalCacheDir != null) {
                if (!externalCacheDir.exists()) {
                    externalCacheDir.mkdir()
                }
                cachePath = externalCacheDir.subDirectory(AUDIO_DIR_NAME)
            }
            // fall back to the internal cache when external storage is unusable
            if (cachePath == null || !cachePath.exists()) {
                cachePath = Utils.getApp().cacheDir.subDirectory(AUDIO_DIR_NAME)
            }
            return if (cachePath == null || !cachePath.exists()) {
                null
            } else cachePath.childFile(
                "${currentTask!!.startTimestamp}_${currentTask!!.index}$FILE_SUFFIX"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun splitAsync() {
        executor.execute {
            doSplit()
        }
    }

    private fun doStart() {
        Logger.debug("startRecord is called ")
        if (isRecording()) {
            Logger.verbose("startRecord is running do nothing ")
            return
        }
        // splitTime starts equal to startTime, so the first split's duration is measured from the
        // start of recording.
        currentTask = RecordTask(System.currentTimeMillis(), SystemClock.elapsedRealtime()).also {
            it.splitTime = it.startTime
        }
        try {
            val filePath = prepareRecorder()
            // A null path means no output directory, which is reported as -1002 rather than the
            // generic -1001.
            if (TextUtils.isEmpty(filePath)) {
                doErrorAction(-1002, "audio recorder prepare mkdir failed")
                return
            }
            if (mediaRecorder != null && currentTask != null) {

                mediaRecorder!!.start()
                recording.set(true)
                currentTask!!.filePath = filePath!!
                mainHandler.post {
                    notifyStarted(filePath)
                }
                VolumeRecorder.startRecording(true, 1, filePath, mediaRecorder)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            doErrorAction(-1001, "audio recorder start fail")
        }
    }

    private fun doStop() {
        Logger.debug("stopRecord is called ")
        if (isRecording() && mediaRecorder != null) {
            // Path and duration are captured first because releaseRecorder in finally clears
            // currentTask.
            val filePath = currentTask?.filePath ?: ""
            val duration = elapsedSince(currentTask?.startTime)
            try {
                mediaRecorder!!.stop()
            } catch (e: Exception) {
                e.printStackTrace()
                doErrorAction(-1001, "record stop exception ${e.message}")
            } finally {
                releaseRecorder()
            }
            // Posted even when stop threw, after the error was already reported.
            mainHandler.post {
                notifyCopied(filePath, duration)
            }
        } else {
            Logger.verbose("stopRecord audio is not running do nothing ")
        }
    }

    private fun doRelease() {
        releaseRecorder()
    }

    /**
     * Runs on the executor thread because onInfo arrives from the recorder and must not
     * reconfigure it inline.
     */
    private fun doSplit() {
        if (mediaRecorder == null || currentTask == null) {
            return
        }
        try {
            mediaRecorder!!.reset()
            // The index is bumped before prepareRecorder so the new file gets a distinct name.
            currentTask!!.index++
            val newPath = prepareRecorder()
            val timeFlag = SystemClock.elapsedRealtime()
            val startTimestamp = System.currentTimeMillis()
            // Duration of the finished piece: now minus the previous split, e.g. 60500 - 500 =
            // 60000 ms.
            val duration = (timeFlag - currentTask!!.splitTime).toInt()
            // The old path is kept before being overwritten so the listener gets both files.
            val file = currentTask!!.filePath
            currentTask!!.filePath = newPath!!
            currentTask!!.splitTime = timeFlag
            mediaRecorder!!.start()
            recording.set(true)
            mainHandler.post {
                notifyFileSplit(file, duration, startTimestamp)
            }
            VolumeRecorder.startRecording(true, currentTask!!.index, newPath, mediaRecorder)

        } catch (e: Exception) {
            e.printStackTrace()
            doErrorAction(-1001, e.message ?: "")
        }
    }

    private fun notifyStarted(filePath: String) {
        // The task may be cleared between posting and running on the main thread.
        if (currentTask == null) return
        recordListener?.onRecordStart(currentTask!!.startTimestamp, filePath)
    }

    private fun notifyCopied(copyFilePath: String, duration: Int) {
        recordListener?.onRecordCopied(copyFilePath, duration)
    }

    private fun notifyFileSplit(oldFilePath: String, duration: Int, splitTime: Long) {
        if (currentTask == null) return
        val startTimestamp = currentTask!!.startTimestamp
        recordListener?.onRecordSplit(
            startTimestamp,
            oldFilePath,
            duration,
            currentTask!!.filePath,
            currentTask!!.index,
                splitTime)
    }

    fun isRecording(): Boolean {
        return recording.get()
    }

    var recordListener: RecordListener? = null
    private var mediaRecorder: MediaRecorder? = null
    var currentTask: RecordTask? = null

    /**
     * All public calls go through one single-thread executor, so recorder state is only touched by
     * one thread at a time.
     */
    fun start() {
        executor.execute {
            doStart()
        }
    }

    fun stop() {
        executor.execute {
            doStop()
        }
    }

    fun release() {
        executor.execute {
            doRelease()
        }
    }

    /**
     * 回调接口
     */
    interface RecordListener {
        fun onRecordStart(startTimestamp: Long, filePath: String)

        fun onRecordSplit(
            startTimestamp: Long, oldFilePath: String,
            duration: Int, filePath: String,
            index: Int, splitTime: Long
        )

        fun onRecordCopied(filePath: String, duration: Int)

        fun onRecordError(filePath: String?, code: Int, msg: String)
    }

    override fun onError(mr: MediaRecorder, what: Int, extra: Int) {
        Logger.error("recorder onError:what=$what, extra=$extra")
        doErrorAction(-1003, "what=$what,extra=$extra")
    }

    override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
        Logger.debug("recorder onInfo :what=$what, extra=$extra")
        when (what) {
            // Both limits start a new file instead of ending the recording.
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> splitAsync()
            else -> {
            }
        }
    }


    /**
     * startTimestamp is wall-clock for naming and callbacks; startTime and splitTime are
     * elapsedRealtime for durations; index starts at 1 and grows by one per split.
     */
    data class RecordTask(
            val startTimestamp: Long, // in ms
            val startTime: Long,  // in elapse realtime
            var filePath: String = "",
            var splitTime: Long = 0,
            var index: Int = 1
    )

    override val coroutineContext: CoroutineContext
        get() = dispatcherContext
}
