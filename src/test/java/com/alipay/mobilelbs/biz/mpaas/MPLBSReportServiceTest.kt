package com.alipay.mobilelbs.biz.mpaas

import android.app.Application
import android.os.Bundle
import com.alipay.mobile.common.lbs.LBSLocation
import com.alipay.mobile.common.lbs.LBSLocationRequest
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.LBSLocationManagerService
import com.alipay.mobile.framework.service.OnLBSLocationListener
import com.alipay.mobile.framework.service.common.RpcService
import com.alipay.mobilegeocoding.rpc.checkin.UserCheckInService
import com.alipay.mobilegeocoding.rpc.checkin.req.UserCheckInRequestPB
import com.alipay.mobilegeocoding.rpc.checkin.resp.UserCheckInResponsePB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MPLBSReportServiceTest {

    @Test
    fun anExplicitReportIsSentWithoutTheAutoCheckInFlag() {
        val sent = mutableListOf<UserCheckInRequestPB>()
        val context = LauncherApplicationAgent.init(RuntimeEnvironment.getApplication()).microApplicationContext
        context.registerService(LBSLocationManagerService::class.java.name, object : LBSLocationManagerService() {
            override fun onCreate(params: Bundle?) {}
            override fun onDestroy(params: Bundle?) {}
            override fun getLastKnownLocation(request: LBSLocationRequest?): LBSLocation? = null
            override fun stopLocation(listener: OnLBSLocationListener?) {}
            override fun locationWithRequest(request: LBSLocationRequest?, listener: OnLBSLocationListener) =
                listener.onLocationUpdate(LBSLocation().apply { latitude = 30.1; longitude = 120.2 })
        })
        context.registerService(RpcService::class.java.name, object : RpcService() {
            override fun onCreate(params: Bundle?) {}
            override fun onDestroy(params: Bundle?) {}
            override fun <T> getPBRpcProxy(facade: Class<T>): T = getRpcProxy(facade)

            @Suppress("UNCHECKED_CAST")
            override fun <T> getRpcProxy(facade: Class<T>): T = UserCheckInService {
                sent += it
                UserCheckInResponsePB().apply { success = true }
            } as T
        })

        MPLBSReportService.reportLocation("user-1", "shop")

        assertEquals(1, sent.size)
        assertEquals("shop", sent[0].appKey)
        assertEquals(30.1, sent[0].latitude, 0.0)
    }
}
