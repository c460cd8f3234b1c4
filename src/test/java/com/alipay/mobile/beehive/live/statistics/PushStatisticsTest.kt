package com.alipay.mobile.beehive.live.statistics

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushStatisticsTest {

    @Before
    fun setUp() {
        ShadowLog.clear()
    }

    private fun sentEvents() = ShadowLog.getLogsForTag("AntEvent").map { it.msg }

    @Test
    fun aPushEventIsSentWithItsValues() {
        val event = PushReportEvent("pushing").apply {
            businessId = "biz"
            destUrl = "rtmp://example.invalid/live?a=1"
            statusCode = 0
        }

        PushStatistics.reportPushEvent(event)

        val sent = sentEvents()
        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].contains("business_id=biz"))
        assertTrue(sent[0], sent[0].contains("dest_url=rtmp%3A%2F%2Fexample.invalid%2Flive%3Fa%3D1"))
        assertTrue(sent[0], sent[0].contains("status_code=0"))
    }

    @Test
    fun aNonZeroStatusAlsoSendsTheUnavailabilityEventAndANullUrlIsLeftOut() {
        val event = PushReportEvent("stopped").apply { statusCode = 1005 }

        PushStatistics.reportPushEvent(event)

        val sent = sentEvents()
        assertEquals(2, sent.size)
        assertTrue(sent[1], sent[1].startsWith("event=10085"))
        assertTrue(sent[1], sent[1].contains("fail_code=1005"))
        assertTrue(sent[0], !sent[0].contains("dest_url"))
    }
}
