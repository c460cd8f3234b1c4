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
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import org.json.JSONObject
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// The feed blocks the pet home pages through open in a plain Activity.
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

    // the comments of post-1 (3), opened from its picture block's comment button
    private fun openPostComments(): Fragment {
        val room = BlockRoomData().apply {
            feedDetail = PetUserFeedDetail().apply { nickname = "小白"; id = "post-1"; sendUserId = "u-9" }
            feedDynamicData = UserFeedDynamicData().apply { commentCount = 3 }
        }
        val fragment = PetPictureBlockRegister().registerBlockFragment(args(room)) as PetPictureBlockFragment
        open(fragment)
        fragment.requireView().findViewById<View>(R.id.include_pic_operation)
            .findViewById<View>(R.id.iv_comment).performClick()
        ShadowLooper.idleMainLooper()
        return fragment.childFragmentManager.findFragmentByTag("PetBlockCommentDialogFragment")!!
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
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
    fun liveBlockOfAVideoRoomHidesTheLoadingOnceTheVideoPlays() {
        // the room's video: a second of silent 8 kHz PCM, served under a signed link
        val pcm = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + 16000); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(16000)
        }.array()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, pcm.size.toLong()); it.responseBody.write(pcm); it.close() }
        server.start()
        try {
            val room = BlockRoomData().apply {
                catHouseId = "house-1"
                catHouseName = "橘猫之家"
                streamLink = "http://127.0.0.1:${server.address.port}/v/house-1.mp4?auth_key=1700000000-0-0-abc"
                streamLinkType = 2
            }
            val fragment = PetLiveBlockRegister().registerBlockFragment(args(room))
            open(fragment)
            val loading = fragment.requireView().findViewById<View>(R.id.pet_live_iv_loading)
            assertEquals(View.VISIBLE, loading.visibility)
            for (i in 0 until 200) {
                if (loading.visibility != View.VISIBLE) break
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
            assertEquals(View.GONE, loading.visibility)
        } finally {
            server.stop(0)
        }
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
        val dialog = openPostComments() as PetBlockCommentDialogFragment
        assertEquals("评论(3条)", dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun theCommentInputRebuiltAfterARotationClosesInsteadOfLosingWhatIsSent() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val listener = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PetBlockCommentDialogFragment.DialogCommentListener::class.java)) { _, _, _ -> null }
        PetBlockCommentDialogFragment.showDialog(controller.get().supportFragmentManager, 1200, "u-9", 3L, "post-1",
            listener = listener as PetBlockCommentDialogFragment.DialogCommentListener)
        ShadowLooper.idleMainLooper()
        fun comments() = controller.get().supportFragmentManager.findFragmentByTag("PetBlockCommentDialogFragment")!!
        fun input() = comments().childFragmentManager.findFragmentByTag("PetBlockInputFragment")
        comments().requireView().findViewById<View>(R.id.btn_comment).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(input()!!.isAdded)

        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(input())
    }

    @Test
    fun flingingTheCommentListDownAtItsTopClosesTheComments() {
        val dialog = openPostComments()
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
    fun deletingTwoOwnCommentsInTurnTakesBothOffTheList() {
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply { encryptionEnabled = false }) // plain bodies, as a debug build sends
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            gateway.answersByAction["pet.user.app.queryFeedCommentPage"] = """{"code":0,"data":{"page":{"curPage":1,"pages":1},"records":[""" +
                listOf("c1" to "一", "c2" to "二", "c3" to "三").joinToString(",") { """{"id":"${it.first}","content":"${it.second}","isSelf":1}""" } + "]}}"
            gateway.answersByAction["pet.user.app.cancelFeedComment"] = """{"code":0,"data":true}"""
            val list = openPostComments().requireView().findViewById<RecyclerView>(R.id.recyclerView)
            fun rows(): List<String> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                return list.children.map { it.findViewById<TextView>(R.id.tvContent).text.toString().trim().take(1) }.toList()
            }
            fun delete(row: Int, rowsLeft: Int) {
                rows() // laid out
                list.getChildAt(row).findViewById<View>(R.id.tvDelete).performClick()
                ShadowLooper.idleMainLooper()
                // 确定删除这条内容吗 ? → 确定
                fun confirm(v: View): View? = if (v is TextView && v.text.toString() == "确定") v
                    else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { confirm(it) }
                confirm(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
                await { gateway.posted.count { JSONObject(it).getString("action") == "pet.user.app.cancelFeedComment" } == 3 - rowsLeft }
                await { rows().size <= rowsLeft }
            }
            await { rows().size == 3 }
            delete(0, 2)
            delete(1, 1)
            assertEquals(listOf("二"), rows())
        }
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
