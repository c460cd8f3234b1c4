package com.cytavel.userbundle.business.wallet.home.b

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.userbundle.business.balancedetail.BalanceDetailActivity
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.userbundle.business.wallet.home.b.view.ManagerViewNew
import com.cytavel.userbundle.business.wallet.home.b.view.MoneyViewNew
import com.cytavel.userbundle.business.wallet.home.b.view.NewCouponView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class WalletNewFragmentTest {

    private fun module(key: String, data: Any?) = mapOf("key" to key, "code" to "0", "data" to data)

    private inline fun <reified T : View> ViewGroup.firstChild(): T? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it is T } as T?

    @Before
    fun setUp() { // the config centre, databases and networking the app sets up at its start
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        HLEnvironmentDBHelper.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun `the wallet home shows the fund, coupon and service cards of its modules`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WalletNewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<LegoRecyclerView>(R.id.rv)
        assertNotNull(fragment.requireView().findViewById<View>(R.id.topBar))

        // The modules the wallet page key answers with (no server here: they are handed to the page's Lego).
        val lego = WalletNewFragment::class.java.getDeclaredField("lego").apply { isAccessible = true }.get(fragment) as Lego
        lego.start(
            mutableListOf(
                ModuleEntity("wallet_fund", moduleData = listOf(module("balance", mapOf("accountBalance" to 12.5, "redPacketBalance" to "3.00")))),
                ModuleEntity("wallet_coupon", moduleData = emptyList<Any>()),
                ModuleEntity("wallet_more", moduleData = listOf(module("deposit", mapOf("depositDesc" to "已免押", "url" to "")))),
                ModuleEntity("not_a_wallet_card", moduleData = null)
            ),
            LegoDataSource.FILL_DATA_SOURCE
        )

        val deadline = System.currentTimeMillis() + 20_000
        var balance: String? = null
        var deposit: String? = null
        while ((balance != "12.50" || deposit != "已免押") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            balance = list.firstChild<MoneyViewNew>()?.findViewById<TextView>(R.id.balanceView)?.text?.toString()
            deposit = list.firstChild<ManagerViewNew>()?.findViewById<TextView>(R.id.tvDepositInfo)?.text?.toString()
        }
        assertEquals("12.50", balance)
        assertEquals("3.00", list.firstChild<MoneyViewNew>()!!.findViewById<TextView>(R.id.redPacketView).text.toString())
        assertEquals("已免押", deposit)
        assertNotNull(list.firstChild<NewCouponView>())
        assertEquals(4, list.getAdapterCount()) // the three cards and the Lego footer
    }

    @Test
    fun `the balance detail screen shows the balance that the gateway answers`() {
        // a signed-in user, with plain bodies as in a debug build
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token = "t"
                override val userId = "g"
                override val deviceId = ""
            }
        })
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { gateway ->
            gateway.answersByAction["user.account.getBalanceDetail"] =
                """{"code":0,"data":{"accountBalance":"12.50","chargeAmount":"10.00","giveAmount":"2.50"}}"""
            val activity = Robolectric.buildActivity(BalanceDetailActivity::class.java).setup().get()

            val balance = activity.findViewById<TextView>(R.id.tv_balance)
            val deadline = System.currentTimeMillis() + 10_000
            while (balance.text.toString() != "12.50" && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("12.50", balance.text.toString())
            assertEquals("2.50", activity.findViewById<TextView>(R.id.tv_balance_gift).text.toString())
        }
    }
}
