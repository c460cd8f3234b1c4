package com.hello.pet.livefeed.fragment.block

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.hello.pet.livefeed.adapter.PetLiveChatAdapter
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dialog.PetSendMessageDialog
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr
import com.hello.pet.livefeed.dataservice.model.IMGroupInfo
import com.hello.pet.livefeed.fragment.block.presenter.PetLiveBlockPresenter
import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.livefeed.widget.PetBlockModalAlertWidget
import com.hello.pet.livefeed.widget.RecyclerviewAtViewPager2
import com.hello.pet.livefeed.widget.highlight.HighlightPro
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.petplayer.livevideo.PetLiveVideoPlayer
import com.hello.petplayer.livevideo.service.IRegisterExtraInfo
import com.hello.petplayer.livevideo.view.PetLiveVideoView
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Block type 0 of the home feed: one cat house's live stream, its name, the subscribe button and
 * the sound switch, the room's chat list with its send dialog, and the feed button (the food one feed
 * gives, fed through PetFeedManager). The split-out callbacks of this package (loading, stream link
 * change, page visibility, subscribe and feed status, subscribe tip, group route) act on it.
 */
class PetLiveBlockFragmentV2 : PetBaseBlockFragment() {

    companion object {
        const val KEY_AUDIO_MUTE = "pet_live_audio_mute_key"

        fun newInstance(dataMap: Map<String, Any>): PetBaseBlockFragment = PetLiveBlockFragmentV2().apply {
            setArguments(dataMap)
        }
    }

    internal val presenter: PetLiveBlockPresenter = LivePresenterFactory()
    internal val handler = Handler(Looper.getMainLooper())
    internal var videoPlayer: PetLiveVideoPlayer? = null
    internal var lbsHighlight: HighlightPro? = null
    private var recommendHighlight: HighlightPro? = null
    private var playerView: PetLiveVideoView? = null
    private var ivLoading: ImageView? = null
    private var isAudioOn = true
    private val pageVisibilityHandler = PageVisibilityHandler(this)
    internal lateinit var petLiveChatAdapter: PetLiveChatAdapter
    private var sendMessageDialog: PetSendMessageDialog? = null
    private var screenshot: Bitmap? = null

    override fun getContentViewId() = R.layout.pet_live_block_layout_v2

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        playerView = rootView?.findViewById(R.id.pet_live_txc_player_view)
        ivLoading = rootView?.findViewById(R.id.pet_live_iv_loading)
        val player = PetLiveVideoPlayer(requireContext())
        player.setProperty("kV2ClearLastImage", false)
        playerView?.let { player.setRenderView(it) }
        player.setCacheParams(1f, 1f)
        val loadingState = LoadingStateCallback(this)
        player.setStateListener { isLoading, _ -> loadingState(isLoading) }
        player.setExtraInfo(object : IRegisterExtraInfo {
            override fun getRoomId(): String? = loadRoomData()?.catHouseName

            override fun getUserId(): String? = loadRoomData()?.catHouseId

            override fun isVip(): Boolean? = isCurrentBlockPosition()
        })
        player.setFrameCallback(WatermarkRequest(this))
        player.getUbtInfo().liveType = 1
        player.getUbtInfo().productor = player.getProductor()
        player.getUbtInfo().catHouseName = loadRoomData()?.catHouseName
        player.getUbtInfo().catHouseId = loadRoomData()?.catHouseId
        videoPlayer = player
        petLiveChatAdapter = PetLiveChatAdapter(activity, loadRoomData()?.messageList).apply {
            catHouseName = loadRoomData()?.catHouseName
            recTraceSource = adSource
            dataService = blockDataService
        }
        BlockMessageMgr.getInstance().init(context)
        BlockMessageMgr.getInstance().dataService = blockDataService
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData(loadRoomData())
        view.findViewById<ImageView>(R.id.pet_live_iv_audio_control)?.clickWithTrigger {
            isAudioOn = !isAudioOn
            SPHandle.getInstance(context).putBoolean(KEY_AUDIO_MUTE, !isAudioOn)
            applyAudioState()
        }
        view.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = petLiveChatAdapter
            petLiveChatAdapter.recyclerView = rv
        }
        view.findViewById<TextView>(R.id.tv_live_send_message)?.clickWithTrigger { showSendMessageDialog() }
        view.findViewById<LinearLayout>(R.id.tv_live_subscribe)?.clickWithTrigger {
            if (accountService?.isLogin() != true) {
                showToast(getString(R.string.pet_live_go_login))
                return@clickWithTrigger
            }
            blockDataService?.queryUserInfo(loadRoomData()?.catHouseId ?: "", SubscribeResultCallback(this))
        }
        view.findViewById<LinearLayout>(R.id.ll_feed)?.clickWithTrigger { feed() }
    }

    /**
     * Feeds the cat house the food shown on the button; logged out, the login page opens first.
     */
    private fun feed() {
        val act = activity ?: return
        val room = loadRoomData() ?: return
        if (accountService?.isLogin() != true) {
            accountService?.startLogin(act)
            return
        }
        // 流类型为 2 或地址以 mp4 结尾时播的是录好的投喂视频
        val mockFeed = if (room.streamLinkType == 2 || room.streamLink.endsWith("mp4")) 1 else 0
        val manager = PetFeedManager.getInstance()
        manager.updateFeedPreloadData(false) {
            manager.feedCatFood(act, room, manager.getFeedContent()?.baseQuantity ?: 0, 0, mockFeed)
        }
    }

    private fun showFeedFood() {
        val quantity = PetFeedManager.getInstance().getFeedContent()?.baseQuantity ?: return
        view?.findViewById<TextView>(R.id.tv_live_feed)?.text = getString(R.string.pet_live_feed_quantity, quantity)
    }

    override fun bindData(data: BlockRoomData?) {
        data ?: return
        view?.findViewById<TextView>(R.id.tv_cat_house_name)?.text = data.catHouseName
        view?.findViewById<LinearLayout>(R.id.tv_live_subscribe)?.visibility =
            if (data.subscribe) View.GONE else View.VISIBLE
        val isRecommendMute = data.catHouseDetail?.liteInfo?.isMuted == true
        val isSelfSetMute = SPHandle.getInstance(context).getBoolean(KEY_AUDIO_MUTE)
        isAudioOn = !(isRecommendMute || isSelfSetMute)
        applyAudioState()
    }

    private fun applyAudioState() {
        if (isAudioOn) {
            videoPlayer?.resumeAudio()
            view?.findViewById<ImageView>(R.id.pet_live_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_white_icon)
        } else {
            videoPlayer?.pauseAudio()
            view?.findViewById<ImageView>(R.id.pet_live_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_slice_icon)
        }
    }

    public override fun isCurrentBlockPosition(): Boolean = super.isCurrentBlockPosition()

    override fun onResume() {
        super.onResume()
        if (!isCurrentBlockPosition()) return
        val room = loadRoomData() ?: return
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(adSource)?.getTraceId(), adSource)
        blockDataService?.fetchStreamLink(room, 0, StreamLinkChangeCallback(room.streamLink, this))
        blockDataService?.dispatchRoomData(room) { type, obj ->
            if (context == null) return@dispatchRoomData
            if (type == PetRoomSubDataType.DATA_CHANGE && obj is BlockRoomData) {
                roomData = obj
                bindData(obj)
            } else if (type == PetRoomSubDataType.USER_CHAT_DATA && obj is BlockChatMessageItemData) {
                petLiveChatAdapter.addMessage(obj)
            } else if (type == PetRoomSubDataType.USER_CHAT_DATA_COMBINE) {
                // a combined message was merged into an item the list already holds
                petLiveChatAdapter.notifyDataSetChanged()
            } else if (type == PetRoomSubDataType.DATA_CHANGE_DATA_MAN_MODAL && obj is BlockChatMessageItemData) {
                view?.findViewById<PetBlockModalAlertWidget>(R.id.pet_block_modal_alert)?.showModal(activity, obj)
            } else if (type == PetRoomSubDataType.DATA_CHANGE_SUBSCRIBE_CATHOUSE_TIP) {
                showSubscribeAnimator(true, false)
            }
        }
        PetFeedManager.getInstance().dispatchRoomData(null, room)
        PetFeedManager.getInstance().setFeedStatusCallback(FeedStatusCallback(this))
        if (accountService?.isLogin() == true) {
            PetFeedManager.getInstance().updateFeedPreloadData(false) { if (context != null) showFeedFood() }
        }
        videoPlayer?.getUbtInfo()?.enterTime = System.currentTimeMillis()
        videoPlayer?.getUbtInfo()?.streamIndex = room.streamIndex.toString()
        resolveStreamNumber(room.streamLink)
        pageVisibilityHandler(true)
    }

    override fun onHide() {
        super.onHide()
        pageVisibilityHandler(false)
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.release()
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        dismissHighlights()
        videoPlayer?.stopPlay()
    }

    fun getVideoPlayer(): PetLiveVideoPlayer? = videoPlayer

    /** Whether the subscribe tip image is on screen. */
    private var subscribeTipShown = false

    /**
     * The subscribe tip has shown its time (false): it goes off screen again.
     */
    fun setLiveState(tipShowing: Boolean) {
        if (!tipShowing && subscribeTipShown) SubscribeImageAnimatorAction(false, this).invoke()
    }

    /**
     * With [show], plays the subscribe tip image once while the room is not subscribed; without,
     * [hidden] tells that the tip went off screen.
     */
    fun showSubscribeAnimator(show: Boolean, hidden: Boolean) {
        if (!show) {
            if (hidden) subscribeTipShown = false
            return
        }
        if (subscribeTipShown || loadRoomData()?.subscribe == true) return
        subscribeTipShown = true
        view?.findViewById<View>(R.id.pet_sub_tip_image_group)?.visibility = View.VISIBLE
        SubscribeImageAnimatorAction(true, this).invoke()
    }

    fun getRecommendHighlight(): HighlightPro? = recommendHighlight

    fun getGroupInfo(): IMGroupInfo? = loadRoomData()?.groupInfos?.firstOrNull()

    /**
     * Dismisses the subscribe and group guide highlights; later callbacks find none.
     */
    fun dismissHighlights() {
        recommendHighlight?.dismiss()
        recommendHighlight = null
        lbsHighlight?.dismiss()
        lbsHighlight = null
    }

    /**
     * Switches to the new link while the player keeps the last frame on screen.
     */
    fun switchStreamLink(streamLink: String?) {
        loadRoomData()?.streamLink = streamLink ?: ""
        videoPlayer?.startPlayback(streamLink, loadRoomData()?.streamLinkType)
    }

    /**
     * Plays the room's stream from the start, with the loading icon until the first frame.
     */
    fun resolveStreamNumber(streamLink: String) {
        loadRoomData()?.streamLink = streamLink
        showLoading()
        videoPlayer?.getUbtInfo()?.startTime = System.currentTimeMillis()
        videoPlayer?.startPlayback(streamLink, loadRoomData()?.streamLinkType)
        applyAudioState()
    }

    override fun showLoading() {
        val iv = ivLoading ?: return
        iv.visibility = View.VISIBLE
        Glide.with(context).load(R.drawable.pet_live_loading_icon).asGif()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv)
    }

    override fun hideLoading() {
        ivLoading?.visibility = View.GONE
    }

    fun getSendMessageDialog(): PetSendMessageDialog? = sendMessageDialog

    /**
     * The send dialog offers the last screenshot as the message's picture.
     */
    private fun showSendMessageDialog() {
        val act = activity ?: return
        if (accountService?.isLogin() != true) {
            showToast(getString(R.string.pet_live_go_login))
            return
        }
        val dialog = PetSendMessageDialog(act, "", screenshot, object : PetSendMessageDialog.Companion.ISendMessage {
            override fun onSend(sessionId: String, message: String, pictureSelected: Boolean) {
                sendChatMessage(message, if (pictureSelected) screenshot else null)
            }
        })
        sendMessageDialog = dialog
        dialog.show()
    }

    /**
     * Sends a text message to the room, with the picture as an image message when given; the
     * message reaches the chat list when the room's chat channel delivers it.
     */
    fun sendChatMessage(message: String, picture: Bitmap?) {
        val room = loadRoomData() ?: return
        if (message.isBlank() && picture == null) return
        val request = CatHouseSendMessageRequest(catHouseId = room.catHouseId, type = CatHouseSendMessageRequest.TYPE_TEXT)
        request.message = message
        val path = Ref.ObjectRef<String?>()
        if (picture != null) {
            val file = File(requireContext().cacheDir, "pet_live_msg_${System.currentTimeMillis()}.jpg")
            if (FileUtils.saveBitmapToFile(picture, file)) {
                path.element = file.path
                request.imgPath = file.path
                request.mediaInfo = MsgMediaInfo().also { it.type = 1 }
            }
        }
        blockDataService?.sendChatMessage(request, SendChatMessageCallback(path, request.mediaInfo, this, null, request))
    }

    fun showScreenshot(bitmap: Bitmap?) {
        screenshot = bitmap
        val iv = view?.findViewById<ImageView>(R.id.pet_live_iv_screenshot) ?: return
        if (bitmap == null) {
            iv.visibility = View.GONE
            return
        }
        iv.setImageBitmap(bitmap)
        iv.visibility = View.VISIBLE
        handler.postDelayed({ iv.visibility = View.GONE }, 3000)
    }

    fun showToast(msg: String?) {
        if (msg.isNullOrEmpty() || context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onBlockReady() {
        Logger.debugTagged("block信息流", "block ready---${loadRoomData()?.catHouseName}")
    }
}
