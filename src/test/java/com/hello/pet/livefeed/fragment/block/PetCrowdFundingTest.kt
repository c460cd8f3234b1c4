package com.hello.pet.livefeed.fragment.block

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.view.BottomDialog
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.BlockDataMainService
import com.hello.pet.livefeed.dataservice.BlockDataServiceFactory
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.fragment.service.PetCrowdFundingBlockRegister
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// A crowd-funding block shows how far its cat house is from the target.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetCrowdFundingTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        ApiModelFieldAutoWire.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
    }

    private fun openBlock(raised: Float, target: Float): TextView = openFragment(raised, target).requireView().findViewById(R.id.tv_differ_day)

    /** With [service], the room is the one that block data service loaded and keeps (refreshing it asks the server). */
    private fun openFragment(raised: Float, target: Float, service: String? = null): PetCrowdFundingFragment {
        var room = BlockRoomData().apply {
            type = 4
            templateKey = "crow"
            fundingDetail = PetUserFundingDetail().apply {
                id = "f-1"; name = "梧桐小区"; address = "梧桐路 8 号"
                crowdFundingNum = raised; crowdFundingTargetNum = target; crowdPercentage = raised * 100 / target
            }
        }
        val args = mutableMapOf<String, Any>(PetBaseBlockFragment.KEY_DATA to room, PetBaseBlockFragment.KEY_POSITION to 0)
        if (service != null) {
            val keyOfService = BlockDataMainService::class.java.getDeclaredField("serviceKey")
                .apply { isAccessible = true }.get(BlockDataServiceFactory.getService(service)) as String
            room = BlockDataLoaderManager.instance.cacheRoomData(keyOfService, room, MainScope())!!
            args[PetBaseBlockFragment.KEY_DATA] = room
            args[PetBaseBlockFragment.KEY_BLOCK_DATA] = service
        }
        val fragment = PetCrowdFundingBlockRegister().registerBlockFragment(args)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment as PetCrowdFundingFragment
    }

    @Test
    fun fundingShortOfItsTargetShowsTheDaysStillMissing() {
        assertEquals("还差3.5天", openBlock(6.5f, 10f).text.toString())
    }

    @Test
    fun fundingThatReachedItsTargetShowsReached() {
        assertEquals("已达成", openBlock(10f, 10f).text.toString())
    }

    /** Supporting a house shows its pay list, and paying the chosen item orders it and opens the cashier. */
    @Test
    fun supportShowsThePayListAndPayingOpensTheCashier() {
        val app = RuntimeEnvironment.getApplication()
        // the signed-in user's token on every call, as the start sets the client up (the cashier's calls need it)
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        LocalGateway(BizTypeEnum.PET.bizType).use { pet ->
            pet.answersByAction["pet.user.getApplyPayView"] = """{"code":0,"data":{"payViewItemList":[
                {"paySkuName":"一个月口粮","money":30.0,"payKey":"k-30","status":true},
                {"paySkuName":"三个月口粮","money":90.0,"payKey":"k-90","status":true}]}}"""
            pet.answersByAction["pet.user.app.pay.saveOrder"] = """{"code":0,"data":{"tradeOrderId":"t-1"}}"""
            pet.answersByAction["pet.user.app.pay.toPayOrder"] =
                """{"code":0,"data":{"businessType":5,"businessScene":1,"tradeOrderId":"t-1","payNo":"p-1","payPrice":"30"}}"""
            // the cashier asks the platform for its pay channels
            pet.serve(BizTypeEnum.PLATFORM.bizType).answersByAction["com.alphapay.getPayChannel"] =
                """{"code":0,"data":{"channelList":[{"channelCode":"wx"}]}}"""
            // the cashier's client, as the app's pay task sets it up
            InitDataHolder.config = AllPayConfig().apply {
                retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
                    override fun url(): String = EnvironmentManger.getInstance().getApiUrl("platform")
                    override fun onTestFailed() {}
                    override fun customCryptoConfig() = NetworkingProvider.CryptoConfig().apply { isEnabled = false }
                })
            }
            try {
                // the block's data service, which checks the funding is still open before the list shows
                val service = BlockDataServiceFactory.registerService(BlockBuildConfig())
                val fragment = openFragment(6.5f, 10f, service)
                val root = fragment.requireView()
                // the block loads its house as it comes on screen, then refreshes it and shows it again (its support
                // state): the user taps support once that is done, or the late refresh would hide the pay list
                val loads = (BlockDataMainService::class.java.getDeclaredField("scope").apply { isAccessible = true }
                    .get(BlockDataServiceFactory.getService(service)) as CoroutineScope).coroutineContext[Job]!!
                await { loads.children.none().takeIf { it } }
                root.findViewById<View>(R.id.btn_support).performClick()
                val list = await { root.findViewById<RecyclerView>(R.id.rv_pay_list).takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } }
                assertEquals(2, list.adapter!!.itemCount)

                root.findViewById<View>(R.id.tv_read_agree).performClick()
                root.findViewById<View>(R.id.btn_go_pay).performClick()
                await { ShadowDialog.getShownDialogs().lastOrNull { it is BottomDialog && it.isShowing } }
                val actions = pet.posted.map { JSONObject(it) }
                assertEquals("k-30", actions.single { it.getString("action") == "pet.user.app.pay.saveOrder" }.getString("paymoneykey"))
                assertEquals("t-1", actions.single { it.getString("action") == "pet.user.app.pay.toPayOrder" }.getString("tradeOrderId"))
            } finally {
                InitDataHolder.config = null
            }
        }
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }
}
