package com.dalbelio.module.pay

import android.app.Application
import android.content.Context
import com.dalbelio.module.pay.data.PayProData
import com.dalbelio.module.pay.exception.FormatException
import com.dalbelio.module.pay.exception.NullActionException
import com.dalbelio.module.pay.exception.NullTokenOrKeyException
import com.dalbelio.module.pay.exception.NullUrlException
import com.dalbelio.module.pay.intf.IPayCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasePayModuleTest {
    private class Module(context: Context) : BasePayModule(context) {
        var validated: PayProData? = null
        override fun doPay(proData: PayProData?, preOrder: com.dalbelio.module.pay.intf.IPayPreOrder?, callback: IPayCallback?) {
            super.doPay(proData, preOrder, callback)
            validated = proData
        }
        override fun sendPreOrderResult(payType: Int, result: String?, callback: IPayCallback?) = Unit
        override fun destroy() = Unit
    }

    private val callback = object : IPayCallback {
        override fun onPayResult(context: Context?, resultCode: Int) = Unit
        override fun onPreFailure(errCode: Int, msg: String?) = Unit
        override fun onPreSuccess(orderId: String?, channelOrderId: String?) = Unit
    }

    private fun module() = Module(RuntimeEnvironment.getApplication())

    private fun wxOrder() = PayProData().apply {
        setIsShowDetail(false)
        payType = 1
        wxAction = "wx.pay"
    }

    @Test
    fun registeredTokenAndKeyFillAnOrderWithoutThem() {
        val module = module()
        module.registerParam("https://pay.example/", "1.0", "ch")
        module.registerTokenKey("tok", "key")
        module.doPay(wxOrder(), callback)
        assertEquals("tok", module.validated!!.token)
        assertEquals("key", module.validated!!.key)
    }

    @Test
    fun missingSettingsAreRefused() {
        val noUrl = module()
        assertThrows(NullUrlException::class.java) { noUrl.doPay(wxOrder(), callback) }

        val noToken = module().apply { registerParam("https://pay.example/", "1.0", "ch") }
        assertThrows(NullTokenOrKeyException::class.java) { noToken.doPay(wxOrder(), callback) }

        val noAction = module().apply {
            registerParam("https://pay.example/", "1.0", "ch")
            registerTokenKey("tok", "key")
        }
        val aliOrderWithoutAction = PayProData().apply { setIsShowDetail(false); payType = 2 }
        assertThrows(NullActionException::class.java) { noAction.doPay(aliOrderWithoutAction, callback) }
    }

    @Test
    fun orderJsonIsReadIntoTheOrder() {
        val module = module().apply {
            registerParam("https://pay.example/", "1.0", "ch")
            registerTokenKey("tok", "key")
        }
        module.doPay("""{"isShowDetail":false,"payType":1,"wxAction":"wx.pay","param":{"orderNo":"A1"},"showData":[{"itemProName":"车费","itemProValue":"3元"}]}""", callback)
        val order = module.validated!!
        assertEquals("wx.pay", order.wxAction)
        assertEquals("{\"orderNo\":\"A1\"}", order.param)
        assertEquals("3元", order.itemProperties[0].itemProValue)

        assertThrows(FormatException::class.java) { module.doPay("{not json", callback) }
    }
}
