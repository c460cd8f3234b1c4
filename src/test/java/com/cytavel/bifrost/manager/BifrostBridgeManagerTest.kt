package com.cytavel.bifrost.manager

import android.app.Application
import com.cytavel.bifrost.jsbridge.businessApi.BiFrostLiveCaptureAPI
import com.cytavel.bifrost.jsbridge.businessApi.BiFrostLiveScreenControlAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostPlatformAPI
import com.cytavel.bifrost.pay.PayMPassService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BifrostBridgeManagerTest {

    @Test
    fun `a tiny app's bridge call finds the plugin of its module`() {
        val services = BifrostBridgeManager.instance.getBifrostBridgeServiceMap()

        assertEquals(PayMPassService::class.java, services["platformPay"])
        assertEquals(BiFrostPlatformAPI::class.java, services["mpaas_platform"])
        assertEquals(BiFrostLiveScreenControlAPI::class.java, services["live-player"])
        assertEquals(BiFrostLiveCaptureAPI::class.java, services["Hippo"])
    }
}
