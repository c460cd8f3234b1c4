package io.rong.pet.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.hello.pet.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A group's owner binds one of the cat houses offered for the group the screen was opened for.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupBindHouseListActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        SPHandle.getInstance(app, "sp_miaowa_shareinfo").putString("key_miaowa_id", "u-1")
    }

    @After
    fun tearDown() {
        SPHandle.getInstance(app, "sp_miaowa_shareinfo").remove("key_miaowa_id")
        ConfigCenterManager.resetInstance()
    }

    // the screen's work runs on the main looper between the gateway's answers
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
    fun offeredHouseIsBoundToTheGroupTheScreenIsFor() {
        LocalGateway(BizTypeEnum.PET.bizType,
            """{"code":0,"msg":"","data":{"catHouseList":[{"catHouseId":"h-7","catHouseName":"小橘的家","bindStatus":"1"}]}}""",
            """{"code":0,"msg":"","data":{"success":true}}""").use { gateway ->
            val intent = Intent(app, GroupBindHouseListActivity::class.java).putExtra(GroupBindHouseListActivity.GROUP_ID, "grp-1")
            val screen = Robolectric.buildActivity(GroupBindHouseListActivity::class.java, intent).setup().get()
            val list = JSONObject(idleUntil { gateway.posted.poll() })
            assertEquals("pet.social.app.im.group.cathouse.canBindList", list.getString("action"))
            assertEquals("grp-1", list.getString("groupId"))

            // the offered house is listed, already chosen
            idleUntil { screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.takeIf { it.itemCount == 1 } }
            val bind = screen.findViewById<View>(R.id.tv_bind_house)
            assertEquals(View.VISIBLE, bind.visibility)
            bind.performClick()
            val request = JSONObject(idleUntil { gateway.posted.poll() })
            assertEquals("pet.social.app.im.group.cathouse.bind", request.getString("action"))
            assertEquals("grp-1", request.getString("groupId"))
            assertEquals("h-7", request.getString("catHouseId"))
            idleUntil { screen.isFinishing.takeIf { it } }
        }
    }
}
