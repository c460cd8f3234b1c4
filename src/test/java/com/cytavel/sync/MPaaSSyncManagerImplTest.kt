package com.cytavel.sync

import android.app.Application
import android.util.Base64
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage
import com.cytavel.sync.service.ISyncCallback
import com.cytavel.sync.service.SyncConnectionEvent
import com.cytavel.sync.service.SyncManagerService
import com.mpaas.mobile.rome.longlinkservice.LongLinkSyncService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.cytavel.sync.service.model.SyncMessage as AppSyncMessage

// Sync messages reach the app's business callback through SyncManagerService, MPaaSSyncManagerImpl and MPSync
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MPaaSSyncManagerImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<List<String>>()
    private val callback = ISyncCallback { _: AppSyncMessage, payloads: List<String> -> received.add(payloads) }

    private fun message(biz: String, id: String, data: String) = SyncMessage().apply {
        this.biz = biz
        this.id = id
        this.userId = "u1"
        this.msgData = data
    }

    @Test
    fun messageOfRegisteredBizIsDecodedAndAcknowledged() {
        SyncManagerService.getInstance().initialize(context)
        SyncManagerService.getInstance().registerBiz("PET_FEED", callback)
        val hello = Base64.encodeToString("hello".toByteArray(), Base64.NO_WRAP)
        val msg = message("PET_FEED", "m1", """[{"pl":"$hello","isB":"1"},{"pl":"plain","isB":"0"}]""")

        assertTrue(LongLinkSyncService.getInstance().deliver(msg))
        assertEquals(listOf(listOf("hello", "plain")), received)
        // acknowledged through reportMsgReceived, so the same message is not handed on twice
        assertFalse(LongLinkSyncService.getInstance().deliver(msg))
    }

    @Test
    fun brokenItemKeepsEarlierPayloadsButLeavesMessageUnacknowledged() {
        val manager = MPaaSSyncManagerImpl()
        manager.initialize(context)
        manager.registerBiz("PET_BROKEN", callback)
        val msg = message("PET_BROKEN", "m2", """[{"pl":"first"},"not an object"]""")

        assertTrue(LongLinkSyncService.getInstance().deliver(msg))
        assertTrue(LongLinkSyncService.getInstance().deliver(msg))
        assertEquals(listOf(listOf("first"), listOf("first")), received)
    }

    @Test
    fun bizRegisteredBeforeInitializeWaitsForIt() {
        val manager = MPaaSSyncManagerImpl()
        manager.registerBiz("PET_EARLY", callback)
        assertFalse(LongLinkSyncService.getInstance().deliver(message("PET_EARLY", "m3", "[]")))

        manager.initialize(context)
        assertTrue(LongLinkSyncService.getInstance().deliver(message("PET_EARLY", "m4", "[]")))
        assertEquals(listOf(emptyList<String>()), received)
    }

    @Test
    fun linkEventsAreConvertedAndRemovedListenerHearsNoMore() {
        val manager = MPaaSSyncManagerImpl()
        val events = mutableListOf<SyncConnectionEvent.Type>()
        val listener = com.cytavel.sync.service.SyncConnectListener { events.add(it.type) }
        manager.addConnectionListener(listener)
        manager.initialize(context)
        // no sync server: the link starts (linking) and breaks; a broken combined link is still
        // connecting (the failure comes with the connect timeout)
        assertEquals(listOf(SyncConnectionEvent.Type.Connecting, SyncConnectionEvent.Type.Connecting), events)
        assertFalse(manager.isConnected())

        manager.removeConnectionListener(listener)
        manager.appToForeground()
        assertEquals(2, events.size)
    }
}
