package com.cytavel.middle.securitycenter.audiorecord

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.main.appresource.AppResourceHelper
import com.cytavel.bundlelibrary.notification.NotificationHelper
import com.cytavel.middle.securitycenter.db.AudioRecordDBHelper
import com.cytavel.middle.securitycenter.db.AudioRecordEntity
import com.cytavel.middle.securitycenter.entity.UploadTask
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.publicbundle.logger.Logger

import java.io.File
import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class AudioRecordService : Service(), AudioRecorder.RecordListener, CoroutineScope {
    companion object {
        const val EXTRA_RECORD_ACTION = "record_action"
        const val EXTRA_CHECK_UPLOAD_ID = "check_upload_id"
        const val ACTION_START = 1
        const val ACTION_STOP = 2
        const val ACTION_CHECK_UPLOAD = 3
        const val NOTIFICATION_ID = 202122
    }

    private val uploadQueue: Queue<UploadTask> = LinkedList()
    /**
     * SupervisorJob keeps one failing upload or callback coroutine from cancelling the others in
     * this scope.
     */
    private val scopeContext = Dispatchers.Default + SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(
            this,
            NotificationHelper.getChannelId()
        )
        val notificationIntent = Intent()
        notificationIntent.setClassName(this, "com.cytavel.atlas.business.portal.PortalActivity")
        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        return builder
            .setContentIntent(pendingIntent)
            .setSmallIcon(AppResourceHelper.getAppResource().getIconRes())
            .setContentTitle(getString(R.string.notification_content_title))
            .setContentText(getString(R.string.notification_content_txt))
            .setWhen(System.currentTimeMillis())
            .build()
    }

    /**
     * The service is started only, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("AudioRecordService onCreate")
        AudioRecorder.recordListener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("AudioRecordService onDestroy")
        // Cleared before release so no recorder callback reaches this destroyed service.
        AudioRecorder.recordListener = null
        AudioRecorder.release()
        uploadQueue.clear()
        // Cancels every coroutine in the scope. Queued uploads that have not run are dropped here,
        // and their records stay stored with status 0.
        cancel("Service Destroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleRecordAction(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun handleRecordAction(intent: Intent?) {
        if (intent == null) {
            return
        }
        // Unknown or missing actions are ignored.
        when (intent.getIntExtra(EXTRA_RECORD_ACTION, -1)) {
            ACTION_START -> {
                AudioRecorder.start()
                SCAudioManager.syncRecordDisableStatus()
            }
            ACTION_STOP -> AudioRecorder.stop()
            ACTION_CHECK_UPLOAD -> {
                // A missing id comes back as -1 and is passed on as null, so the check is then
                // treated like a plain upload without a check id.
                val id = intent.getLongExtra(EXTRA_CHECK_UPLOAD_ID, -1)
                checkUpload(null, false, if (id == -1L) null else id)
            }
        }
    }

    /**
     * 上传逻辑，包括:
     * 1.上传本地录音成功后，进行反馈
     * 2.定时任务去触发上传
     *
     * @param orderGuid     order
     * @param stopAction    true: 是stop触发的上传
     * @param checkUploadId checkUpload定时任务触发的id
     */
    private fun checkUpload(orderGuid: String?, stopAction: Boolean, checkUploadId: Long?) {
        launch {
            val task = UploadTask(orderGuid, checkUploadId, stopAction)
            // Only the call that finds the queue empty starts processing. Later tasks just wait,
            // and pollAndUploadNext picks each one up after the task ahead of it finishes, so the
            // head of the queue is always the task in progress.
            if (uploadQueue.isEmpty()) {
                uploadQueue.add(task)
                checkUploadReal(uploadQueue.peek())
            } else {
                uploadQueue.add(task)
            }
        }
    }

    /**
     * Every task uploads all records stored with status 0, not just those of its own order. A
     * later task may therefore find nothing left and report an empty result.
     */
    private suspend fun checkUploadReal(task: UploadTask) {
        Logger.debug("Upload...  $task")
        val unUploadList = AudioRecordDBHelper
            .getAudioRecordsByUserAndStatus(0)
        if (unUploadList.isEmpty()) {
            Logger.debug("Upload but UnUpload List is empty do nothing")
            when {
                task.byStopAction -> {
                    SCAudioManager.notifyListenersFile(task.orderId, null, null)
                }
                task.checkUploadId != null -> {
                    SCAudioManager.onUploadCheckResultDetailed(
                        task.checkUploadId!!, emptyList(),
                        null, null
                    )
                }
            }
            pollAndUploadNext()
            return
        }
        // An empty result means no record got through the uploader. Stop tasks report this as code
        // -2000, and check tasks get an empty list.
        val usList: List<AudioRecordEntity> = AudioUploader.uploadEntityList2OSS(unUploadList)
        if (usList.isEmpty()) {
            when {
                task.byStopAction -> {
                    SCAudioManager.notifyListenersInfo(
                        task.orderId, -2000,
                        "oss upload failed"
                    )
                }
                task.checkUploadId != null -> {
                    SCAudioManager.onUploadCheckResultDetailed(
                        task.checkUploadId!!, emptyList(),
                        null, null
                    )
                }
            }
            pollAndUploadNext()
            return
        }
        // Records are deleted only after the server accepts the report. When the upload succeeds
        // but the report fails, the records stay with status 0 and are retried by the next task.
        val response = SCRepo.reportAudioRecords(usList)
        if (!response.isSuccess) {
            when {
                task.byStopAction -> {
                    SCAudioManager.notifyListenersInfo(
                        task.orderId,
                        response.code, response.msg
                    )
                }
                task.checkUploadId != null -> {
                    SCAudioManager.onUploadCheckResult(
                        task.checkUploadId!!, usList,
                        response.code, response.msg
                    )
                }
            }
            pollAndUploadNext()
            return
        }
        val updResp = response.data
        Logger.debug("report audio record to server =$updResp")
        when {
            task.byStopAction -> {
                // Only the first uploaded entity of the stopped order triggers the callback.
                // Records of other orders in the same batch are uploaded silently.
                for (entity in usList) {
                    if (entity.orderId == task.orderId) {
                        SCAudioManager.notifyListenersFile(
                            entity.orderId, updResp?.title,
                            updResp?.content
                        )
                        break
                    }
                }
            }
            task.checkUploadId != null -> {
                SCAudioManager.onUploadCheckResultDetailed(
                    task.checkUploadId!!, usList,
                    updResp?.title, updResp?.content
                )
            }
        }
        //上传完成，删除文件以及数据库中的数据
        deleteFileAndDBInfo(usList)
        //向录音管理中remove上传结束的音频文件
        VolumeRecorder.removeRecords(usList)
        pollAndUploadNext()
    }

    /**
     * Database rows go first, then the files. Entries with an empty path or a file already gone
     * are skipped without error.
     */
    private suspend fun deleteFileAndDBInfo(usList: List<AudioRecordEntity>) {
        AudioRecordDBHelper.deleteEntityList(usList)
        //删除文件
        for (entity in usList) {
            if (!TextUtils.isEmpty(entity.path)) {
                val file = File(entity.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * 移除当前处理完成的任务，判断是否仍然有待上传的事务，有就继续处理
     */
    private suspend fun pollAndUploadNext() {
        // Removes the finished head before checking for more. Each next task is handled through a
        // nested call, so a long queue deepens the call chain.
        uploadQueue.poll()
        if (uploadQueue.isNotEmpty()) {
            checkUploadReal(uploadQueue.peek())
        }
    }

    /*
      RecordListener
     */
    override fun onRecordStart(desiredFileTime: Long, filePath: String) {
        // The service becomes foreground only once recording really starts, and it leaves
        // foreground on stop or error.
        startForeground(NOTIFICATION_ID, buildNotification())
        SCAudioManager.onRecordStart(desiredFileTime, filePath)
    }

    override fun onRecordSplit(
        startTimestamp: Long,
        oldFile: String,
        oldDuration: Int,
        newFile: String,
        fileIndex: Int,
        newSplitTimestamp: Long
    ) {
        // The upload runs after the switch has been reported, so the finished old file is expected
        // to be stored with status 0 by then.
        launch {
            SCAudioManager.onRecordFileSwitch(
                startTimestamp, oldFile, oldDuration,
                newFile, fileIndex, newSplitTimestamp
            )
            //调用上传
            checkUpload(SCAudioManager.getCurrentOrderGuid(), false, null)
        }
    }

    override fun onRecordCopied(filePath: String, duration: Int) {
        launch {
            stopForeground(true)
            // The order is read before SCAudioManager.onRecordStop runs, so the stop upload is
            // tagged with the order that was being recorded.
            val orderGuid = SCAudioManager.getCurrentOrderGuid()
            SCAudioManager.onRecordStop(filePath, duration)
            checkUpload(orderGuid, true, null)
        }
    }

    override fun onRecordError(filePath: String?, code: Int, msg: String) {
        launch {
            SCAudioManager.onRecordError(filePath, code, msg)
            stopForeground(true)
        }
    }
}
