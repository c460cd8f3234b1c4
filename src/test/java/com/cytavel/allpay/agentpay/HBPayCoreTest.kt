package com.cytavel.allpay.agentpay

import android.app.Activity
import android.app.Application
import com.cytavel.allpay.paycomponent.PayChannelDataTransfer
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Paying through the cashier; a sign-type payment on a channel other than Alipay is refused
// before any order is sent, and the cashier's default channel survives its round trip through the
// request setting.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBPayCoreTest {

    @Test
    fun signPaymentOnUnsupportedChannelFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var code = 0
        var message: String? = null
        var succeeded = false
        val model = PayWithSignModel(
            businessType = "bike", signChannel = "wechat", creditModel = "", payMoney = "1.00", payList = emptyList()
        )
        HBPayCore.payWithSign(activity, model, object : AggregateResultListener {
            override fun onFail(type: Int, result: String?) {
                code = type
                message = result
            }

            override fun onSuccess() {
                succeeded = true
            }
        })
        assertFalse(succeeded)
        assertEquals(5000, code)
        assertEquals("暂不支持该签约渠道", message)
    }

    @Test
    fun defaultChannelSettingRoundTrips() {
        val packed = PayChannelDataTransfer.packDefaultChannelSetting("{\"defaultChannel\":\"001\",\"defaultScheme\":\"pay\"}")
        assertEquals(Pair("001", "pay"), PayChannelDataTransfer.parseDefaultChannel(packed))
        assertEquals(Pair("", ""), PayChannelDataTransfer.parseDefaultChannel(null))
        assertEquals(Pair("", ""), PayChannelDataTransfer.parseDefaultChannel(mapOf("defaultChannelSetting" to "not json")))
    }
}
