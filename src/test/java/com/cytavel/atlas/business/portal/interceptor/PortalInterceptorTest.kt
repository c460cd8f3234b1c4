package com.cytavel.atlas.business.portal.interceptor

import android.app.Application
import android.content.Intent
import com.sankuai.waimai.router.common.DefaultUriRequest
import com.sankuai.waimai.router.core.UriCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalInterceptorTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private var passedOn = 0
    private val callback = object : UriCallback {
        override fun onNext() { passedOn++ }
        override fun onComplete(resultCode: Int) {}
    }

    /** A route to the home screen brings the existing home to the top instead of stacking a new one. */
    @Test
    fun homeRouteReusesTheHomeScreen() {
        val request = DefaultUriRequest(context, "hellopet://app/portal")
        PortalInterceptor().intercept(request, callback)

        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, request.intentFlags)
        assertEquals(1, passedOn)
    }

    @Test
    fun flagsTheCallerSetAreKept() {
        val request = DefaultUriRequest(context, "hellopet://app/portal").setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        PortalInterceptor().intercept(request, callback)

        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            request.intentFlags)
        assertEquals(1, passedOn)
    }
}
