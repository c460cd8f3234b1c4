package com.cytavel.userbundle.pay.view

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the order pay picker shows the price and the balance side by side
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderPayTypeViewTest {

    @Test
    fun thePriceLeavesTheBalanceRowItsOwnText() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = OrderPayTypeView(page)

        picker.addBalancePayView(true, "12.00")
        picker.setPayPrice("3.50")

        assertEquals("¥12.00", picker.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("¥3.50", picker.findViewById<TextView>(R.id.pay_price_tv).text.toString())
    }
}
