package com.alipay.mobilelbs.biz.core

import android.app.Application
import com.alipay.mobile.base.config.ConfigService
import com.alipay.mobile.base.config.impl.ConfigServiceImpl
import com.alipay.mobile.common.lbs.LBSLocationRequest
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Location for mini-programs: a location request is checked before it runs; biz types that the
// config centre lists get the cache-age and time-out floors, an out-of-range geocode level is reset.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LBSLocationRequestVerifyTest {

    @Before
    fun setUp() {
        val context = LauncherApplicationAgent.init(RuntimeEnvironment.getApplication()).microApplicationContext
        val config = ConfigServiceImpl()
        context.registerService(ConfigService::class.java.name, config)
        config.saveConfigs(mapOf(
            LBSSwitchConfig.CONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST to "ride,pet",
            LBSSwitchConfig.CONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST to "pet",
            LBSSwitchConfig.CONFIG_KEY_REQUEST_RULE_VERIFY_KEY to "pet"))
    }

    private fun request(bizType: String) = LBSLocationRequest().apply {
        this.bizType = bizType
        cacheTimeInterval = 5_000
        timeOut = 3_000
        reGeoLevel = 12
        requestRule = 2
    }

    @Test
    fun listedBizTypeGetsFloorsAndRuleCleared() {
        val request = request("pet")
        LBSLocationRequestVerify.verifyRequestParam(request)
        assertEquals(30_000L, request.cacheTimeInterval)
        assertEquals(10_000L, request.timeOut)
        assertEquals(4, request.reGeoLevel)
        assertEquals(0, request.requestRule)
    }

    @Test
    fun unlistedBizTypeKeepsItsValues() {
        val request = request("ride ")
        LBSLocationRequestVerify.verifyRequestParam(request)
        assertEquals(5_000L, request.cacheTimeInterval)
        assertEquals(3_000L, request.timeOut)
        assertEquals(4, request.reGeoLevel)
        assertEquals(2, request.requestRule)
    }
}
