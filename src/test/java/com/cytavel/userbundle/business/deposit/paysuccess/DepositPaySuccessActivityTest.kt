package com.cytavel.userbundle.business.deposit.paysuccess

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DepositPaySuccessActivityTest {

    private fun open(depositType: Int, zmxyFreeResult: Boolean, isDeposit: Boolean): DepositPaySuccessActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DepositPaySuccessActivity::class.java)
                .putExtra("depositType", depositType)
                .putExtra("zmxyFreeResult", zmxyFreeResult)
                .putExtra("isDeposit", isDeposit)
        return Robolectric.buildActivity(DepositPaySuccessActivity::class.java, intent).setup().get()
    }

    private fun DepositPaySuccessActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aPaidDepositIsConfirmedWithoutTheCreditExplanation() {
        val activity = open(0, false, false)

        assertEquals("押金支付成功", activity.text(R.id.deposit_pay_success_msg))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deposit_explain).visibility)
    }

    @Test
    fun aGrantedCreditWaiverOnTheDepositPathExplainsTheDeposit() {
        val activity = open(101, true, true)

        assertEquals("信用免押开通成功", activity.text(R.id.deposit_pay_success_msg))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.deposit_explain).visibility)
    }

    @Test
    fun aRefusedCreditWaiverOffersOnlyToCloseTheScreen() {
        val activity = open(101, false, false)

        assertEquals("信用免押申请未通过", activity.text(R.id.deposit_pay_success_msg))
        assertEquals("知道了", activity.text(R.id.deposit_pay_go))
        activity.findViewById<View>(R.id.deposit_pay_go).performClick()
        assertTrue(activity.isFinishing)
        // ButterKnife's click debouncer is process-wide: it takes clicks again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle()
    }
}
