package com.cytavel.userbundle.business.wallet.homev2.setting

import android.app.Application
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletSettingActivityTest {

    @Test
    fun opensWithItsTitleAndKeepsTheDepositRowHiddenUntilTheDepositAnswer() {
        val activity = Robolectric.buildActivity(WalletSettingActivity::class.java).setup().get()

        val title = activity.findViewById<View>(R.id.top_bar).findViewById<TextView>(R.id.title)
        assertEquals("钱包设置", title.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pay_setting_ll).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deposit_setting_ll).visibility)
    }
}
