package com.cytavel.allpay.precashier

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.precashier.entity.PreCashierDialogRequest
import com.cytavel.allpay.precashier.helper.PreCashierDialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Before paying, the pre-cashier lets the user switch the pay channel. A request without a
// channel list hands the preselected channel straight back without a dialog; a request with one
// opens the channel dialog and waits for a pick.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreCashierDialogTest {

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun channel(code: String, check: Boolean = false) =
        PayTypeBean().apply { channelCode = code; isCheck = check }

    @Test
    fun withoutChannelsThePreselectedChannelComesBackAtOnceAndOnlyWithChannelsADialogOpens() {
        val picked = mutableListOf<PayTypeBean?>()
        val selected = channel("wx", check = true)

        PreCashierDialogHelper().show(activity(), PreCashierDialogRequest().apply { selectedChannel = selected }) {
            picked += it
        }
        assertEquals(listOf<PayTypeBean?>(selected), picked)
        assertNull(ShadowDialog.getLatestDialog())

        val request = PreCashierDialogRequest().apply {
            selectedChannel = selected
            payChannelData = PayTypeData().apply { channelList = listOf(channel("wx", check = true), channel("ali")) }
        }
        PreCashierDialogHelper().show(activity(), request) { picked += it }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, picked.size)
    }
}
