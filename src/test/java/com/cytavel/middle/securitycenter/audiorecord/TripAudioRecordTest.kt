package com.cytavel.middle.securitycenter.audiorecord

import android.app.Application
import android.media.MediaRecorder
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.db.AudioRecordDBHelper
import com.cytavel.middle.securitycenter.db.AudioRecordEntity
import com.cytavel.middle.securitycenter.entity.AudioIntent
import com.cytavel.startup.TaskDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// Safety centre: trip audio recording. The recorder's callbacks go through the recording
// service to SCAudioManager, which stores each fragment for upload and tells the screens.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripAudioRecordTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val listener = object : SCAudioListener {
        override fun onRecordStart(orderId: String) { events += "start:$orderId" }
        override fun onRecordStop(orderId: String) { events += "stop:$orderId" }
        override fun onUploadComplete(orderId: String, title: String?, content: String?) { events += "done:$orderId" }
        override fun onUploadFail(orderId: String, errorCode: Int, errorMsg: String) { events += "fail:$orderId:$errorCode" }
    }

    @Before
    fun setUp() {
        Utils.init(app)
        DBHelper.init(app)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        SCAudioManager.addListener(listener)
    }

    @After
    fun tearDown() {
        SCAudioManager.removeListener(listener)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        runBlocking(Dispatchers.IO) { AudioRecordDBHelper.dao?.deleteAll() }
    }

    private fun login(guid: String) {
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", guid).put("token", "t").put("key", "k").put("ticket", "tk").put("userNewId", "n").toString()
        )
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what; events=$events")
    }

    private fun storedRow(path: String): AudioRecordEntity? = runBlocking { AudioRecordDBHelper.getAudioRecordsByPath(path) }

    @Test
    fun recordingStoresItsFragmentAndTheStopUploadReportsFilesThatAreGone() {
        login("g1")
        SCAudioManager.startRecord(app, AudioIntent("o1", "d1", 50, 1, "1003"))
        val started = shadowOf(app).nextStartedService
        assertEquals(AudioRecordService.ACTION_START, started.getIntExtra(AudioRecordService.EXTRA_RECORD_ACTION, -1))

        val service = Robolectric.setupService(AudioRecordService::class.java)
        val path = app.cacheDir.absolutePath + "/sc_audio/1000_1.m4a"
        service.onRecordStart(1000L, path)
        waitFor("the first fragment's row") { storedRow(path) != null }

        assertEquals("o1", SCAudioManager.getCurrentOrderGuid())
        assertEquals(path, SCAudioManager.getRecordFilePath())
        assertNotNull(SCAudioManager.getRecordStartTime())
        val row = storedRow(path)!!
        assertEquals("g1", row.userId)
        assertEquals(1, row.fragmentIndex)
        assertEquals(1000L, row.recordStartTime)
        assertEquals(AudioRecordEntity.STATUS_UN_UNLOAD, row.uploadStatus)

        // The recorder stops; the file was never written, so the upload drops its row and fails.
        service.onRecordCopied(path, 5000)
        waitFor("the upload result") { events.size == 3 }

        assertEquals(listOf("start:o1", "stop:o1", "fail:o1:-2000"), events)
        assertNull(SCAudioManager.getCurrentOrderGuid())
        assertNull(SCAudioManager.getRecordFilePath())
        assertNull(storedRow(path))
    }

    @Test
    fun stopWithNothingStoredForTheUserReportsTheUploadDone() {
        SCAudioManager.startRecord(app, AudioIntent("o2", null, 50, 1))
        val service = Robolectric.setupService(AudioRecordService::class.java)
        service.onRecordStart(2000L, app.cacheDir.absolutePath + "/sc_audio/2000_1.m4a")
        service.onRecordCopied(app.cacheDir.absolutePath + "/sc_audio/2000_1.m4a", 1000)
        waitFor("the upload result") { events.size == 3 }

        assertEquals(listOf("start:o2", "stop:o2", "done:o2"), events)
    }

    @Test
    fun volumeStatsOfAFragmentAreKeptUntilItsUploadIsReported() {
        TaskDispatcher.init(app, false)
        val path = "/x/3000_2.m4a"
        VolumeRecorder.saveVolume("o3", "{\"decibelMin\":40.0,\"decibelMax\":70.0,\"decibelAvg\":55.0}", path, 2)

        assertEquals(55.0, VolumeRecorder.loadVolumeEntity("o3", 2, path)!!.decibelAvg!!, 0.0)
        assertNull(VolumeRecorder.loadVolumeEntity("o3", 1, path))

        VolumeRecorder.removeRecords(listOf(AudioRecordEntity(orderId = "o3", driverOrderGuid = null, userId = "g1", orderStatus = 50, fragmentIndex = 2, path = path)))
        assertNull(VolumeRecorder.loadVolumeEntity("o3", 2, path))
    }

    @Test
    fun theAverageOfAFragmentsVolumeCountsEachReadingOnce() {
        TaskDispatcher.init(app, false)
        SCAudioManager.startRecord(app, AudioIntent("o4", null, 50, 1))
        // 1000 is 60 dB and 100 is 40 dB; the start's own reading is not stored.
        val amplitudes = mutableListOf(1, 1000, 100)
        val recorder = object : MediaRecorder() {
            override fun getMaxAmplitude(): Int = amplitudes.removeFirstOrNull() ?: 0
        }
        val path = "/x/4000_1.m4a"
        VolumeRecorder.startRecording(true, 1, path, recorder)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        VolumeRecorder.finishRecording()

        assertEquals(50.0, VolumeRecorder.loadVolumeEntity("o4", 1, path)!!.decibelAvg!!, 0.001)
    }
}
