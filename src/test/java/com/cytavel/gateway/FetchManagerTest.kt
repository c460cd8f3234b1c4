package com.cytavel.gateway

import android.app.Application
import com.cytavel.abtest.core.bean.AbRequest
import com.cytavel.abtest.core.net.AbService
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class FetchManagerTest {

    @Test
    fun bizTypeRetrofitPointsAtTheServiceOfTheEnvironmentAndIsKept() {
        Fetch.init(RuntimeEnvironment.getApplication(), Config())
        EnvironmentManger.getInstance().setEnvironmentName("uat")

        val retrofit = FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.HOTEL.bizType)

        // requests are sent to the provider's url, which the gateway interceptor puts in place of the placeholder base
        assertEquals("https://uat-a.mobility.example/hotel/api", FetchManager.getInstance().buildApiUrl(BizTypeEnum.HOTEL.bizType))
        assertSame(retrofit, FetchManager.instance.getRetrofitForBizType(BizTypeEnum.HOTEL.bizType))
    }

    @Test
    fun aGatewayServiceWithoutPathPostsToThePlaceholderBase() {
        Fetch.init(RuntimeEnvironment.getApplication(), Config())
        val retrofit = FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.HOTEL.bizType)

        val request = retrofit.create(AbService::class.java).fetchExperiments(AbRequest(timestamp = 0)).request()

        assertEquals("POST", request.method())
        assertEquals("http://base/", request.url().toString())
    }

    @Test
    fun anAddedInterceptorIsOnTheClientOfTheBizType() {
        Fetch.init(RuntimeEnvironment.getApplication(), Config())
        FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.HOTEL.bizType)
        val interceptor = Interceptor { it.proceed(it.request()) }

        FetchManager.getInstance().addInterceptor(interceptor, BizTypeEnum.HOTEL.bizType)

        val client = FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.HOTEL.bizType).callFactory() as OkHttpClient
        assertTrue(client.interceptors().contains(interceptor))
    }
}
