package com.cytavel.allpay.sign.activity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config

// The signing page returns through cytavel://.../path; the page tells the waiting pay flow and closes.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBSignCommonReturnActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<String>()

    private fun open(path: String): HBSignCommonReturnActivity {
        val filter = IntentFilter().apply {
            addAction("com.cytavel.pay.zhima.apso.cancel")
            addAction("com.cytavel.pay.balance.sign.success")
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                received.add(intent.action!!)
            }
        }, filter)
        val intent = Intent(context, HBSignCommonReturnActivity::class.java)
            .setData(Uri.parse("cytavel://cytavel.com$path"))
        val activity = Robolectric.buildActivity(HBSignCommonReturnActivity::class.java, intent).create().get()
        // local broadcasts are delivered from the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun balanceSignReturnBroadcastsSuccessAndCloses() {
        val activity = open(HBSignCommonReturnActivity.BALANCE_SIGN_SUCCESS_PATH)
        assertEquals(listOf("com.cytavel.pay.balance.sign.success"), received)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun zhimaCancelBroadcastsCancelAndSuccessPathOnlyCloses() {
        open(HBSignCommonReturnActivity.ZHIMA_CANCEL_PATH)
        assertEquals(listOf("com.cytavel.pay.zhima.apso.cancel"), received)
        received.clear()
        assertTrue(open(HBSignCommonReturnActivity.ZHIMA_SUCCESS_PATH).isFinishing)
        assertEquals(emptyList<String>(), received)
    }
}
