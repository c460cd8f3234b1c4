package com.pet.virtual.main

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.magiccube.loader.CardScript
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.servicemanager.PetServiceManager
import com.pet.virtual.main.service.PetUserRelativeDataService
import com.pet.virtual.main.setting.SettingActivity
import com.pet.virtual.main.utils.ConfigData
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetUserCenterFragmentTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
    }

    // the sandbox is shared: the next test starts signed out
    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        SPHandle.getInstance(RuntimeEnvironment.getApplication(), "sp_miaowa_shareinfo").remove("key_miaowa_id")
        ConfigCenterManager.resetInstance()
    }

    /** The "me" tab opens the profile with its three lists: moments, care records, subscriptions. */
    @Test
    fun meTabOpensTheProfileWithItsThreeLists() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
        PetDataCache.init(app)
        // the user-relation service as the pet module's start registers it
        PetServiceManager.register("USERRELATION_DATESERVICE", PetUserRelativeDataService().apply { init(app) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = PetUserCenterFragment.newInstance("petMe")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = me.requireView().findViewById<ViewPager>(R.id.rl_userinfo_viewpager)
        val tabs = me.requireView().findViewById<TabLayout>(R.id.rl_tab_layout)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf("猫友圈", "关爱记录", "订阅"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the host's own page shows its settings button, which opens the settings
        val setting = me.requireView().findViewById<View>(R.id.iv_mine_setting)
        assertTrue(setting.isShown && setting.width > 0 && setting.height > 0)
        setting.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Another user's page opens, and its ⋯ menu blocks the user once both alerts are confirmed. */
    @Test
    fun anotherUsersPageOpensAndItsMenuBlocksTheUser() {
        val app = RuntimeEnvironment.getApplication()
        // signed in as u-1, as the login stores it
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.token ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        SPHandle.getInstance(app, "sp_miaowa_shareinfo").putString("key_miaowa_id", "u-1")
        PetDataCache.init(app)
        PetServiceManager.register("USERRELATION_DATESERVICE", PetUserRelativeDataService().apply { init(app) })
        // the block alerts' cards, named by the bundled alert config and served by the style server
        PetAlertPreload.getInstance().init(app, "pro")
        val blockUrl = await { PetAlertPreload.getInstance().getUrl("pet_mine_header_block") }
        val confirmUrl = await { PetAlertPreload.getInstance().getUrl("pet_mine_focus_action_sheet") }
        CardScript.serveStyle(blockUrl)
        CardScript.serveStyle(confirmUrl)
        // the page takes the alert urls once per process: an earlier page in this sandbox may have taken them before the config was read
        ConfigData::class.java.getDeclaredField("isInited").apply { isAccessible = true }.setBoolean(null, false)

        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            // /pet/minePage with the user's id, as a fan's avatar opens it
            val page = Robolectric.buildActivity(PetUserCenterActivity::class.java,
                Intent(app, PetUserCenterActivity::class.java).putExtra("userId", "u-2")).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idle()

            val more = page.findViewById<View>(R.id.iv_mine_more)
            assertTrue(more.isShown && more.width > 0 && more.height > 0)
            more.performClick()
            val blockAlert = await { CardScript.shownCard() }
            CardScript.callNative(blockAlert, mapOf("blockConfirm" to 1))
            // a second alert asks again before the block is sent
            CardScript.callNative(await { CardScript.shownCard()?.takeIf { it !== blockAlert } }, mapOf("blockClick" to 1))

            val shield = generateSequence { gateway.posted.poll(10, TimeUnit.SECONDS) }.map { JSONObject(it) }
                .first { it.getString("action") == "pet.social.app.user.shield" }
            assertEquals("u-2", shield.getString("shieldUserId"))
        }
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }
}
