package com.hello.pet.livefeed.fragment.block

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.magiccube.loader.CardScript
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.BlockDataMainService
import com.hello.pet.livefeed.dataservice.BlockDataServiceFactory
import com.hello.pet.livefeed.dataservice.IBlockDataService
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr
import com.hello.pet.livefeed.fragment.service.PetLiveBlockRegister
import com.hello.pet.livefeed.receiver.CatHouseTCPReceiver
import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.livefeed.widget.PetBlockModalAlertWidget
import com.hello.pet.livefeed.widget.PetLiveTagTextView
import com.hello.pet.support.alert.PetAlertPreload
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

// A video message sent in a live room reaches the room's chat list once its upload is done.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetLiveChatTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        com.cytavel.networking.http.core.Fetch.init(RuntimeEnvironment.getApplication(),
            com.cytavel.networking.http.core.Config().apply { clientType = "62" })
        ApiModelFieldAutoWire.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
        BlockMessageMgr.getInstance().removeSendMsg("m-1")
        BlockMessageMgr.getInstance().dataService = null
    }

    @Test
    fun sentVideoMessageShowsInTheLiveBlockChatList() {
        // the room's copy of the message, still without its video
        val pending = BlockChatMessageItemData().apply {
            uuid = "m-1"; nickname = "小橘"; message = "看猫"
            mediaInfo = MsgMediaInfo().apply { type = 2 }
        }
        val room = BlockRoomData().apply { catHouseId = "house-1"; catHouseName = "橘猫之家"; messageList = arrayListOf(pending) }
        val fragment = PetLiveBlockRegister().registerBlockFragment(
            mapOf(PetBaseBlockFragment.KEY_DATA to room, PetBaseBlockFragment.KEY_POSITION to 0)) as PetLiveBlockFragmentV2
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val sent = ArrayList<CatHouseSendMessageRequest>()
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IBlockDataService::class.java)) { _, method, args ->
            if (method.name == "sendCatHouseMessage") {
                val request = args[0] as CatHouseSendMessageRequest
                request.mediaInfo?.url = "https://cdn.test/v.mp4"
                sent.add(request)
                @Suppress("UNCHECKED_CAST")
                (args[1] as (Boolean) -> Unit).invoke(true)
            }
            null
        } as IBlockDataService
        val mgr = BlockMessageMgr.getInstance()
        mgr.dataService = service
        mgr.addSendMsg("m-1", MsgDataChangeListener(fragment))

        val video = File(RuntimeEnvironment.getApplication().cacheDir, "m-1.mp4").apply { writeText("mp4") }
        RecordCallback(fragment).onRecordFinished("m-1", video.path, 0, 3)
        val coverRequest = CatHouseSendMessageRequest().apply { imgPath = "https://cdn.test/cover.jpg" }
        SendChatMessageCallback(Ref.ObjectRef(), MsgMediaInfo().apply { type = 2 }, fragment, "m-1", coverRequest).invoke(true)
        ShadowLooper.idleMainLooper()

        assertEquals(1, sent.size)
        assertEquals("m-1", sent[0].uuid)
        assertEquals("https://cdn.test/cover.jpg", sent[0].mediaInfo?.cover)
        assertFalse(video.exists())
        assertEquals("https://cdn.test/v.mp4", pending.mediaInfo?.url)
        assertEquals("https://cdn.test/cover.jpg", pending.mediaInfo?.cover)
        val chat = fragment.requireView().findViewById<RecyclerView>(R.id.rv_chat)
        assertEquals(1, chat.adapter?.itemCount)
    }

    @Test
    fun chatMessageFromTheRoomChannelIsAddedToTheLiveBlockChatList() {
        val (service, room, fragment) = openHouse7Block()
        try {

            // the room channel: a chat message for this cat house arrives over TCP
            CatHouseTCPReceiver().onReceive(RuntimeEnvironment.getApplication(),
                Intent("com.talrelia.cksocketkit.socketmanager.action_tcp_notify")
                    .putExtra("com.talrelia.cksocketkit.socketmanager.notifyCode", CatHouseTCPReceiver.CODE_CHAT_MESSAGE)
                    .putExtra("com.talrelia.cksocketkit.socketmanager.notifyBody",
                        """{"catHouseId":"house-7","sockettype":"message","messageType":2,"nickname":"小白","message":"喵呜"}"""))
            ShadowLooper.idleMainLooper()

            val chat = fragment.requireView().findViewById<RecyclerView>(R.id.rv_chat)
            assertEquals(1, chat.adapter?.itemCount)
            assertEquals("喵呜", room.messageList?.single()?.message)
        } finally {
            CatHouseChatManager.getInstance().removeListener(service)
        }
    }

    @Test
    fun aModalThatReplacesAnotherStaysForItsOwnShowTime() {
        val (service, _, fragment) = openHouse7Block()
        try {
            val modal = fragment.requireView().findViewById<PetBlockModalAlertWidget>(R.id.pet_block_modal_alert)
            val modalMessage = { name: String ->
                CatHouseTCPReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    Intent("com.talrelia.cksocketkit.socketmanager.action_tcp_notify")
                        .putExtra("com.talrelia.cksocketkit.socketmanager.notifyCode", CatHouseTCPReceiver.CODE_CHAT_MESSAGE)
                        .putExtra("com.talrelia.cksocketkit.socketmanager.notifyBody",
                            """{"catHouseId":"house-7","sockettype":"modal","modalName":"$name","level":1,"showTime":30}"""))
                ShadowLooper.idleMainLooper()
            }

            // a 30 s modal, and 10 s later another one of the same level in its place
            modalMessage("pet_live_feed_catMan")
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            modalMessage("pet_live_feed_recharge")
            // the first one's time is up, the second one's is not
            ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS)
            assertEquals(View.VISIBLE, modal.visibility)
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            assertEquals(View.GONE, modal.visibility)
        } finally {
            CatHouseChatManager.getInstance().removeListener(service)
        }
    }

    @Test
    fun aLongPressOnAChatMessageReportsItsSpeaker() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false }) // plain bodies, as a debug build sends
        // the report alert's card, named by the bundled alert config and served by the style server
        PetAlertPreload.getInstance().init(app, "pro")
        CardScript.serveStyle(await { PetAlertPreload.getInstance().getUrl("user_feedback") })
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            val key = BlockDataServiceFactory.registerService(BlockBuildConfig())
            val message = BlockChatMessageItemData().apply { userId = "u-9"; catHouseId = "house-7"; nickname = "小白"; message = "喵呜" }
            val room = BlockRoomData().apply { type = 1; catHouseId = "house-7"; catHouseName = "三花之家"; messageList = arrayListOf(message) }
            val fragment = PetLiveBlockRegister().registerBlockFragment(mapOf(PetBaseBlockFragment.KEY_DATA to room,
                PetBaseBlockFragment.KEY_POSITION to 0, PetBaseBlockFragment.KEY_BLOCK_DATA to key)) as PetLiveBlockFragmentV2
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            ShadowLooper.idleMainLooper()

            val chat = fragment.requireView().findViewById<RecyclerView>(R.id.rv_chat)
            chat.measure(0, 0); chat.layout(0, 0, 1080, 1920)
            chat.getChildAt(0).findViewById<PetLiveTagTextView>(R.id.tv_msg).performLongClick()
            CardScript.callNative(await { CardScript.shownCard() }, mapOf("action" to "user.jubao"))
            ShadowLooper.idleMainLooper()
            // 是否确认举报 → 确认
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm_btn).performClick()

            val report = generateSequence { gateway.posted.poll(10, TimeUnit.SECONDS) }.map { JSONObject(it) }
                .first { it.getString("action") == "pet.user.facade.live.reportSpeak" }
            assertEquals("u-9", report.getString("reportedId"))
            assertEquals("house-7", report.getString("catHouseId"))
            assertEquals("喵呜", report.getString("message"))
        }
    }

    @Test
    fun aChatMessageThatCannotBeSentSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false }) // plain bodies, as a debug build sends
        LocationManager.getInstance() // made on the main thread at the app's start
        LocalGateway(BizTypeEnum.PET.bizType).use {
            val key = BlockDataServiceFactory.registerService(BlockBuildConfig())
            BlockDataServiceFactory.getService(key)!!.release(app) // as the home tab starts its service
            val room = BlockRoomData().apply { type = 1; catHouseId = "house-7"; catHouseName = "三花之家"; messageList = arrayListOf() }
            val fragment = PetLiveBlockRegister().registerBlockFragment(mapOf(PetBaseBlockFragment.KEY_DATA to room,
                PetBaseBlockFragment.KEY_POSITION to 0, PetBaseBlockFragment.KEY_BLOCK_DATA to key)) as PetLiveBlockFragmentV2
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            ShadowLooper.idleMainLooper()

            // the network goes away: the server's port no longer answers
            val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            EnvironmentManger.getInstance().getEnvironment(BizTypeEnum.PET.bizType).setApiServerUrl("http://127.0.0.1:$closedPort/api").save()
            fragment.sendChatMessage("喵呜", null)

            assertEquals("发送失败", await { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() })
        }
    }

    // house-7's live block, its room cached as the service's list load caches it (under the service's own key)
    private fun openHouse7Block(): Triple<BlockDataMainService, BlockRoomData, PetLiveBlockFragmentV2> {
        val key = BlockDataServiceFactory.registerService(BlockBuildConfig())
        val service = BlockDataServiceFactory.getService(key) as BlockDataMainService
        val serviceKey = BlockDataMainService::class.java.getDeclaredField("serviceKey")
            .apply { isAccessible = true }.get(service) as String
        val room = BlockDataLoaderManager.instance.cacheRoomData(serviceKey, BlockRoomData().apply {
            type = 1; catHouseId = "house-7"; catHouseName = "三花之家"; messageList = arrayListOf()
        }, MainScope())!!
        val fragment = PetLiveBlockRegister().registerBlockFragment(mapOf(PetBaseBlockFragment.KEY_DATA to room,
            PetBaseBlockFragment.KEY_POSITION to 0, PetBaseBlockFragment.KEY_BLOCK_DATA to key)) as PetLiveBlockFragmentV2
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return Triple(service, room, fragment)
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
