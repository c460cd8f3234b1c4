package com.cytavel.userbundle.business.wallet.homev2

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.wallet.homev2.view.WalletHeaderView
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The DSL wallet page shows its asset module as the header card (balance split into yuan and fen).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletNewDslFragmentTest {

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
    fun `the asset module shows as the wallet header with its balance`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WalletNewDslFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<LegoRecyclerView>(R.id.rv)

        val lego = WalletNewDslFragment::class.java.getDeclaredField("lego").apply { isAccessible = true }.get(fragment) as Lego
        lego.start(mutableListOf(ModuleEntity("wallet_asset", moduleData = mapOf("balance" to "12.50", "coupon" to "3"))),
            LegoDataSource.NET_DATA_SOURCE)

        var header: WalletHeaderView? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (header == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            header = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it is WalletHeaderView } as WalletHeaderView?
        }
        val balance = header!!.findViewById<View>(R.id.user_wallet_dsl_header_card_balance_moneyview)
        assertEquals("12.", balance.findViewById<TextView>(R.id.user_wallet_dsl_money_view_amount_bigsize_tv).text.toString())
        assertEquals("50", balance.findViewById<TextView>(R.id.user_wallet_dsl_money_view_amount_smallsize_tv).text.toString())
    }
}
