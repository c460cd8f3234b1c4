package com.hello.pet.livefeed

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.view.TabItemView
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import com.hello.pet.livefeed.fragment.PetBaseTabFragment
import com.hello.pet.livefeed.fragment.PetRecommendFragment
import com.hello.pet.livefeed.fragment.PetSubscribeFragment
import com.hello.pet.livefeed.fragment.block.PetLiveBlockFragmentV2
import com.hello.pet.ui.widget.PetTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

// The home's top tabs: 订阅's blocks start their rooms, and a second tap on 首页 reloads the shown tab.
@RunWith(RobolectricTestRunner::class)
class PetHomeTopTabsTest {

    private val gateway by lazy { LocalGateway(BizTypeEnum.PET.bizType) }
    private lateinit var portal: ActivityController<PortalActivity>

    @After
    fun tearDown() {
        // the home's end empties the tab hub (PetLiveTabServiceInstance) its tabs and blocks joined; it ends while its gateway answers
        portal.pause().stop().destroy()
        gateway.close()
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        PetLiveTabServiceInstance.currentTab = PetLiveTabServiceInstance.TAB_ONE
        CatHouseBlockDataLoaderTest().tearDown()
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun sent(action: String) = gateway.posted.map { JSONObject(it) }.filter { it.getString("action") == action }

    private fun firstPageSent(action: String) = sent(action).any { it.getInt("curPage") == 1 }

    /** The start, signed in, with the home's lists answered by the local gateway; the home's fragment. */
    private fun startSignedIn(): PetHomeBaseFragment {
        portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.get().supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        gateway.answersByAction["pet.user.app.getLiveRoomPreloadList"] = houses("h1" to "橘猫之家", "h6" to "狸花小院", "h7" to "布偶之家")
        gateway.answersByAction["pet.user.app.getSubscribeLiveRoomPreloadList"] =
            houses("h2" to "三花的家", "h3" to "小橘的家", "h4" to "奶牛猫乐园", "h5" to "西山猫舍")
        gateway.answersByBody["pet.user.app.my.feedContent"] =
            { """{"code":0,"data":{"baseQuantity":${if (it.optString("catHouseId") == "h2") 25 else 10}}}""" }
        SPHandle.getInstance(portal.get(), "sp_miaowa_shareinfo").putString2("key_miaowa_id", "fan-1")
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
        return portal.get().supportFragmentManager.fragments.filterIsInstance<PetHomeBaseFragment>().first()
    }

    private fun houses(vararg houses: Pair<String, String>) = houses.joinToString(",", """{"code":0,"data":[""", "]}") {
        """{"type":1,"catHouseId":"${it.first}","catHouseName":"${it.second}"}"""
    }

    private inline fun <reified T : PetBaseTabFragment> PetHomeBaseFragment.tab(index: Int): T {
        requireView().findViewById<PetTabLayout>(R.id.pet_tab_layout)!!.getTabAt(index)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return childFragmentManager.fragments.filterIsInstance<T>().first()
    }

    private fun PetBaseTabFragment.pull() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.autoRefresh()
        await { (fetchAdapter()?.itemCount ?: 0) > 1 }
    }

    @Test
    fun theSubscribedTabsShownBlockEntersItsRoomAndFeedsItsOwnHouse() {
        val home = startSignedIn()
        val subscribe = home.tab<PetSubscribeFragment>(0)
        subscribe.pull()
        // to 推荐 (橘猫之家 shows there) and back: 订阅's shown block starts again
        home.tab<PetRecommendFragment>(1).pull()
        home.tab<PetSubscribeFragment>(0)
        val block = { subscribe.childFragmentManager.fragments.filterIsInstance<PetLiveBlockFragmentV2>()
            .firstOrNull { it.loadRoomData()?.catHouseId == "h2" && it.isResumed }?.view }
        await { block()?.findViewById<TextView>(R.id.tv_live_feed)?.text.toString() == "投喂25克" }
        await { sent("pet.user.app.chat.sendMessage").any { it.getString("catHouseId") == "h2" && it.getInt("type") == 4 } }
        await { sent("pet.user.app.home.getStreamLinkV2").any { it.getString("id") == "h2" } }

        block()!!.findViewById<View>(R.id.ll_feed)!!.performClick()
        await { sent("pet.user.app.home.feedCatFood").isNotEmpty() }
        val feed = sent("pet.user.app.home.feedCatFood").single()
        assertEquals("h2" to 25, feed.getString("id") to feed.getInt("feedQuantity"))
    }

    @Test
    fun aSecondTapOnTheHomeTabReloadsTheShownTopTab() {
        val home = startSignedIn()
        val homeTab = RegisterManager.getInstance().getRegisterByName("petMain")
        val tabs = (home.requireActivity() as PortalActivity).registerTabView
        val homeItem = tabs.findViewById<LinearLayout>(R.id.register_tab_llt)!!
            .getChildAt(RegisterManager.getInstance().indexOfName("petMain")) as TabItemView
        fun doubleTap() = tabs.clickItemView(homeItem, homeTab, true)
        val recommend = home.tab<PetRecommendFragment>(1)
        recommend.pull()
        val pager = recommend.requireView().findViewById<ViewPager2>(R.id.pet_recommend_view_page)!!
        pager.currentItem = 2
        gateway.posted.clear()
        doubleTap()
        await { firstPageSent("pet.user.app.getLiveRoomPreloadList") && pager.currentItem == 0 }

        home.tab<PetSubscribeFragment>(0).pull()
        gateway.posted.clear()
        doubleTap()
        await { firstPageSent("pet.user.app.getSubscribeLiveRoomPreloadList") }
    }
}
