package com.cytavel.atlas.application.task

import android.app.Application
import com.cytavel.bundlelibrary.phWeb.PhAgencyActivity
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriRequest
import com.cytavel.router.listener.OnCompleteListener
import com.cytavel.startup.TaskDispatcher
import com.cytavel.userbundle.business.login.LoginActivity
import com.pet.circle.main.PostCardActivity
import com.pet.virtual.main.PetUserCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// the app's links through the router as the start registers it (UriRouterTask), under a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UriRouterTaskTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun registerTheRouter() {
        TaskDispatcher.init(app, false)
        UriRouterTask(false, "pro").run()
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
        // the start tasks keep the first application they are given: a later start's tasks would run on this one
        TaskDispatcher::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
    }

    /** The page the link opened, or the router's error code. */
    private fun open(request: HelloUriRequest): String {
        var error = 0
        request.setCompleteListener(object : OnCompleteListener {
            override fun onSuccess(request: HelloUriRequest) {}

            override fun onError(request: HelloUriRequest, resultCode: Int) {
                error = resultCode
            }
        }).start()
        return shadowOf(app).nextStartedActivity?.component?.className ?: "error $error"
    }

    private fun open(link: String) = open(HelloRouter.createUriRequest(app, link))

    @Test
    fun theAppsLinksReachTheirRoutesUnderEachOfItsSchemesAndHosts() {
        assertEquals(LoginActivity::class.java.name, open(HelloRouter.createPathRequest(app, "/user/login")))
        assertEquals(PostCardActivity::class.java.name, open("petapp://app.example/pet/publish?from=4"))
        assertEquals(PostCardActivity::class.java.name, open("cynorex://app.example/pet/publish"))
        assertEquals(PetUserCenterActivity::class.java.name, open("petapp://petapp.example/pet/minePage?userId=7"))
        assertEquals("error 404", open("petapp://app.example/pet/none"))
        assertEquals("web links are not routes", "error 403", open("https://app.example/pet/publish"))
    }

    @Test
    fun webStarterHandsTheAppsOwnLinksToTheRouterAndUnroutedOnesToTheWebContainer() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        WebStarter.from(app).setUrl("petapp://petapp.example/pet/minePage?userId=7").start()
        ShadowLooper.idleMainLooper()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(PetUserCenterActivity::class.java.name, page.component!!.className)
        assertEquals("7", page.data!!.getQueryParameter("userId"))

        WebStarter.from(app).setUrl("petapp://app.example/pet/none").start()
        ShadowLooper.idleMainLooper()
        assertEquals(PhAgencyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
