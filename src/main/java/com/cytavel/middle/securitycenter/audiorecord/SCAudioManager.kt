package com.cytavel.middle.securitycenter.audiorecord

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.blankj.utilcode.util.Utils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.db.AudioRecordDBHelper
import com.cytavel.middle.securitycenter.db.AudioRecordEntity
import com.cytavel.middle.securitycenter.entity.AudioIntent
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.util.isRecordPermissionGranted
import com.cytavel.publicbundle.logger.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 行程录音管理: 开始/停止录音服务, 记录当前录音的订单、开始时间与文件,
 * 把每个录音分片存入数据库(待上传), 并把录音与上传结果通知给监听者(主线程).
 */
object SCAudioManager {

    private val listeners = CopyOnWriteArrayList<SCAudioListener>()
    private val checkUploadCallbacks = ConcurrentHashMap<Long, SCCheckUploadCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** 当前录音的订单信息, 从 startRecord 到录音结束或出错. */
    @Volatile
    private var audioIntent: AudioIntent? = null

    /** 录音开始时间, elapsedRealtime 时基 (Chronometer.base). */
    @Volatile
    private var recordStartTime: Long? = null

    /** 正在录制的文件. */
    @Volatile
    private var recordFilePath: String? = null

    fun addListener(listener: SCAudioListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SCAudioListener) {
        listeners.remove(listener)
    }

    fun isRecording(): Boolean = AudioRecorder.isRecording()

    fun getRecordStartTime(): Long? = recordStartTime

    fun getCurrentOrderGuid(): String? = audioIntent?.orderGuid

    fun getRecordFilePath(): String? = recordFilePath

    /**
     * 开始录音; 已在录音时(任一订单)不再开启.
     */
    fun startRecord(context: Context, intent: AudioIntent) {
        if (isRecording()) {
            Logger.verbose("startRecord: already recording order ${getCurrentOrderGuid()}, ignore ${intent.orderGuid}")
            return
        }
        audioIntent = intent
        sendAction(context, AudioRecordService.ACTION_START, null)
    }

    /**
     * 停止录音; 录音服务停止后上传本次的录音文件.
     */
    fun stopRecordService(context: Context) {
        sendAction(context, AudioRecordService.ACTION_STOP, null)
    }

    /**
     * 上传所有待上传的录音, 结果交给 callback (按 checkUploadId).
     */
    fun checkUpload(context: Context, checkUploadId: Long, callback: SCCheckUploadCallback?) {
        if (callback != null) {
            checkUploadCallbacks[checkUploadId] = callback
        }
        sendAction(context, AudioRecordService.ACTION_CHECK_UPLOAD, checkUploadId)
    }

    private fun sendAction(context: Context, action: Int, checkUploadId: Long?) {
        val intent = Intent(context, AudioRecordService::class.java)
        intent.putExtra(AudioRecordService.EXTRA_RECORD_ACTION, action)
        if (checkUploadId != null) {
            intent.putExtra(AudioRecordService.EXTRA_CHECK_UPLOAD_ID, checkUploadId)
        }
        try {
            context.startService(intent)
        } catch (e: Exception) {
            Logger.error("SCAudioManager start service failed: ${e.message}")
        }
    }

    /**
     * 录音开启时没有录音权限: 录音并没有开始, 把后端仍为开启的录音状态同步为关闭.
     */
    fun syncRecordDisableStatus() {
        val intent = audioIntent ?: return
        if (Utils.getApp().isRecordPermissionGranted()) {
            return
        }
        scope.launch {
            val status = SCRepo.getRecordStatus()
            if (status.isSuccess && status.data?.soundAuthStatus == "1") {
                SCRepo.submitRecordStatus(
                    SubmitRecordRequest("1", intent.orderGuid, "0", intent.sceneNo ?: "1003")
                )
            }
        }
    }

    private fun newEntity(intent: AudioIntent, index: Int, path: String, recordStart: Long, splitStart: Long): AudioRecordEntity {
        val userId = DBAccessor.getInstance().getUserAccessor()?.getGuid() ?: ""
        return AudioRecordEntity(
            orderId = intent.orderGuid,
            driverOrderGuid = intent.driverOrderGuid,
            userId = userId,
            roleType = intent.roleType,
            orderStatus = intent.orderStatus,
            fragmentIndex = index,
            path = path,
            recordStartTime = recordStart,
            splitStartTime = splitStart
        )
    }

    /**
     * 录音已开始: startTimestamp 是开始的时刻(ms), 第一个分片写入数据库.
     */
    fun onRecordStart(startTimestamp: Long, filePath: String) {
        val intent = audioIntent ?: return
        recordStartTime = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTimestamp)
        recordFilePath = filePath
        scope.launch {
            AudioRecordDBHelper.insertAudioRecord(newEntity(intent, 1, filePath, startTimestamp, startTimestamp))
        }
        notifyListeners { it.onRecordStart(intent.orderGuid) }
    }

    /**
     * 分片切换: 写入上一个分片的时长, 新分片写入数据库.
     */
    suspend fun onRecordFileSwitch(
        startTimestamp: Long,
        oldFile: String,
        oldDuration: Int,
        newFile: String,
        fileIndex: Int,
        newSplitTimestamp: Long
    ) {
        recordFilePath = newFile
        updateDuration(oldFile, oldDuration)
        val intent = audioIntent ?: return
        AudioRecordDBHelper.insertAudioRecord(newEntity(intent, fileIndex, newFile, startTimestamp, newSplitTimestamp))
    }

    /**
     * 录音结束: 写入最后一个分片的时长, 清除当前录音.
     */
    suspend fun onRecordStop(filePath: String, duration: Int) {
        val orderGuid = audioIntent?.orderGuid
        clearRecording()
        if (filePath.isNotEmpty()) {
            updateDuration(filePath, duration)
        }
        if (orderGuid != null) {
            notifyListeners { it.onRecordStop(orderGuid) }
        }
    }

    /**
     * 录音出错: 清除当前录音, 已录的分片留在数据库中等待上传.
     */
    fun onRecordError(filePath: String?, code: Int, msg: String) {
        Logger.error("record error file=$filePath code=$code msg=$msg")
        val orderGuid = audioIntent?.orderGuid
        clearRecording()
        notifyListeners { it.onRecordError(orderGuid, code, msg) }
    }

    private fun clearRecording() {
        audioIntent = null
        recordStartTime = null
        recordFilePath = null
    }

    private suspend fun updateDuration(filePath: String, duration: Int) {
        val entity = AudioRecordDBHelper.getAudioRecordsByPath(filePath) ?: return
        entity.duration = duration
        AudioRecordDBHelper.updateAudioRecord(entity)
    }

    /**
     * 订单录音上传完成 (title/content 为后端的提示).
     */
    fun notifyListenersFile(orderId: String?, title: String?, content: String?) {
        orderId ?: return
        notifyListeners { it.onUploadComplete(orderId, title, content) }
    }

    /**
     * 订单录音上传失败.
     */
    fun notifyListenersInfo(orderId: String?, code: Int, msg: String?) {
        orderId ?: return
        notifyListeners { it.onUploadFail(orderId, code, msg ?: "") }
    }

    /**
     * checkUpload 的上传已上报: uploadedList 为上传的录音 (为空时没有可上传的录音).
     */
    fun onUploadCheckResultDetailed(checkUploadId: Long, uploadedList: List<AudioRecordEntity>, title: String?, content: String?) {
        val callback = checkUploadCallbacks.remove(checkUploadId) ?: return
        mainHandler.post { callback.onUploadCheckSuccess(uploadedList, title ?: "", content ?: "") }
    }

    /**
     * checkUpload 的上传上报失败.
     */
    fun onUploadCheckResult(checkUploadId: Long, uploadedList: List<AudioRecordEntity>, code: Int, msg: String?) {
        val callback = checkUploadCallbacks.remove(checkUploadId) ?: return
        mainHandler.post { callback.onUploadCheckFail(uploadedList, code, msg ?: "") }
    }

    private fun notifyListeners(action: (SCAudioListener) -> Unit) {
        mainHandler.post {
            listeners.forEach(action)
        }
    }
}
