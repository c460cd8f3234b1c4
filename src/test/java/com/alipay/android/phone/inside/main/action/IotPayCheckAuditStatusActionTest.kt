package com.alipay.android.phone.inside.main.action

import android.app.Application
import android.os.Bundle
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode
import com.alipay.android.phone.inside.framework.service.IInsideService
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback
import com.alipay.android.phone.inside.framework.service.ServiceExecutor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Inside IoT pay: the audit check asks the IoT pay plugin for the device's audit status and reports
// it with the plugin's value; without the plugin the check fails and names why.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IotPayCheckAuditStatusActionTest {

    @After
    fun tearDown() {
        ServiceExecutor.unregisterService("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS")
    }

    @Test
    fun reportsThePluginsStatusOrTheFailure() {
        ServiceExecutor.registerService("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS", object : IInsideService<JSONObject, Bundle> {
            override fun start(callback: IInsideServiceCallback<Bundle>, params: JSONObject) {
                callback.onComplted(startForResult(params))
            }
            override fun start(params: JSONObject) { startForResult(params) }
            override fun startForResult(params: JSONObject) = Bundle().apply {
                putString("code", "UNBIND")
                putString("value", params.getString("deviceId"))
            }
        })
        val unbound = IotPayCheckAuditStatusAction().doAction(JSONObject().put("deviceId", "d-7"))
        assertEquals(IotPayCheckAuditStatusCode.UNBIND, unbound.code)
        assertEquals("d-7", unbound.result)

        ServiceExecutor.unregisterService("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS")
        val failed = IotPayCheckAuditStatusAction().doAction(JSONObject())
        assertEquals(IotPayCheckAuditStatusCode.FAILED, failed.code)
        assertTrue(failed.result, failed.result.contains("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS"))
    }
}
