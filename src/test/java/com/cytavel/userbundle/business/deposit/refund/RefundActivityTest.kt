package com.cytavel.userbundle.business.deposit.refund

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.ListView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.deposit.refund.presenter.RefundPresenter
import com.cytavel.userbundle.business.deposit.view.CheckListView
import com.cytavel.userbundle.business.deposit.view.SingleChoiceRadioCheckBox
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The balance refund form offers the balance reasons the presenter hands its list.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefundActivityTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
    }

    @Test
    fun balanceRefundFormListsTheBalanceReasons() {
        val app = RuntimeEnvironment.getApplication()
        val wallet = Robolectric.buildActivity(Activity::class.java).setup().get()
        RefundActivity.start(wallet, "12.5", null, RefundPresenter.TYPE_BALANCE, false)
        val intent = shadowOf(wallet).nextStartedActivity
        val activity = Robolectric.buildActivity(RefundActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<ListView>(R.id.refund_check_lv)
        val reasons = (0 until list.adapter.count).map { (list.adapter.getItem(it) as CheckListView.CheckData).title }
        assertEquals(app.resources.getStringArray(R.array.balance_refund).toList(), reasons)
    }

    @Test
    fun radioBoxCheckedInItsLayoutShowsTheSelectedIcon() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val box = SingleChoiceRadioCheckBox(context, Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build())
        assertEquals(R.drawable.icon_radio_select, shadowOf(box.background).createdFromResId)
    }
}
