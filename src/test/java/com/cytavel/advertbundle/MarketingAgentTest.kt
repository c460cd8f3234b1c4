package com.cytavel.advertbundle

import android.app.Application
import android.os.Looper
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.callback.ApiFailedCallback
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.networking.http.core.callback.ApiSuccessCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Marketing requests go to the marketing server only for the actions on the allow list.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketingAgentTest {

    private class Request(action: String) : BaseApiModel() {
        init { setAction(action) }
    }

    private class Results : ApiFailedCallback, ApiSuccessCallback<Model> {
        val heard = mutableListOf<String>()
        override fun onApiFailed(code: Int, msg: String?) { heard += "failed $code $msg" }
        override fun onApiSuccess(data: Model?) { heard += "success" }
    }

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply { strictMode = false; httpCacheEnabled = false })
    }

    @Test
    fun anActionOffTheAllowListFailsAndIsNotSent() {
        LocalGateway(BizTypeEnum.MARKETING.bizType).use { gateway ->
            val results = Results()
            MarketingAgent.enqueueMarketing(Request("marketing.share.award"), false, object : ApiObserver<Model>(results) {})
            MarketingAgent.enqueueMarketingAction("marketing.share.award", false, Request("marketing.share.award"),
                object : ApiObserver<Model>(results) {})
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(List(2) { "failed -1 action 未添加到白名单！" }, results.heard)
            assertTrue(gateway.posted.isEmpty())
        }
    }
}
