package com.hello.pet.support.ubt

import android.app.Application
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetUbtTraceIdTest {

    @Test
    fun clickWithAdSourceGetsTheSourceManagersTraceId() {
        val params = hashMapOf<String, String?>("topicId" to "t1")
        PetUbt.trackClickHash(PetClickEvent("btn", "page"), params, PetBaseUbtInfo().apply { adSource = "test_src_click" })

        val traceId = params[PetRecTraceManager.UBT_KEY_TRACE_ID]
        assertFalse(traceId.isNullOrEmpty())
        assertEquals(PetRecTraceManager.getRecTraceManager("test_src_click")!!.getTraceId(), traceId)
        // the same manager keeps its id for later events
        val again = hashMapOf<String, String>()
        PetUbt.trackExposeHash(PetExposeEvent("page", "module"), again, PetBaseUbtInfo().apply { adSource = "test_src_click" })
        assertEquals(traceId, again[PetRecTraceManager.UBT_KEY_TRACE_ID])
    }

    @Test
    fun callerTraceIdWinsAndNoSourceAddsNothing() {
        val given = hashMapOf<String, String?>(PetRecTraceManager.UBT_KEY_TRACE_ID to "mine")
        PetUbt.trackClickHash(PetClickEvent("btn", "page"), given, PetBaseUbtInfo().apply { adSource = "test_src_other" })
        assertEquals("mine", given[PetRecTraceManager.UBT_KEY_TRACE_ID])

        val none = hashMapOf<String, String?>("a" to "b")
        PetUbt.trackClickHash(PetClickEvent("btn", "page"), none)
        assertTrue(none.keys == setOf("a"))
    }
}
