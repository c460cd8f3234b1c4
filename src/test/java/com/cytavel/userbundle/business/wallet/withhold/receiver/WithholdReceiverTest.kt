package com.cytavel.userbundle.business.wallet.withhold.receiver

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithholdReceiverTest {

    @Test
    fun signResultBroadcastReachesTheListenerOnlyForItsAction() {
        val got = mutableListOf<Pair<String, Boolean>>()
        val receiver = WithholdReceiver()
        receiver.setWithholdStatusListener(object : WithholdReceiver.OnWithholdStatusListener {
            override fun onWithholdStatusChanged(type: String, status: Boolean) {
                got.add(type to status)
            }
        })
        val context = RuntimeEnvironment.getApplication()
        receiver.onReceive(context, Intent("COM.CYTAVEL.SIGN.WITHHOLD").putExtra("type", "alipay").putExtra("status", true))
        receiver.onReceive(context, Intent(WithholdReceiver.ACTION_WITHHOLD))
        receiver.onReceive(context, Intent("other.action").putExtra("type", "wx"))
        assertEquals(listOf("alipay" to true, "" to false), got)
    }
}
