package com.pet.circle.main

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.magiccube.loader.CardScript
import com.cytavel.magiccube.v2.StyleModelCache
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.petplayer.manager.PetCircleExoPlayerCache
import com.pet.chat.PetConversationListFragment
import com.pet.circle.main.activity.PetTopicDetailActivity
import com.pet.circle.main.activity.PetTopicListActivity
import com.pet.virtual.main.PetUserCenterActivity
import com.pet.virtual.main.PetUserCenterFragment
import com.pet.virtual.main.utils.ConfigData
import com.pet.virtual.main.widget.PetUserInfoView
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import java.time.Duration
import java.util.Collections
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// 猫友圈 from the start, signed in, answered by a loopback gateway.
@RunWith(RobolectricTestRunner::class)
class PetCircleFromStartTest {

    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()
    private val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())
    private val app get() = RuntimeEnvironment.getApplication()
    private val muteBefore = PetCircleUIHelper.videoIsMute.get()

    @After
    fun tearDown() {
        // the start's process-wide state, dropped as the home's start test drops it
        CatHouseBlockDataLoaderTest().tearDown()
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        PetCircleExoPlayerCache.releaseAll()
        PetCircleUIHelper.videoIsMute.set(muteBefore)
        ConfigData::class.java.getDeclaredField("isInited").apply { isAccessible = true }.setBoolean(null, false)
        listOf("pet_mine_header_view", "pet_mine_focus_action_sheet")
            .forEach { PetAlertPreload.getInstance().getUrl(it)?.let(StyleModelCache::removeCache) }
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runCatching(value).getOrNull()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    /** The start, consent and sign-in; then the 猫友圈 tab's feed, answered with [records]. */
    private fun circleFeed(records: String, test: (LocalGateway, RecyclerView) -> Unit) {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { (System.currentTimeMillis() > settled).takeIf { it } }
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            SPHandle.getInstance(portal, "sp_miaowa_shareinfo").putString2("key_miaowa_id", "u-1")
            DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
                .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
            gateway.answersByAction["pet.ugc.app.feed.getFeedList"] = """{"code":0,"data":{"page":{"hasNext":0},"records":$records}}"""
            portal.switchTab("petCircle")
            fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }
            val feed = await {
                fragments(portal.supportFragmentManager.fragments).filterIsInstance<PetCircleFragment>()
                    .mapNotNull { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }.first { it.isShown && it.childCount > 1 }
            }
            test(gateway, feed)
        }
        assertEquals(listOf<Throwable>(), uncaught)
    }

    private fun row(feed: RecyclerView, id: Int): View = await { (0 until feed.childCount).map { feed.getChildAt(it)!! }.first { it.findViewById<View>(id) != null } }

    @Test
    fun aVideoPostShowsItsPlayerInTheFeed() = circleFeed("""[{"type":2,"detail":{"id":"p1","nickname":"小橘","contentType":1,
        "sendUserId":"u-2","videos":[{"url":"http://127.0.0.1:9/v.mp4","width":1080,"height":1440,"orientation":"vertical"}]}}]""") { _, feed ->
        val video = row(feed, R.id.layoutVideo).findViewById<View>(R.id.layoutVideo)!!
        await { video.takeIf { it.isShown && it.width > 0 && it.height > it.width } }
        val player = video.findViewById<View>(R.id.playerView)!!
        assertTrue(player.isShown && player.width == video.width && player.height == video.height)
        // the mute control, over the video, of a size a finger can tap: a tap switches the sound and its picture
        val volume = row(feed, R.id.imageVolume).findViewById<ImageView>(R.id.imageVolume)!!
        fun View.box() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val (over, control) = video.box() to volume.box()
        assertTrue(volume.isShown && over.contains(control) && minOf(control.width(), control.height()) >= 24 * volume.resources.displayMetrics.density)
        val (soundOn, picture) = volume.isSelected to volume.drawable.current
        volume.performClick()
        assertTrue(volume.isSelected != soundOn && PetCircleUIHelper.videoIsMute.get() == soundOn && volume.drawable.current !== picture)
    }

    // The full-screen player is stopped when its screen goes to the background, and plays again when it comes back.
    @Test
    fun theFullScreenVideoPlaysAgainWhenItsScreenComesBack() = circleFeed("""[{"type":2,"detail":{"id":"p1","nickname":"小橘","contentType":1,
        "sendUserId":"u-2","videos":[{"url":"http://127.0.0.1:9/v.mp4","width":1080,"height":1440,"orientation":"vertical"}]}}]""") { _, feed ->
        while (shadowOf(app).nextStartedActivity != null) continue
        row(feed, R.id.layoutPlayerController).findViewById<View>(R.id.layoutPlayerController)!!.performClick()
        val screen = Robolectric.buildActivity(PetCircleVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible()
        val player = screen.get().findViewById<PlayerView>(R.id.playerView).player!!
        assertTrue(player.playWhenReady)
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!player.playWhenReady)
        screen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.playWhenReady)
        screen.pause().stop().destroy()
    }

    @Test
    fun theTopicListShowsTheTopicsAndOpensOne() = circleFeed("""[{"type":3,"detail":{"topicList":[{"id":"t1","topic":"晒猫"}]}}]""") { gateway, feed ->
        gateway.answersByAction["pet.ugc.app.hotTopic"] = """{"code":0,"data":{"page":{"hasNext":0},"records":[
            {"id":"t1","topic":"晒猫","tags":["热"]},{"id":"t2","topic":"猫粮","tags":["新"]}]}}"""
        while (shadowOf(app).nextStartedActivity != null) continue
        row(feed, R.id.ll_more_topic).findViewById<View>(R.id.ll_more_topic)!!.performClick()
        val list = Robolectric.buildActivity(PetTopicListActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val topics = await {
            pageViews(list).mapNotNull { it.findViewById<RecyclerView>(R.id.rv_topic_list) }.first { it.isShown && it.childCount == 2 }
        }
        assertEquals(listOf("晒猫", "猫粮"), (0 until 2).map { topics.getChildAt(it)!!.findViewById<TextView>(R.id.tv_topic_content)!!.text.toString() })
        topics.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PetTopicDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("t2", opened.getStringExtra("topicId"))
    }

    private fun pageViews(activity: androidx.fragment.app.FragmentActivity) = activity.supportFragmentManager.fragments.mapNotNull { it.view }

    @Test
    fun unfollowOnAPostersPageSendsItOnceAndShowsTheNewState() = circleFeed("""[{"type":1,"detail":{"id":"p1","nickname":"小橘",
        "content":"晒太阳","contentType":0,"sendUserId":"u-2"}}]""") { gateway, feed ->
        // the page's header card and its confirm sheet, as the style server gives them
        ConfigData::class.java.getDeclaredField("isInited").apply { isAccessible = true }.setBoolean(null, false)
        listOf("pet_mine_header_view", "pet_mine_focus_action_sheet").forEach { CardScript.serveStyle(PetAlertPreload.getInstance().getUrl(it)!!) }
        gateway.answersByAction["pet.user.app.my.getUserInfoByUserId"] = """{"code":0,"data":{"id":"u-2","nickname":"小橘"}}"""
        gateway.answersByAction["pet.social.app.user.getRelationshipStatus"] = """{"code":0,"data":{"code":20}}"""
        gateway.answersByAction["pet.provider.getProviderApplyAuth"] = """{"code":0,"data":{"providerEventType":0}}"""
        while (shadowOf(app).nextStartedActivity != null) continue
        // the poster's avatar opens their page, followed
        row(feed, R.id.imgUserPhoto).findViewById<View>(R.id.imgUserPhoto)!!.performClick()
        val page = Robolectric.buildActivity(PetUserCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val user = page.supportFragmentManager.fragments.filterIsInstance<PetUserCenterFragment>().single()
        await { user.userInfo?.relationStatus?.takeIf { it == 20 } }

        // 已关注, then the sheet's confirm
        await { CardScript.callNative(page.findViewById<PetUserInfoView>(R.id.rl_user_info_group).magicBoxLayout!!, mapOf("unFocusClick" to 1)) }
        val sheet = await { CardScript.shownCard() }
        gateway.answersByAction["pet.social.app.user.getRelationshipStatus"] = """{"code":0,"data":{"code":10}}"""
        gateway.posted.clear()
        CardScript.callNative(sheet, mapOf("unFocusClick" to 1))
        await { user.userInfo?.relationStatus?.takeIf { it == 10 } }
        assertTrue(!sheet.isShowing)
        val sent = gateway.posted.map { JSONObject(it) }.filter { it.optString("action") == "pet.social.app.user.follower" }
        assertEquals(listOf("u-2" to 2), sent.map { it.getString("followeeUserId") to it.getInt("type") })
    }

    // 聊天's long-press menu shows both items, and 删除会话 with its confirm takes the row off the list.
    @Test
    fun deletingAConversationFromItsMenuRemovesItsRow() = circleFeed("""[{"type":1,"detail":{"id":"p1","content":"晒太阳","contentType":0}}]""") { _, feed ->
        val group = Conversation.ConversationType.GROUP
        // the IM server's conversation, held by the in-process client that stands in for it
        RongIMClient.getInstance().sendMessage(Message.obtain("g-1", group, object : MessageContent() { override fun encode() = ByteArray(0) }), null, null, null)
        val portal = feed.context as PortalActivity
        portal.switchTab("petChat")
        shadowOf(Looper.getMainLooper()).idle()
        val chat = portal.supportFragmentManager.fragments.filterIsInstance<PetConversationListFragment>().single()
        ViewModelProvider(chat).get(ConversationListViewModel::class.java).uiConversationList += BaseUiConversation(Conversation.obtain(group, "g-1"))
        chat.updateConversationList()
        val list = (chat.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        await { list.getChildAt(0) }.performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        val items = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        menu.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.supportFragmentManager.findFragmentByTag("PetChatDisturbCenterDialog") as DialogFragment).dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("开启免打扰", "删除会话") to 0, items to list.childCount)
    }
}
