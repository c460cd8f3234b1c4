package com.cytavel.userbundle.business.clip

import android.app.Application
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.userbundle.business.clip.model.MatchEntity
import com.cytavel.userbundle.utils.PinCodeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A pasted pin code found at start goes through the home-dialog chain: it shows a dialog or tells
// the chain why it gave up, so the next dialog can run.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinCodeDialogHandlerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val callback = RecordingCallback()
    private val handler = PinCodeDialogHandler()

    @After
    fun clearSavedCommand() {
        PinCodeUtils.clearCommand(context)
    }

    @Test
    fun dataThatIsNoMatchAbortsTheDialog() {
        handler.intercept(context, "no match", callback)
        assertEquals(listOf("abort:无数据"), callback.events)
    }

    @Test
    fun awardCodeWithoutActivityIsSavedButAborts() {
        PinCodeUtils.clearCommand(context)
        handler.intercept(context, MatchEntity(commandType = "8", command = "HB123"), callback)
        assertEquals(listOf("abort:没有ActivityCode信息"), callback.events)
        assertEquals("HB123", PinCodeUtils.getCommand(context))
    }

    @Test
    fun awardCodeReplacesOneSavedOnAnEarlierDay() {
        PinCodeUtils.getSpHandle(context).putLong(PinCodeUtils.commandDateKey, System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L)
        PinCodeUtils.getSpHandle(context).putString(PinCodeUtils.commandKey, "HB000")
        handler.intercept(context, MatchEntity(commandType = "8", command = "HB123"), callback)
        assertEquals("HB123", PinCodeUtils.getCommand(context))
    }

    @Test
    fun dialogsNeedAnActivity() {
        handler.intercept(context, MatchEntity(commandType = "1", commandName = "口令"), callback)
        handler.intercept(context, MatchEntity(commandType = "8", activityCode = "A1"), callback)
        assertEquals(listOf("abort:context非activity", "abort:context=null"), callback.events)
    }

    class RecordingCallback : IHomeDialogCallback {
        val events = mutableListOf<String>()
        override fun shouldInterrupt() = false
        override fun onDismissed() { events += "dismissed" }
        override fun onHomeDialogAbort(s: String?) { events += "abort:$s" }
        override fun onDisappearAndToNextPage() { events += "next" }
        override fun onShowing() { events += "showing" }
        override fun getPopupWindowType() = "pin_code"
    }
}
