package com.cytavel.userbundle.business.wallet.walletpay.presenter

import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.userbundle.UserModule
import org.robolectric.Shadows.shadowOf
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.userbundle.business.wallet.walletpay.WalletPayActivity
import com.cytavel.userbundle.environment.UserComponent
import com.cytavel.userbundle.pay.view.EasyBikePayTypeView
import com.hello.pet.R
import org.robolectric.Robolectric
import com.cytavel.userbundle.account.model.entity.FundsInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletPayPresenterImplTest {

    /** Records what the presenter shows, as the top-up screen would display it. */
    private class RecordingView : WalletPayPresenter.View {
        val errors = mutableListOf<String?>()
        var loadings = 0
        var memberVisible: Boolean? = null

        override fun showDiscountRules(frictions: ArrayList<Double>) {}
        override fun setMemberVisible(visible: Boolean) { memberVisible = visible }
        override fun setPayEnabled(enabled: Boolean) {}
        override fun setPayText(str: String?) {}
        override fun finish() {}
        override fun showError(msg: String?) { errors += msg }
        override fun showLoading() { loadings++ }
        override fun showLoading(loadingMsg: String?) { loadings++ }
        override fun hideLoading() {}
    }

    private val context get() = RuntimeEnvironment.getApplication()

    // the user module's environment is process-wide and stays in the environment register, where a
    // later test's gateway would point it, and the module's own requests, at itself too
    @After
    fun forgetUserEnvironment() {
        val environment = UserComponent.getInstance().environment
        UserComponent::class.java.getDeclaredField("environment").apply { isAccessible = true }.set(UserComponent.getInstance(), null)
        (UpdateEnvironmentManager::class.java.getDeclaredField("environments").apply { isAccessible = true }
            .get(UpdateEnvironmentManager.getInstance()) as MutableList<*>).remove(environment)
    }

    // the user module hands the account loaders its client for the process
    private val accountClient = UserInfoNetClient::class.java.getDeclaredField("retrofit2").apply { isAccessible = true }
    private val clientBefore = accountClient.get(null)

    @Test
    fun anAmountNotAboveZeroIsRefusedBeforeAnyPaymentStarts() {
        val view = RecordingView()
        val presenter = WalletPayPresenterImpl(context, view)

        presenter.submitPayment(1, 0f)

        assertEquals(listOf<String?>("请选择充值金额"), view.errors)
        assertEquals(0, view.loadings)
    }

    @Test
    fun theMemberEntryShowsOnlyWhenTheStoredFlagIsOne() {
        // SPHandle keeps its instances for the whole process, so the flag is set and removed
        // through it.
        val flags = SPHandle.getInstance(context, "sp_function_test")
        try {
            flags.remove("vip")
            val hidden = RecordingView()
            WalletPayPresenterImpl(context, hidden)
            assertEquals(false, hidden.memberVisible)

            flags.putInt("vip", 1)
            val shown = RecordingView()
            WalletPayPresenterImpl(context, shown)
            assertEquals(true, shown.memberVisible)
        } finally {
            flags.remove("vip")
        }
    }

    @Test
    fun anAccountWithoutDepositMayTopUpOnlyWithFreeDepositFreeDaysOrADebt() {
        val presenter = WalletPayPresenterImpl(context, RecordingView())
        val zmxy = FundsInfo.TYPE_FREEDEPOSIT_ZMXY

        assertTrue(presenter.isDepositAvailable(0, 0, 0, 10.0))
        assertFalse(presenter.isDepositAvailable(-1, 0, 0, 10.0))
        assertFalse(presenter.isDepositAvailable(-2, 0, 0, 0.0))
        assertTrue(presenter.isDepositAvailable(-1, zmxy, 0, 10.0))
        assertTrue(presenter.isDepositAvailable(-2, 0, 3, 10.0))
        assertTrue(presenter.isDepositAvailable(-1, 0, 0, -5.0))
    }

    /**
     * The top-up screen opens with its pay module set up for the app's channel, and shows its pay types; its
     * account load (on the client that the user module hands the account loaders) ends without a crash.
     */
    @Test
    fun theTopUpScreenOpensWithItsPayTypes() {
        // the user module (its environment on the environment store, the gateway's client), as the start sets it up;
        // an earlier start's config centre stays for the tests after this one
        val config = ConfigCenterManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val configBefore = config.get(null)
        ConfigCenterManager.init(context)
        HLEnvironmentDBHelper.init(context)
        Fetch.init(context, FetchConfig())
        UserModule().initialize(context, Bundle())
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val topUp = Robolectric.buildActivity(WalletPayActivity::class.java).setup().visible().get()

            val payTypes = topUp.findViewById<EasyBikePayTypeView>(R.id.wallet_paytype_view)
            assertTrue(payTypes.isShown)
            assertTrue(topUp.findViewById<android.view.View>(R.id.paytype_ali_rlt).height > 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<String>(), crashes.map { it.stackTraceToString() })
        } finally {
            main.uncaughtExceptionHandler = handler
            config.set(null, configBefore)
            accountClient.set(null, clientBefore)
        }
    }
}
