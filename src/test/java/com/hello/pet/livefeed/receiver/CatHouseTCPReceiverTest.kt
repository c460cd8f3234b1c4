package com.hello.pet.livefeed.receiver

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.chat.ICatHouseChatMessage
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

private const val ACTION = "com.talrelia.cksocketkit.socketmanager.action_tcp_notify"

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatHouseTCPReceiverTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<BlockChatMessageItemData>()
    private val listener = object : ICatHouseChatMessage {
        override fun onMessage(message: BlockChatMessageItemData) {
            received += message
        }
    }

    @Before
    fun listen() = CatHouseChatManager.getInstance().addListener(listener)

    // the chat manager is process-wide: leave it without this test's listener
    @After
    fun stopListening() = CatHouseChatManager.getInstance().removeListener(listener)

    private fun push(code: String, body: String) = CatHouseTCPReceiver().onReceive(
        context,
        Intent(ACTION)
            .putExtra("com.talrelia.cksocketkit.socketmanager.notifyCode", code)
            .putExtra("com.talrelia.cksocketkit.socketmanager.notifyBody", body)
    )

    @Test
    fun liveRoomChatMessageReachesTheRoomListeners() {
        val body = """{"catHouseId":"house-1","sockettype":"message","messageType":2,"message":"喵"}"""
        push(CatHouseTCPReceiver.CODE_CHAT_MESSAGE, body)

        assertEquals(1, received.size)
        assertEquals("house-1", received[0].catHouseId)
        assertEquals("喵", received[0].message)
        // the raw socket text rides along for fields the model does not map
        assertEquals(body, received[0].notifyBody)
    }

    @Test
    fun feedMessagesAreNormalisedBeforeDispatch() {
        push(CatHouseTCPReceiver.CODE_CHAT_MESSAGE, """{"catHouseId":"h","messageType":1,"feedType":3}""")
        push(CatHouseTCPReceiver.CODE_CHAT_MESSAGE, """{"catHouseId":"h","messageType":10,"message":"x"}""")

        assertEquals(0, received[0].feedType)
        assertEquals("投喂了1次冻干", received[1].message)
    }

    @Test
    fun popupNotifyBecomesALocalPushAndNotAChatMessage() {
        val pushes = mutableListOf<Intent>()
        val pushReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                pushes += intent
            }
        }
        val local = LocalBroadcastManager.getInstance(context)
        local.registerReceiver(pushReceiver, IntentFilter("com.hello.pet.pushopen.notify"))
        try {
            push(CatHouseTCPReceiver.CODE_POPUP_INTERACTION, """{"sockettype":"popupNotify","title":"有新粉丝"}""")
        } finally {
            local.unregisterReceiver(pushReceiver)
        }

        assertTrue(received.isEmpty())
        assertEquals("有新粉丝", pushes.single().getStringExtra("title"))
    }

    @Test
    fun undecodableBodyIsDroppedWithoutReachingListeners() {
        push(CatHouseTCPReceiver.CODE_CHAT_MESSAGE, "not json")
        push("9999", """{"catHouseId":"h"}""")

        assertTrue(received.isEmpty())
    }
}
