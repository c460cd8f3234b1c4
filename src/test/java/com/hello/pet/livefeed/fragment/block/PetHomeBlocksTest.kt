package com.hello.pet.livefeed.fragment.block

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.IntroduceInfo
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.hello.pet.livefeed.fragment.service.PetApplyCatHeroBlockRegister
import com.hello.pet.livefeed.fragment.service.PetLiveBlockRegister
import com.hello.pet.livefeed.fragment.service.PetPictureBlockRegister
import com.hello.pet.livefeed.fragment.service.PetVideoBlockRegister
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// U08: the feed blocks the pet home pages through open in a plain Activity.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetHomeBlocksTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    private fun open(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun args(room: BlockRoomData): Map<String, Any> =
        mapOf(PetBaseBlockFragment.KEY_DATA to room, PetBaseBlockFragment.KEY_POSITION to 0)

    @Test
    fun liveBlockShowsTheRoomAndOffersSubscribe() {
        val room = BlockRoomData().apply {
            catHouseId = "house-1"
            catHouseName = "橘猫之家"
            subscribeFlag = false
        }
        val fragment = PetLiveBlockRegister().registerBlockFragment(args(room))
        open(fragment)
        val root = fragment.requireView()
        assertEquals("橘猫之家", root.findViewById<TextView>(R.id.tv_cat_house_name).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<LinearLayout>(R.id.tv_live_subscribe).visibility)
    }

    @Test
    fun pictureBlockUnlikeLowersTheCountAtOnce() {
        val room = BlockRoomData().apply {
            feedDetail = PetUserFeedDetail().apply { nickname = "小白"; content = "晒太阳"; id = "post-1" }
            feedDynamicData = UserFeedDynamicData().apply { isPrefer = 1; preferCount = 5 }
        }
        val fragment = PetPictureBlockRegister().registerBlockFragment(args(room)) as PetPictureBlockFragment
        open(fragment)
        val operation = fragment.requireView().findViewById<View>(R.id.include_pic_operation)
        assertEquals("5", operation.findViewById<TextView>(R.id.tv_like_count).text.toString())
        UnlikeResultAction(fragment).invoke(true, null, null)
        assertEquals("4", operation.findViewById<TextView>(R.id.tv_like_count).text.toString())
        assertEquals(0, fragment.getUserFeedDynamic()?.isPrefer)
    }

    @Test
    fun pictureBlockCommentButtonOpensThePostComments() {
        val room = BlockRoomData().apply {
            feedDetail = PetUserFeedDetail().apply { nickname = "小白"; id = "post-1"; sendUserId = "u-9" }
            feedDynamicData = UserFeedDynamicData().apply { commentCount = 3 }
        }
        val fragment = PetPictureBlockRegister().registerBlockFragment(args(room)) as PetPictureBlockFragment
        open(fragment)
        fragment.requireView().findViewById<View>(R.id.include_pic_operation)
            .findViewById<View>(R.id.iv_comment).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("PetBlockCommentDialogFragment")
            as PetBlockCommentDialogFragment
        assertEquals("评论(3条)", dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun flingingTheCommentListDownAtItsTopClosesTheComments() {
        val room = BlockRoomData().apply {
            feedDetail = PetUserFeedDetail().apply { nickname = "小白"; id = "post-1"; sendUserId = "u-9" }
            feedDynamicData = UserFeedDynamicData().apply { commentCount = 3 }
        }
        val fragment = PetPictureBlockRegister().registerBlockFragment(args(room)) as PetPictureBlockFragment
        open(fragment)
        fragment.requireView().findViewById<View>(R.id.include_pic_operation)
            .findViewById<View>(R.id.iv_comment).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("PetBlockCommentDialogFragment")!!
        // a quick downward swipe: 100 px every 10 ms
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val t0 = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 50f, 100f, 0))
        for (i in 1..5) list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10, MotionEvent.ACTION_MOVE, 50f, 100f + i * 100, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 60, MotionEvent.ACTION_UP, 50f, 600f, 0))
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun videoBlockShowsThePostAndFollowMarksTheAuthor() {
        val room = BlockRoomData().apply {
            feedDetail = PetUserFeedDetail().apply { nickname = "阿花"; content = "追逐"; followFlag = false }
            feedDynamicData = UserFeedDynamicData()
        }
        val fragment = PetVideoBlockRegister().registerBlockFragment(args(room)) as PetVideoBlockFragment
        open(fragment)
        assertEquals("阿花", fragment.requireView().findViewById<TextView>(R.id.tv_block_nickname).text.toString())
        fragment.followResultCallback().invoke(true, null, null)
        assertEquals(true, fragment.getUserFeedDetail()?.followFlag)
    }

    @Test
    fun applyCatHeroBlockListsTheHousesOpenToApply() {
        val room = BlockRoomData().apply {
            applyCatHeroDetail = PetBlockApplyCatHeroDetail().apply {
                applyCatHouseList = arrayListOf("东门猫屋", "西门猫屋")
                introduceInfo = IntroduceInfo().apply { revolvingDoor = arrayListOf("小白申请了猫屋", "小黑申请了猫屋") }
            }
        }
        val fragment = PetApplyCatHeroBlockRegister().registerBlockFragment(args(room))
        open(fragment)
        assertEquals("东门猫屋、西门猫屋",
            fragment.requireView().findViewById<TextView>(R.id.tv_apply_cat_houses).text.toString())
        // the apply records: two lines, a third scrolling in from below
        val records = fragment.requireView().findViewById<ViewGroup>(R.id.pet_catman_apply_records)
        assertEquals(listOf("小白申请了猫屋", "小黑申请了猫屋", "小白申请了猫屋"),
            records.children.map { it.findViewById<TextView>(R.id.pet_run_textview).text.toString() }.toList())
        assertTrue(records.height > 0)
    }
}
