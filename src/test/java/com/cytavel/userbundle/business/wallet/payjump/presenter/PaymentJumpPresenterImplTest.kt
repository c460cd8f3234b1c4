package com.cytavel.userbundle.business.wallet.payjump.presenter

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo
import com.cytavel.userbundle.business.wallet.discountpay.PaymentDiscountNewActivity
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount
import com.cytavel.userbundle.business.wallet.walletpay.WalletPayActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The top-up jump goes on by the discount it loaded: an open discount opens the discount
// screen (paying allowed by the deposit rule), no discount opens plain wallet pay; the jump screen closes.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentJumpPresenterImplTest {

    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val calls = ArrayList<String>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentJumpPresenter.View::class.java)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> "view"
            else -> { calls += method.name; null }
        }
    } as PaymentJumpPresenter.View

    private fun jump(accountStatus: Int, balance: Double, enabled: Boolean) {
        val user = UserAccountInfo().apply { this.accountStatus = accountStatus }
        val presenter = PaymentJumpPresenterImpl(screen, user, WalletAccountInfo(accountBalance = balance), false, view, "wallet")
        presenter.onDiscountLoaded(PaymentDiscount().apply { isEnable = enabled })
    }

    @Test
    fun theLoadedDiscountDecidesTheNextScreen() {
        jump(0, 10.0, true)
        val discount = shadowOf(screen).nextStartedActivity
        assertEquals(PaymentDiscountNewActivity::class.java.name, discount.component!!.className)
        assertEquals(true, discount.getBooleanExtra("isEnable", false))
        assertEquals("wallet", discount.getStringExtra("adSource"))

        jump(-2, 10.0, true) // deposit refunded: the discount shows, paying waits for a deposit
        assertEquals(false, shadowOf(screen).nextStartedActivity.getBooleanExtra("isEnable", true))
        jump(-2, -3.0, true) // a debt may still be paid off
        assertEquals(true, shadowOf(screen).nextStartedActivity.getBooleanExtra("isEnable", false))

        jump(0, 10.0, false)
        assertEquals(WalletPayActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(4, calls.count { it == "finish" })
        assertTrue(calls.contains("hideLoading"))
    }
}
