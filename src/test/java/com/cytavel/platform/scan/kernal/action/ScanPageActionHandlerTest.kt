package com.cytavel.platform.scan.kernal.action

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cytavel.routerprotocol.service.homepage.action.Action
import com.cytavel.routerprotocol.service.homepage.action.ActionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanPageActionHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val dispatched = mutableListOf<String?>()
    private val service = object : ActionService {
        override fun handleAction(context: Context, action: Action) {
            dispatched.add(action.getActionKey())
        }

        override fun addObserver(observer: ActionService.Observer) {}
        override fun removeObserver(observer: ActionService.Observer) {}
    }
    private val handler = ScanPageActionHandler()

    private fun stay(type: String) = Action().setActionKey(ScanPageActionHandler.KEY_ACTION_SCAN_PAGE_STAY)
        .setParams(Bundle().apply { putString(ScanPageActionHandler.KEY_PARMA_TYPE, type) })

    @Test
    fun handlesOnlyTheScanPageStayAction() {
        assertTrue(handler.onInterceptAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEIN)))
        assertFalse(handler.onInterceptAction(context, Action().setActionKey(ScanPageActionHandler.KEY_ACTION_HOME_PAGE)))
    }

    @Test
    fun leavingTheScanPageAfterAShortStayShowsTheHomePagePush() {
        // back out at once: no push
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEIN), service)
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEOUT), service)
        assertTrue(dispatched.isEmpty())

        // a stay of 1.5 s to 5 s asks for the home page push
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEIN), service)
        Thread.sleep(1_600)
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEOUT), service)
        assertEquals(listOf<String?>(ScanPageActionHandler.KEY_ACTION_HOME_PAGE), dispatched)

        // after a reset the page-in time is gone, so leaving counts as no stay
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_REST), service)
        handler.onReceivedAction(context, stay(ScanPageActionHandler.KEY_PARMA_PAGEOUT), service)
        assertEquals(1, dispatched.size)
    }
}
