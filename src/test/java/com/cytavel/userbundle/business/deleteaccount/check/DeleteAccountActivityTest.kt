package com.cytavel.userbundle.business.deleteaccount.check

import android.app.Application
import android.os.Looper
import android.widget.EditText
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.atlas.application.task.UriRouterTask
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.core.ConfigItem
import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.hiubt.HiUBT
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.FetchProxy
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.startup.TaskDispatcher
import com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountSelectActivity
import com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity
import com.hello.pet.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The signed-in user confirms the deletion with the SMS code; the gateway checks it, and after
// the confirmation dialog the account is deleted, the user logged out and the success screen opened.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeleteAccountActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    private val bodies = LinkedBlockingQueue<String>()

    /** The gateway: answers each request in turn with the next of [answers]. */
    private fun serve(vararg answers: String) {
        Thread {
            for (answer in answers) {
                server.accept().use { socket ->
                    val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                    var length = 0
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.isEmpty()) break
                        if (line.lowercase().startsWith("content-length:")) length = line.substring(15).trim().toInt()
                    }
                    val body = CharArray(length)
                    var read = 0
                    while (read < length) read += reader.read(body, read, length - read)
                    bodies.add(String(body))
                    val bytes = answer.toByteArray()
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                        "Connection: close\r\nContent-Length: ${bytes.size}\r\n\r\n").toByteArray() + bytes)
                    socket.getOutputStream().flush()
                }
            }
        }.start()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next request the gateway got, while the screen goes on with its work. */
    private fun nextBody(): JSONObject {
        var body: String? = null
        idleUntil { bodies.poll().also { body = it } != null }
        return JSONObject(body!!)
    }

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        HLEnvironmentDBHelper.init(app)
        // the gateway client as the start sets it up (plain requests, as in a debug build), with
        // the signed-in user's token on every call
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        for (gateway in listOf(BizTypeEnum.PLATFORM, BizTypeEnum.HICTHREGISTERGW)) {
            FetchProxy.retrofitCache.remove(gateway.bizType)
            EnvironmentManger.getInstance().getEnvironment(gateway.bizType)
                .setApiServerUrl("http://${server.inetAddress.hostAddress}:${server.localPort}/api")
        }
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        server.close()
        for (gateway in listOf(BizTypeEnum.PLATFORM, BizTypeEnum.HICTHREGISTERGW)) {
            FetchProxy.retrofitCache.remove(gateway.bizType)
            EnvironmentManger.getInstance().getEnvironment(gateway.bizType).refresh()
        }
        ConfigCenterManager.resetInstance()
        // the start tasks keep the first application they are given
        TaskDispatcher::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun checkedCodeDeletesTheAccountLogsOutAndOpensTheSuccessScreen() {
        serve("""{"code":0,"msg":"","data":{"verifyCode":"v-77"}}""", """{"code":0,"msg":""}""")
        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the phone and code fields, the get-code and submit buttons are on screen with a size; the submit button reads 确认注销
        assertTrue(listOf(R.id.mobile_phone_edt, R.id.mobile_code_tv, R.id.mobile_code_edt, R.id.mobile_code_submit_tv)
            .all { activity.findViewById<android.view.View>(it).height > 0 })
        assertEquals("确认注销", activity.findViewById<android.widget.TextView>(R.id.mobile_code_submit_tv).text.toString())
        activity.findViewById<EditText>(R.id.mobile_phone_edt).setText("13800000001")
        activity.findViewById<EditText>(R.id.mobile_code_edt).setText("1234")
        activity.findViewById<android.view.View>(R.id.mobile_code_submit_tv).performClick()

        val check = nextBody()
        assertEquals("user.account.deleteCheck", check.getString("action"))
        assertEquals("13800000001", check.getString("mobile"))
        assertEquals("1234", check.getString("code"))

        // the confirmation dialog that the check's answer brings up
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<android.view.View>(R.id.confirm_btn) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm_btn).performClick()
        val delete = nextBody()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("user.account.delete", delete.getString("action"))
        assertEquals("v-77", delete.getString("verifyCode"))
        assertEquals(DeleteAccountSuccessActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className)
        idleUntil { DBAccessor.getInstance().userAccessor.loginInfo == null }
        assertNull(DBAccessor.getInstance().userAccessor.guid)
    }

    @Test
    fun userWithADriverIdentityIsSentToTheDriverCancellationPage() {
        serve("""{"code":0,"msg":"","data":{"result":true}}""")
        val activity = Robolectric.buildActivity(DeleteAccountSelectActivity::class.java).setup().visible().get()
        activity.findViewById<android.view.View>(R.id.delete_account_usr).performClick()
        nextBody()
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<android.view.View>(R.id.confirm_btn) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm_btn).performClick()
        assertEquals("https://m.app.example/AppHitchDriverApplyH5/latest/index.html#/cancel-driver?isFromUser=1",
            shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun deletionScreensReachedThroughTheRouterRecordNoRoutingError() {
        with(ConfigCenterManager.getInstanceOrThrow().repository.configCenterDatabase) {
            moduleItemDao().insert(ModuleItem("Platform", "1.0", 1, null))
            configItemDao().insert(ConfigItem("hlrouter_account_cancel", "boolean", "true", "update").apply { moduleCode = "Platform" })
        }
        TaskDispatcher.init(app, false)
        UriRouterTask(false, "pro").run()
        // events wait in HiUBT's queue while it has no tracker (an earlier start's comes back after)
        val tracker = HiUBT::class.java.getDeclaredField("impl").apply { isAccessible = true }
        val earlierTracker = tracker.get(HiUBT.getInstance()).also { tracker.set(HiUBT.getInstance(), null) }
        val queued = HiUBT::class.java.getDeclaredField("pending").apply { isAccessible = true }.get(HiUBT.getInstance()) as MutableList<*>
        queued.clear()
        try {
            val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
            DeleteAccountActivity.start(activity)
            DeleteAccountActivity.startWithVoluntaryWaiver(activity, true)
            DeleteAccountSuccessActivity.startActivity(activity)
            shadowOf(Looper.getMainLooper()).idle()
            // the latest start first
            assertEquals(listOf(DeleteAccountSuccessActivity::class.java.name, DeleteAccountActivity::class.java.name, DeleteAccountActivity::class.java.name),
                List(3) { shadowOf(activity).nextStartedActivity.component?.className })
            assertTrue(queued.none { it!!.javaClass.getDeclaredField("eventId").apply { isAccessible = true }.get(it) == "apmError_hlrouter" })
        } finally {
            tracker.set(HiUBT.getInstance(), earlierTracker)
        }
        ConfigCenterManager.getInstanceOrThrow().clearAll()
    }

    @Test
    fun titleBarShowsThePageTitleAndItsBackArrowClosesThePage() {
        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<TopBar>(R.id.top_bar)
        assertTrue(bar.height > 0)
        assertEquals("注销账号", bar.title.toString())
        val back = bar.findViewById<android.view.View>(R.id.left_img)
        assertTrue(back.width > 0 && back.height > 0)
        back.performClick()
        assertTrue(activity.isFinishing)
    }
}
