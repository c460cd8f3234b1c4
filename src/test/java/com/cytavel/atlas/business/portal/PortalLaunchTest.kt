package com.cytavel.atlas.business.portal

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cytavel.atlas.application.CytaVelApp
import com.cytavel.atlas.application.RealApplication
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.view.RegisterTabView
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.atlas.UpRecordU
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.cytavel.bifrost.BifrostServiceImpl
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.hello.pet.R
import com.pet.virtual.main.SearchStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middleware.tablibrary.view.TabItemView
import com.cytavel.networking.http.core.Fetch
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter
import com.hello.pet.livefeed.PetHomeBaseFragment
import com.pet.chat.PetConversationListFragment
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import java.time.Duration
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * U01: the manifest's application starts the app delegate; the home screen asks for consent first and
 * only then runs the start tasks and lays out its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class PortalLaunchTest {

    @Before
    fun noStartYet() {
        UpRecordU.applicationEndMillis = 0
    }

    // SPHandle keeps one handle per file for the whole process: the consent given here must not reach
    // the next test's application (the start reads it when the application is created).
    @After
    fun dropConsent() {
        SPHandle.getInstance(RuntimeEnvironment.getApplication(), "sp_hello_bike_app").remove("sp_is_user_agree_privacy")
        val handles = SPHandle::class.java.getDeclaredField("INSTANCES")
        handles.isAccessible = true
        (handles.get(null) as MutableMap<*, *>).clear()
        // the start turns on the process-wide OAID cache
        DeviceInfoUtil.cacheEnabled = false
    }

    /**
     * The start up to the home, then the home's pet requests with plain bodies to a local gateway (the
     * start's first calls are encrypted and fail on this host, see the README); then the user signs in.
     */
    private fun startAndSignIn(): Pair<ActivityController<PortalActivity>, LocalGateway> {
        // an earlier test's home, still open in the shared sandbox, would hear this one's tab changes
        RegisterManager.getInstance().tabChangeListeners.clear()
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible()
        ShadowLooper.idleMainLooper()
        privacyDialogOf(portal.get()).findViewById<View>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        val gateway = LocalGateway(BizTypeEnum.PET.bizType)
        // as the login stores the user and tells the app
        SPHandle.getInstance(portal.get(), "sp_miaowa_shareinfo").putString2("key_miaowa_id", "fan-1")
        DBAccessor.getInstance().userAccessor.setUserId(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
        return portal to gateway
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun LocalGateway.sent(action: String) = posted.firstOrNull { JSONObject(it).optString("action") == action }

    private fun privacyDialogOf(portal: PortalActivity): Dialog {
        val privacy = portal.supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment
        return privacy.dialog!!
    }

    /**
     * U08/U12: once the user signs in, the home counts the unread messages on the circle tab and fetches its
     * config; it rolls in the search hint and sends its launch request; a blank hint keeps the plain icon and
     * is asked for again on the next return.
     */
    @Test
    fun signedInHomeCountsItsBadgeAndRollsInTheSearchHint() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            gateway.answersByAction["pet.user.app.chat.getUnReadMsgNumber"] = """{"code":0,"data":{"number":7}}"""
            gateway.answersByAction["pet.user.app.home.getSearchContent"] = """{"code":0,"data":{"text":" "}}"""
            HelloRouter.getService(IAccountService::class.java)!!.notifyLoginSuccess()
            val circle = RegisterManager.getInstance().getRegisterByName("petCircle").data!!.inactiveItem!!
            await { circle.url == "7" }
            await { gateway.sent("pet.user.app.home.getConfigV2") != null }
            assertEquals("fan-1", JSONObject(gateway.sent("pet.user.app.home.getConfigV2")!!).getString("userId"))

            portal.pause().resume()
            val hint = portal.get().findViewById<TextView>(R.id.pet_search_enter_content)!!
            val home = portal.get().supportFragmentManager.fragments.first { it is PetHomeBaseFragment } as PetHomeBaseFragment
            await { gateway.sent("pet.user.app.home.getSearchContent") != null && home.isLoading == false }
            assertEquals(View.GONE, hint.visibility)
            gateway.answersByAction["pet.user.app.home.getSearchContent"] = """{"code":0,"data":{"text":"附近的猫"}}"""
            portal.pause().resume()
            await { hint.visibility == View.VISIBLE && hint.text.toString() == "附近的猫" }

            await { gateway.sent("pet.user.app.getCityInfo") != null }
        }
        DBAccessor.getInstance().userAccessor.clearUser()
    }

    /** U15: a second tap on the chat tab reloads its conversations; after a logout the home tab shows again. */
    @Test
    fun chatTabReloadsOnASecondTapAndGivesWayToTheHomeOnLogout() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            val tabs = portal.get().registerTabView
            portal.get().switchTab("petChat")
            ShadowLooper.idleMainLooper()
            assertEquals("petChat", tabs.currentRegisterData.pageName)
            val list = portal.get().supportFragmentManager.fragments.first { it is PetConversationListFragment }
            val conversations = ViewModelProvider(list).get(ConversationListViewModel::class.java).conversationListLiveData
            val shown = conversations.value
            val chatItem = tabs.findViewById<LinearLayout>(R.id.register_tab_llt)!!
                .getChildAt(RegisterManager.getInstance().indexOfName("petChat")) as TabItemView
            tabs.clickItemView(chatItem, RegisterManager.getInstance().getRegisterByName("petChat"), true)
            ShadowLooper.idleMainLooper()
            assertTrue("the list was loaded again", conversations.value !== shown)

            HelloRouter.getService(IAccountService::class.java)!!.notifyLogout()
            ShadowLooper.idleMainLooper()
            assertEquals("petMain", tabs.currentRegisterData.pageName)
        }
        DBAccessor.getInstance().userAccessor.clearUser()
    }

    @Test
    fun launchAsksForConsentThenStartsTheAppAndShowsTheHome() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RealApplication)
        assertSame(app, CytaVelApp.cytaVelApp.application)
        assertSame("the crash protection knows the app from its start", app, StartupProtectionManager.getApplication())

        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val privacy = privacyDialogOf(portal)
        assertTrue(privacy.isShowing)
        assertEquals(0L, UpRecordU.applicationEndMillis)
        assertFalse(PrivacyUtils.isPrivacyAgreed(app))

        privacy.findViewById<View>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(PrivacyUtils.isPrivacyAgreed(app))
        assertTrue("start tasks ran to the end", UpRecordU.applicationEndMillis > 0)
        assertTrue("the container service is registered", BiFrostServiceManager.getBiFrostService() is BifrostServiceImpl)
        assertFalse(privacy.isShowing)
        val tabs = portal.registerTabView
        assertNotNull(tabs)
        assertTrue(tabs is RegisterTabView)
        assertSame(tabs, portal.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        // the home tab is laid out and selected first; the chat and circle tabs are laid out beside it
        val home = RegisterManager.getInstance().getRegisterByName("petMain").data!!
        val chat = RegisterManager.getInstance().getRegisterByName("petChat").data!!
        val circle = RegisterManager.getInstance().getRegisterByName("petCircle").data!!
        assertEquals("petMain", tabs.currentRegisterData.pageName)
        val titles = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.id == R.id.tv_tab_text) titles += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(tabs)
        assertTrue(titles.toString(), titles.containsAll(listOf(home.activeItem!!.title, chat.inactiveItem!!.title, circle.inactiveItem!!.title)))

        // U17: the home's search icon opens the search page through the router
        val started = shadowOf(app)
        while (started.nextStartedActivity != null) continue
        portal.findViewById<View>(R.id.iv_search_cat_house)!!.performClick()
        ShadowLooper.idleMainLooper()
        val search = started.nextStartedActivity
        assertEquals(SearchStartActivity::class.java.name, search.component!!.className)
        assertEquals(1, search.getIntExtra("channel", 0))
    }

    @Test
    fun refusingTwiceClosesTheAppWithoutStartingIt() {
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        privacyDialogOf(portal).findViewById<View>(R.id.disagree)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(portal.isFinishing)

        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(R.id.sign_out_tv)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(portal.isFinishing)
        assertFalse(PrivacyUtils.isPrivacyAgreed(portal))
        assertEquals(0L, UpRecordU.applicationEndMillis)
    }
}
