package com.hello.pet.livefeed.dataservice

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.fragment.block.PetBaseBlockFragment
import com.hello.pet.livefeed.fragment.service.PetLiveBlockRegister
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A room is told that a feeding is coming (pre-feed, with the recorded-feeding flag) and that it
// was called off, through the block data service the live blocks use; a signed-in user feeds the cat
// house of the home's live block with the food the block shows.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetPreFeedTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        // the signed-in user's token on every call, as the start sets the client up
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply {
            strictMode = false; httpCacheEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        PetFeedManager.setGlobalFeedDisabled(false)
        PetFeedManager.getInstance().dispatchRoomData(null, null)
    }

    /** The home's live block of cat house house-7, on screen. */
    private fun openLiveBlock(): View {
        val room = BlockRoomData().apply { catHouseId = "house-7"; catHouseName = "三花之家"; blockCode = "6" }
        val fragment = PetLiveBlockRegister().registerBlockFragment(
            mapOf(PetBaseBlockFragment.KEY_DATA to room, PetBaseBlockFragment.KEY_POSITION to 0))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /** The next body posted under [action] (the others are skipped), the main looper running meanwhile. */
    private fun LocalGateway.next(action: String): JSONObject =
        await { posted.poll()?.let { JSONObject(it) }?.takeIf { it.getString("action") == action } }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun preFeedAndItsCancelReachTheCatHouse() {
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            val service = BlockDataServiceFactory.getService(BlockDataServiceFactory.registerService(BlockBuildConfig()))

            var ready: Any? = null
            service.fetchRoomStatus("house-7", 1) { ready = it }
            assertEquals(true, await { ready })
            val preFeed = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("pet.user.app.home.preFeed", preFeed.getString("action"))
            assertEquals("house-7", preFeed.getString("catHouseId"))
            assertEquals(1, preFeed.getInt("mockFeed"))

            var cancelled: Any? = null
            service.preFeedCancel("house-7") { cancelled = it }
            assertEquals(true, await { cancelled })
            val cancel = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("pet.user.app.home.cancelPreFeed", cancel.getString("action"))
            assertEquals("house-7", cancel.getString("catHouseId"))
        }
    }

    @Test
    fun liveBlockFeedsTheCatHouseAndShowsTheFeedResult() {
        LocalGateway(BizTypeEnum.PET.bizType,
            """{"code":0,"data":{"baseQuantity":10,"leftFeedMoney":30,"recordVideoFlag":true}}""",
            """{"code":0,"data":{"recordId":"rec-1","status":2}}""",
            """{"code":0,"data":{"status":1,"feedCatFullCountMessage":"今天已投喂10克，再投喂20克就能喂饱一只猫！"}}""").use { gateway ->
            val block = openLiveBlock()
            assertEquals("house-7", gateway.next("pet.user.app.my.feedContent").getString("catHouseId"))
            val button = block.findViewById<TextView>(R.id.tv_live_feed)
            assertEquals("投喂10克", await { button.text.toString().takeIf { it != "投喂" } })

            block.findViewById<View>(R.id.ll_feed).performClick()
            val feed = gateway.next("pet.user.app.home.feedCatFood")
            assertEquals("house-7", feed.getString("id"))
            assertEquals(10, feed.getInt("feedQuantity"))
            assertEquals("6", feed.getString("blockCode"))
            assertEquals(0, feed.getInt("feedType"))
            // the feed's video record is what its result is asked for
            val result = gateway.next("pet.user.app.home.feedResult")
            assertEquals("house-7", result.getString("id"))
            assertEquals("rec-1", result.getString("recordId"))
            assertEquals("今天已投喂10克，再投喂20克就能喂饱一只猫！", await { ShadowToast.getTextOfLatestToast() })
            assertEquals(false, PetFeedManager.isGlobalFeedDisabled())
        }
    }

    @Test
    fun aSecondFeedWhileOneWaitsForItsResultIsRefused() {
        LocalGateway(BizTypeEnum.PET.bizType, """{"code":0,"data":{"baseQuantity":10}}""").use { gateway ->
            val block = openLiveBlock()
            gateway.next("pet.user.app.my.feedContent")
            await { block.findViewById<TextView>(R.id.tv_live_feed).text.toString().takeIf { it != "投喂" } }
            // an accepted feed whose result is not in yet
            PetFeedManager.setGlobalFeedDisabled(true)

            block.findViewById<View>(R.id.ll_feed).performClick()
            assertEquals("正在投喂中，请稍后再试", await { ShadowToast.getTextOfLatestToast() })
            Thread.sleep(300)
            assertNull(gateway.posted.poll())
        }
    }
}
