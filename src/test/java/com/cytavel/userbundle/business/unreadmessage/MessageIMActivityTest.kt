package com.cytavel.userbundle.business.unreadmessage

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.userbundle.environment.UserComponent
import com.cytavel.userbundle.remote.service.account.AccountRemoteServiceImpl
import com.hello.pet.R
import com.talrelia.cknetworking.socketmanager.CKNetworking
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The message centre loads the signed-in user's messages from the platform server; a load that
// fails leaves the empty page, whose 重新加载 asks again.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageIMActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        DBHelper.init(app)
        HLEnvironmentDBHelper.init(app)
        UserComponent.getInstance().init("pro")
        // the old-style requests' client as a debug build has it (an app start leaves the encrypting one)
        CKNetworking.getInstance().buildClient(OkHttpClient())
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-35").put("token", "tok").put("key", "k").put("ticket", "t").toString())
    }

    // the user module's environment is process-wide and stays in the environment register, where a
    // later test's gateway would point it, and the module's own requests, at itself too
    @After
    fun forgetUserEnvironment() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        MessageReposity.reset()
        val environment = UserComponent.getInstance().environment
        UserComponent::class.java.getDeclaredField("environment").apply { isAccessible = true }.set(UserComponent.getInstance(), null)
        (UpdateEnvironmentManager::class.java.getDeclaredField("environments").apply { isAccessible = true }
            .get(UpdateEnvironmentManager.getInstance()) as MutableList<*>).remove(environment)
    }

    private fun next(gateway: LocalGateway): JSONObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.posted.poll(20, TimeUnit.MILLISECONDS)?.let { return JSONObject(it) }
        }
        throw AssertionError("nothing sent")
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun messagesLoadAndAFailedLoadIsReloaded() {
        val list = JSONObject().put("code", 0).put("data", JSONObject().put("hbaseMessageTabList",
            JSONArray().put(JSONObject().put("msgId", "m-1").put("msgTitle", "喂猫提醒").put("msgContent", "咪咪饿了"))))
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":500,"msg":"服务繁忙"}""", list.toString()).use { gateway ->
            val screen = Robolectric.buildActivity(MessageIMActivity::class.java).setup().visible().get()
            val first = next(gateway)
            assertEquals("use.msg.tab.getMessageList", first.getString("action"))
            assertEquals(DBAccessor.getInstance().userAccessor.guid, first.getString("userGuid"))
            idleUntil { screen.findViewById<View>(R.id.loading_message_view).visibility == View.GONE }

            screen.findViewById<View>(R.id.empty_reload_tv).performClick()
            assertEquals("use.msg.tab.getMessageList", next(gateway).getString("action"))
            idleUntil { "喂猫提醒" in texts(screen.window.decorView) }
            assertTrue(texts(screen.window.decorView).toString(), "咪咪饿了" in texts(screen.window.decorView))
        }
    }

    // other parts ask the account service for the unread count that the message list last gave
    @Test
    fun theAccountServiceAnswersTheUnreadCount() {
        val list = JSONObject().put("code", 0).put("data", JSONObject().put("newMsgCount", 3))
        LocalGateway(BizTypeEnum.PLATFORM.bizType, list.toString()).use {
            var heard: Int? = null
            MessageReposity.refreshUnread(app) { heard = it }
            idleUntil { heard != null }
            assertEquals(3, AccountRemoteServiceImpl().mineInfo.getUnreadCount(app))
        }
    }
}
