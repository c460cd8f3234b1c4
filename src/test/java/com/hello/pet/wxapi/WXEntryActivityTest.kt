package com.hello.pet.wxapi

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.allpay.agentpay.listener.IAllPayListener
import com.cytavel.allpay.agentpay.paywxminiprogram.HBWxMiniProgramPayModule
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.platform.service.common.wxservice.WxMiniProgramCallback
import com.cytavel.platform.services.wx.WxMiniProgramCallbackHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** WeChat comes back to the app's entry screens with the outcome of a payment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXEntryActivityTest {

    @Test
    fun theMiniProgramsPayAnswerReachesThePaymentWaitingForIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcomes = mutableListOf<String>()
        val module = HBWxMiniProgramPayModule(host)
        module.payType = PayTypeBean().apply { userName = "gh_cashier"; path = "pages/pay" }
        module.payListener = object : IAllPayListener {
            override fun onPaySuccess(reqResult: String?) {
                outcomes += "success $reqResult"
            }

            override fun onPayFailed(code: Int, msg: String?) {
                outcomes += "failed $code $msg"
            }
        }
        module.doPay(Bundle().apply { putString("preOrderInfo", "{}") })
        val heard = mutableListOf<String?>()
        val callback = object : WxMiniProgramCallback {
            override fun onResult(data: String?) {
                heard += data
            }
        }
        WxMiniProgramCallbackHolder.addCallback(callback)
        val answer = """{"type":"pay","data":{"code":0,"msg":"ok"}}"""
        try {
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            entry.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = answer })
            ShadowLooper.idleMainLooper()

            assertEquals(listOf("success 支付成功"), outcomes)
            assertEquals(listOf<String?>(answer), heard)
            assertTrue(entry.isFinishing)
        } finally {
            WxMiniProgramCallbackHolder.removeCallback(callback)
        }
    }

    @Test
    fun theAppPayResultIsPassedOnAndTheScreenCloses() {
        val app = RuntimeEnvironment.getApplication()
        val codes = mutableListOf<Int>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                codes += intent.getIntExtra("resultCode", 99)
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("com.dalbelio.paymoudle.pay.finish"))
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()

        entry.onResp(PayResp().apply { errCode = -2 })
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(-2), codes)
        assertTrue(entry.isFinishing)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
    }
}
