package com.hello.pet.livefeed.fragment.block

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import com.hello.pet.livefeed.fragment.PetRecommendFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

// From the start, the 推荐 list's recommend-cat card shows its scrolling lists, and again when it is swiped away and back.
@RunWith(RobolectricTestRunner::class)
class PetRecommendCatFragmentTest {

    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()
    private val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
        // the start's consent, tabs and process-wide settings leave the process as after CatHouseBlockDataLoaderTest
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

    @Test
    fun recommendCatCardShowsItsListsEachTimeItComesOnScreen() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.get().supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            gateway.answersByAction["pet.user.app.getLiveRoomPreloadList"] = """{"code":0,"data":[
                {"type":1,"catHouseId":"house-1","catHouseName":"橘猫之家"},
                {"type":5,"templateKey":"recommendOfSubCatHouse","businessId":"rec-1",
                 "blockData":{"authorizedCardInfo":{"title":"附近的猫屋","buttonText":"去看看"}}}]}"""
            gateway.answersByAction["pet.infoFlow.getInfoFlowCardInfo"] = """{"code":0,"data":{
                "backCardMarqueeList":["小明订阅了猫屋","小红投喂了猫粮"],"introduceInfo":{"revolvingDoorList":["橘猫","三花"]}}}"""
            val recommend = portal.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<PetRecommendFragment>().first()
            recommend.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            await { recommend.fetchAdapter()?.getRoomDataAt(1)?.recommendCatHouseDetail != null }
            fun card() = recommend.childFragmentManager.fragments.filterIsInstance<PetRecommendCatFragment>().firstOrNull()
            // the rows each list shows (one more than its lines, scrolling in from below)
            fun rows(list: Int) = card()?.view?.findViewById<ViewGroup>(list)?.takeIf { it.height > 0 }
                ?.children?.map { it.findViewById<TextView>(R.id.pet_run_textview).text.toString() }?.toList()
            val pager = recommend.requireView().findViewById<ViewPager2>(R.id.pet_recommend_view_page)
            // swiped to, away and back to again
            repeat(2) {
                pager.currentItem = 1
                await { card()?.isResumed == true }
                await { rows(R.id.pet_catman_apply_records) == listOf("小明订阅了猫屋", "小红投喂了猫粮", "小明订阅了猫屋", "小红投喂了猫粮") }
                assertEquals(listOf("橘猫", "三花", "橘猫"), rows(R.id.pet_catman_apply_records_video))
                // and scroll up
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val first = card()!!.requireView().findViewById<ViewGroup>(R.id.pet_catman_apply_records).getChildAt(0)
                assertTrue((first.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0)
                pager.currentItem = 0
                await { card()?.isResumed == false }
            }
        }
        assertEquals(listOf<Throwable>(), uncaught)
    }
}
