package com.cytavel.push.dispatcher

import android.app.Application
import com.cytavel.push.constant.PushConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushDispatcherTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A pass-through message from a push channel is handed to the app's own receiver as an inner broadcast. */
    @Test
    fun messageIsBroadcastToTheAppWithTitleContentAndChannel() {
        PushDispatcher.sendMessage(app, "猫舍", "{\"url\":\"petapp://app.example/app/home\"}", PushConstant.CHANNEL_JPUSH)

        val sent = shadowOf(app).broadcastIntents.single()
        assertEquals(PushConstant.ACTION_MESSAGE_RECEIVED, sent.action)
        assertEquals("猫舍", sent.getStringExtra(PushConstant.EXTRA_MESSAGE_TITLE))
        assertEquals("{\"url\":\"petapp://app.example/app/home\"}", sent.getStringExtra(PushConstant.EXTRA_MESSAGE_CONTENT))
        assertEquals(PushConstant.CHANNEL_JPUSH, sent.getStringExtra(PushConstant.EXTRA_PUSH_TYPE))
    }

    /** A message without content is dropped, while a notification and a vendor token result always go out. */
    @Test
    fun emptyMessageIsDroppedButNotificationsAndTokensAreSent() {
        PushDispatcher.sendMessage(app, "title", "", PushConstant.CHANNEL_JPUSH)
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())

        PushDispatcher.sendNotification(app, "", PushConstant.CHANNEL_JPUSH)
        PushDispatcher.sendFirmTokenResult(app, PushConstant.FIRM_XIAOMI, PushConstant.CHANNEL_JPUSH, "token-1")

        val sent = shadowOf(app).broadcastIntents
        assertEquals(listOf(PushConstant.ACTION_NOTIFICATION_RECEIVED, PushConstant.ACTION_FIRM_TOKEN_RESULT), sent.map { it.action })
        assertEquals(PushConstant.FIRM_XIAOMI, sent[1].getStringExtra(PushConstant.EXTRA_TOKEN_RESULT_FIRM))
        assertEquals("token-1", sent[1].getStringExtra(PushConstant.EXTRA_TOKEN_RESULT_DEVICE_TOKEN))
    }
}
