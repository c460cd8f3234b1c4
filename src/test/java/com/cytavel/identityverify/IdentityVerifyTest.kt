package com.cytavel.identityverify

import android.app.Activity
import android.app.Application
import com.cytavel.bundlelibrary.web.WebFragment
import com.cytavel.identityverify.activity.IdentityVerifyActivity
import com.cytavel.identityverify.model.IdentityAuthResult
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// The identity check runs as an H5 page in IdentityVerifyActivity; when the screen closes,
// the caller's listener hears the result that the page's bridge left on the activity.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentityVerifyTest {

    private val heard = mutableListOf<String>()
    private val listener = object : IdentityVerifyListener {
        override fun onSuccess(token: String?) { heard += "ok:$token" }
        override fun onFail(token: String?) { heard += "fail:$token" }
    }

    @After
    fun tearDown() {
        IdentityVerifyActivity.listeners.clear()
    }

    private fun openCheck(url: String): ActivityController<IdentityVerifyActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        IdentityVerify.start(caller, url, "auth-1", "13800000000", listener)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(IdentityVerifyActivity::class.java, intent).setup()
    }

    @Test
    fun checkPageLoadsAndASuccessfulResultReachesTheListenerOnClose() {
        val controller = openCheck("https://h5.test/identity/verify")
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.web_container) as WebFragment
        assertEquals("https://h5.test/identity/verify", shadowOf(fragment.webView).lastLoadedUrl)

        controller.get().authResult = IdentityAuthResult().apply { authResult = "SUCCESS"; authToken = "tk-9" }
        controller.pause().stop().destroy()

        assertEquals(listOf("ok:tk-9"), heard)
        assertTrue(IdentityVerifyActivity.listeners.isEmpty())
    }

    @Test
    fun closingWithoutAResultOrWithAFailedOneTellsTheListenerItFailed() {
        openCheck("https://h5.test/identity/verify").pause().stop().destroy()

        val failed = openCheck("https://h5.test/identity/verify")
        failed.get().authResult = IdentityAuthResult().apply { authResult = "fail"; authToken = "tk-2" }
        failed.pause().stop().destroy()

        assertEquals(listOf("fail:null", "fail:tk-2"), heard)
    }
}
