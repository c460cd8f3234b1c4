package com.cytavel.userbundle.business.wallet.homev2.setting

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class WalletSettingActivityTest {

    @Test
    fun opensWithItsTitleAndShowsTheDepositRowOnceTheDepositRequestAnswers() {
        Fetch.init(RuntimeEnvironment.getApplication(), Config()) // the networking the app sets up at its start
        val activity = Robolectric.buildActivity(WalletSettingActivity::class.java).setup().get()

        val title = activity.findViewById<View>(R.id.top_bar).findViewById<TextView>(R.id.title)
        assertEquals("钱包设置", title.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pay_setting_ll).visibility)
        // No server answers here: the failed request still shows the row (empty url: the deposited state).
        val depositRow = activity.findViewById<View>(R.id.deposit_setting_ll)
        val deadline = System.currentTimeMillis() + 20_000
        while (depositRow.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, depositRow.visibility)
    }
}
