package com.cytavel.atlas.business.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.dbbundle.DBHelper
import com.cytavel.push.dispatcher.PushDispatcherBroadcastImpl
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.observer.model.AppState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// Push and long-link messages as the push dispatcher and the socket kit broadcast them to the
// manifest's receivers, with the app in the background.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThroughMessageReceiverTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    // the app state is one per process: a later test (a pasted command's clipboard read) would find the app in the background
    private val earlierBackGround = AppState.getInstance().backGroundState.value

    @After
    fun earlierAppState() {
        // an unset state reads as the foreground (its observers take no null)
        AppState.getInstance().setBackGround(earlierBackGround ?: false)
    }

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A GeTui pass-through message is dispatched by its code; an 8888 message shows as a notification, one without a known code shows nothing. */
    @Test
    fun passThroughMessagesNotifyByTheirCode() {
        // the app in the background, as the process is with no screen of it shown (an earlier start's home, still
        // started in this process, would keep the app state in the foreground)
        AppState.getInstance().setBackGround(true)
        val dispatcher = PushDispatcherBroadcastImpl()
        dispatcher.sendGtMessage(app, """{"code":7777,"content":"无人处理"}""", "个推")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)

        dispatcher.sendGtMessage(app, """{"code":8888,"content":"你关注的猫屋开播了"}""", "个推")
        shadowOf(Looper.getMainLooper()).idle()
        val shown = notifications.allNotifications.single()
        assertEquals("你关注的猫屋开播了", shown.extras.getCharSequence("android.text").toString())
    }

    /** Each shown notification, tapped, hands on its own message, not the one shown last. */
    @Test
    fun eachNotificationOpensItsOwnMessage() {
        AppState.getInstance().setBackGround(true)
        val dispatcher = PushDispatcherBroadcastImpl()
        dispatcher.sendGtMessage(app, """{"code":8888,"content":"第一条"}""", "个推")
        dispatcher.sendGtMessage(app, """{"code":8888,"content":"第二条"}""", "个推")
        shadowOf(Looper.getMainLooper()).idle()
        val first = notifications.allNotifications.single { it.extras.getCharSequence("android.text").toString() == "第一条" }
        assertTrue(shadowOf(first.contentIntent).savedIntent.getStringExtra("content_notification_msg")!!.contains("第一条"))
    }

    /** A kicked notice on the long link tells the user why and signs them out. */
    @Test
    fun kickedNoticeSignsTheUserOut() {
        DBHelper.init(app)
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
        broadcast(Intent("com.talrelia.cksocketkit.socketmanager.action_tcp_notify")
            .putExtra("com.talrelia.cksocketkit.socketmanager.notifyCode", "1005")
            .putExtra("com.talrelia.cksocketkit.socketmanager.notifyBody", """{"code":5001,"content":"账号已在别处登录"}"""))
        fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
            else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        assertTrue(texts(ShadowToast.getLatestToast().view!!).contains("账号已在别处登录"))
        // the logout runs on the command's IO thread
        val deadline = System.currentTimeMillis() + 5_000
        while (DBAccessor.getInstance().userAccessor.token != null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNull(DBAccessor.getInstance().userAccessor.token)
    }
}
