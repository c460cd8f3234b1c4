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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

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

    private fun privacyDialogOf(portal: PortalActivity): Dialog {
        val privacy = portal.supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment
        return privacy.dialog!!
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
    }

    @Test
    @Config(application = ConsentedStart::class)
    fun aStartWithConsentStoredOpensTheHome() {
        // an earlier test's home, still open in the shared sandbox, would hear this one's tab changes
        RegisterManager.getInstance().tabChangeListeners.clear()
        // the home opens, and opens again once backed out of, in a process whose mPaaS start is done
        repeat(2) {
            val home = Robolectric.buildActivity(PortalActivity::class.java).setup()
            ShadowLooper.idleMainLooper()
            assertEquals("petMain", home.get().registerTabView.currentRegisterData.pageName)
            home.pause().stop().destroy()
        }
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

// A process start with the consent stored by an earlier run.
class ConsentedStart : RealApplication() {
    override fun onCreate() {
        SPHandle.getInstance(this, "sp_hello_bike_app").putBoolean("sp_is_user_agree_privacy", true)
        super.onCreate()
    }
}
