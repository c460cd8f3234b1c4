/*
 * Samples the level of a shared MediaRecorder once a second and keeps the decibel readings for the
 * current recording fragment. It stores their minimum, maximum and average as JSON in shared
 * preferences. startRecording with a time and a file path opens a fragment, reporting and dropping
 * any earlier one, then re-posts itself through sampleRunnable so that each tick adds a reading.
 * finishRecording reports the open fragment and clears the recorder, which makes the next tick
 * return without posting again. Stored summaries are keyed by a hash of order id, fragment index
 * and file name; loadVolumeEntity reads them back and removeRecords deletes them.
 */
package com.cytavel.middle.securitycenter.audiorecord

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cytavel.middle.securitycenter.db.AudioRecordEntity
import com.cytavel.middle.securitycenter.entity.VolumeEntity
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.startup.TaskDispatcher
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.log10

object VolumeRecorder {

    private const val SP_FILE_NAME = "sp_volume_recorder"

    private const val INTERVAL_MS = 1000L

    /**
     * Bound to the main looper, so every scheduled sample runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val sampleRunnable = Runnable {
        sampleVolume()
    }

    private var recorder: MediaRecorder? = null

    /**
     * Only index 0 is ever read. A new wrapper is added only after the list is cleared, so the
     * list holds at most one wrapper.
     */
    private val dataList = ArrayList<VolumeDataWrapper>()

    fun startRecording(
        shouldStartNewTask: Boolean = true,
        time: Int?,
        filePath: String?,
        mediaRecorder: MediaRecorder?
    ) {
        try {
            if (mediaRecorder != null) {
                recorder = mediaRecorder
            }
            if (shouldStartNewTask) {
                if (time != null && !filePath.isNullOrEmpty()) {
                    handler.removeCallbacks(sampleRunnable)
                    if (dataList.isNotEmpty()) {
                        reportVolumeData()
                        dataList.clear()
                    }
                    val volumeWrapper = VolumeDataWrapper().apply {
                        this.time = time
                        this.filePath = filePath
                        // The comparator never returns 0 and puts smaller decibel values first, so
                        // poll() yields the quietest reading.
                        volumes = PriorityQueue(100) { v1, v2 ->
                            if (v1 != null && v2 != null && v1 > v2) 1 else -1
                        }
                    }
                    dataList.add(
                        volumeWrapper
                    )
                }
            }
            if (dataList.size > 0) {
                val dataWrapper = dataList[0]
                // With no recorder the method returns before posting, which is what ends the loop
                // after finishRecording.
                val curRecorder = recorder ?: return
                val ratio = abs(curRecorder.maxAmplitude).toDouble()
                var db = 0.toDouble()
                // Example: a maxAmplitude of 1000 gives 20 * log10(1000) = 60 dB. Amplitudes of 0
                // or 1 leave db at 0, and such readings are never stored.
                if (ratio > 1) db = 20 * log10(ratio)

                // The call that opens a fragment only schedules the first tick; all readings come
                // from the ticks that follow.
                if (!shouldStartNewTask && db > 0) {
                    dataWrapper.volumes?.add(db)
                }

                handler.postDelayed(sampleRunnable, INTERVAL_MS)
            }
        } catch (e: Throwable) {
            Log.i("xxxx", "startVolumeRecorder error ${e.message}")
        }
    }

    /**
     * Polling drains volumes, so a second report for the same wrapper posts nothing.
     */
    private fun reportVolumeData() {
        if (dataList.size > 0) {
            val data = dataList[0]
            data.volumes?.let {
                if (it.size > 0) {
                    val count = it.size
                    val queue = it
                    // min is the head of the ascending queue. max is raised by every later poll,
                    // so it ends at the largest reading.
                    val min = queue.poll()
                    var max = min ?: 0.0
                    // the running sum starts from zero; each reading is added once in the loop
                    var sum = if (queue.size > 0) {
                        max = queue.last()
                        0.0
                    } else {
                        0.0
                    }
                    var nextDb = min ?: 0.0
                    while (true) {
                        sum += nextDb
                        if (queue.size <= 0) {
                            break
                        }
                        nextDb = queue.poll() ?: 0.0
                        if (nextDb > max) {
                            max = nextDb
                        }
                    }
                    // Example: readings 40, 50 and 60 give sum 150 and count 3, so averageDb is
                    // 50.
                    val averageDb = sum / count
                    val entity = VolumeEntity(min, max, averageDb, data.filePath)

                    val json = JsonUtils.objectToJson(entity)

                    // The fragment's file path becomes saveVolume's fileName and its time becomes
                    // the fragmentIndex, which matches the key order loadVolumeEntity expects.
                    saveVolume(SCAudioManager.getCurrentOrderGuid(), json, data.filePath, data.time)
                }
            }
        }
    }

    private fun sampleVolume() {
        startRecording(false, null, null, null)
    }

    fun loadVolumeEntity(orderId: String?, fragmentIndex: Int?, fileName: String?): VolumeEntity? {
        val sp = SPHandle.getInstance(TaskDispatcher.getApplication(), SP_FILE_NAME)
        // Same key as saveVolume. Returns null when nothing was stored under it.
        val desKey = "$orderId$fragmentIndex$fileName".hashCode().toString()
        val json = sp.getString(desKey, null)
        json
            ?: return null
        return JsonUtils.jsonToObject(json, VolumeEntity::class.java)
    }

    fun finishRecording() {
        reportVolumeData()
        // dataList is not cleared here; the wrapper stays until the next fragment replaces it.
        recorder = null
    }

    fun saveVolume(orderId: String?, json: String, fileName: String?, fragmentIndex: Int?) {
        orderId ?: return
        // The parts are joined as text, so a null fragmentIndex or fileName appears as "null" in
        // the key. A null orderId stores nothing.
        val desKey = "$orderId$fragmentIndex$fileName".hashCode().toString()
        val sp = SPHandle.getInstance(TaskDispatcher.getApplication(), SP_FILE_NAME)
        sp.putString2(desKey, json)
    }

    fun removeRecords(uploadSuccessList: List<AudioRecordEntity>) {
        val sp = SPHandle.getInstance(TaskDispatcher.getApplication(), SP_FILE_NAME)
        // Each entry's key is hashed from orderId, fragmentIndex and path, in the same order
        // saveVolume joins its parts.
        uploadSuccessList.forEach {
            Log.i("xxxx,","deleteRecordInfo spJson is,${sp.getString((it.orderId + it.fragmentIndex + it.path).hashCode().toString())}")
            sp.remove3((it.orderId + it.fragmentIndex + it.path).hashCode().toString())
        }
    }
}
