package io.rong.pet.activity

import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.hello.pet.R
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

// A signed-in user who is not yet in the group sees the join button on the group's home page,
// and its tap asks the server to take the user in; the back arrow and share icon show, the arrow closes the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupHomePageActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        SPHandle.getInstance(app, "sp_miaowa_shareinfo").putString("key_miaowa_id", "u-1")
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        SPHandle.getInstance(app, "sp_miaowa_shareinfo").remove("key_miaowa_id")
        ConfigCenterManager.resetInstance()
    }

    private fun <T> idleUntil(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun joinButtonOfAGroupNotJoinedSendsTheJoinAndTheBackArrowClosesThePage() {
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            gateway.answersByAction["pet.social.app.im.group.homepage"] =
                """{"code":0,"msg":"","data":{"groupId":"grp-1","inGroup":0,"unmatchedThresholds":[]}}"""
            val intent = Intent(app, GroupHomePageActivity::class.java).putExtra(GroupHomePageActivity.GROUP_ID, "grp-1")
            val screen = Robolectric.buildActivity(GroupHomePageActivity::class.java, intent).setup().visible().get()
            assertEquals("pet.social.app.im.group.homepage", JSONObject(idleUntil { gateway.posted.poll() }).getString("action"))

            val join = screen.findViewById<TextView>(R.id.tv_enjoy_group)
            idleUntil { join.takeIf { it.isShown && it.width > 0 } }
            assertEquals("加入", join.text.ifEmpty { join.hint }.toString())
            join.performClick()
            val request = JSONObject(idleUntil { gateway.posted.poll() })
            assertEquals("pet.social.app.im.group.in", request.getString("action"))
            assertEquals("grp-1", request.getString("groupId"))
            assertEquals("u-1", request.getString("userId"))

            val back = screen.findViewById<android.view.View>(R.id.iv_back)
            val share = screen.findViewById<android.view.View>(R.id.iv_share)
            assertTrue(back.width > 0 && back.height > 0 && share.width > 0 && share.height > 0)
            back.performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
