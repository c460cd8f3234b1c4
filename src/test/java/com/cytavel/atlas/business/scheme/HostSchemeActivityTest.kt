package com.cytavel.atlas.business.scheme

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.atlas.application.task.UriRouterTask
import com.cytavel.atlas.business.portal.presenter.PortalPresenterImpl
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.observer.AppLifecycleCallbacks
import com.cytavel.router.register.HelloRegisterConfig
import com.cytavel.router.register.HelloRouterRegister
import com.cytavel.router.register.RouterHost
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
import org.robolectric.shadows.ShadowLooper

/** A link to the app restarts it with the link before it has launched, and opens the tab it names once it runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostSchemeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val link = "cytavel://deeplink.example/app/home/chat"

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig())
    }

    @After
    fun tearDown() {
        PortalPresenterImpl.appLaunched = false
        ConfigCenterManager.resetInstance()
    }

    private fun open(): Intent? {
        Robolectric.buildActivity(HostSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun linkRestartsTheAppBeforeLaunchAndOpensItsTabAfter() {
        PortalPresenterImpl.appLaunched = false
        val restart = open()!!
        assertEquals(PortalActivity::class.java.name, restart.component!!.className)
        assertEquals(link, restart.getStringExtra("schemePath"))

        // the start's router (as UriRouterTask registers it) and activity tracking; the app's screen pauses as the
        // link's activity comes in front, so no activity is on top
        HelloRouterRegister.register(app, HelloRegisterConfig().apply {
            routerHost = object : RouterHost {
                override fun getScheme() = UriRouterTask.SCHEME
                override fun getHost() = UriRouterTask.HOST
            }
            interceptors = listOf(SchemeVersionInterceptor())
        })
        app.registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
        Robolectric.buildActivity(FragmentActivity::class.java).setup().pause()
        PortalPresenterImpl.appLaunched = true
        val tab = open()!!
        assertEquals(PortalActivity::class.java.name, tab.component!!.className)
        assertEquals("petChat", tab.getStringExtra("bottomTab"))
        assertEquals(link, tab.getStringExtra("originUrl"))
    }
}
