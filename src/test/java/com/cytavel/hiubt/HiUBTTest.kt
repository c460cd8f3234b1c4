package com.cytavel.hiubt

import android.app.Application
import android.content.Context
import com.cytavel.hiubt.proto.JYUbtPb
import com.cytavel.hlog.HLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiUBTTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eventsTrackedBeforeAndAfterInitAreWrittenToTheUbtLog() {
        HiUBT.getInstance().trackWithMaps("early_event", null, hashMapOf("page" to "scan"), null)
        HiUBT.getInstance().init(object : IHiUBTConfiguration {
            override fun getContext(): Context = this@HiUBTTest.context
            override fun getAppKey(): String = "test-app-key"
            override fun isLogEnabled(): Boolean = false
            override fun getBasicInfoProvider(): BasicInfoProvider = BasicInfoProvider { hashMapOf("userId" to "u1") }
        })
        HiUBT.getInstance().trackCategory("late_event", "ride", hashMapOf("bikeNo" to "B1"))

        assertEquals("scan", awaitUbtTrack("early_event")?.detailPropertiesMap?.get("page"))
        val late = awaitUbtTrack("late_event")!!
        assertEquals("ride", late.detailPropertiesMap["categoryId"])
        assertEquals("B1", late.detailPropertiesMap["bikeNo"])
    }
}

/** Records in the "ubtLog" pool, the storage the uploader sends from. */
private fun loggedTracks(): List<JYUbtPb.TrackModel> {
    val pool = HLogger.getPool("ubtLog")
    pool.closeCurrentFile()
    return pool.bundles.flatMap { it.readRecords() ?: emptyList() }
        .map { JYUbtPb.LoggerModel.parseFrom(it).info.unpack(JYUbtPb.TrackModel::class.java) }
}

/** The first logged record of [eventId], waited for up to five seconds. */
internal fun awaitUbtTrack(eventId: String): JYUbtPb.TrackModel? {
    repeat(50) {
        loggedTracks().firstOrNull { it.eventId == eventId }?.let { return it }
        Thread.sleep(100)
    }
    return null
}
