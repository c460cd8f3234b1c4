/*
 * Plays a live video stream inside a feed block and keeps its loading indicator, audio state and
 * player tracking fields in step with the room data. initView builds a PetLiveVideoPlayer on the
 * layout's video view, hooks up a state listener and an observer that both hide the loading GIF,
 * and fills the fixed tracking fields. When this block is the current one, onResume checks for a
 * new stream link, subscribes to room data updates, stamps timing fields and starts playback.
 * onPause releases the player and onDestroyView stops it, while audio follows a suggested-mute
 * flag, a stored preference or the audio button.
 */
package com.hello.pet.livefeed.fragment.block

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.BlockTestUtils
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.fragment.block.live.PetLivePlayerObserverNew
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.pet.media.live.PetMediaLivePlayerObserver
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.petplayer.livevideo.PetLiveVideoPlayer
import com.hello.petplayer.livevideo.service.IRegisterExtraInfo
import com.hello.petplayer.livevideo.view.PetLiveVideoView
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle

class PetRecommendLiveBlockFragmentV2: PetBaseBlockFragment() {
    private lateinit var playerView: PetLiveVideoView
    private lateinit var ivLoading: ImageView
    /**
     * Whether audio is playing; the audio button flips it and updateAudioState overwrites it from
     * data, and only true or false is ever assigned.
     */
    private var isAudioOn: Boolean? = true
    private lateinit var playerControl: PetMediaLivePlayer

    companion object {
        /**
         * The data map goes into the fragment's arguments before the fragment is attached.
         */
        fun newInstance(dataMap: Map<String, Any>): PetBaseBlockFragment = PetRecommendLiveBlockFragmentV2().apply {
            setArguments(dataMap)
        }
    }

    override fun getContentViewId() = R.layout.pet_recommend_live_block_layoutv2

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView?.apply {
            playerView = this.findViewById(R.id.pet_recommend_txc_player_view)
            ivLoading = rootView.findViewById(R.id.pet_recommend_iv_loading)
        }
        // playerControl is lateinit and set only here, so onPause, onDestroyView and the audio
        // code all need initView to have run first; getLivePlayer's cast holds because the
        // instance is always created as a PetLiveVideoPlayer.
        playerControl = PetLiveVideoPlayer(requireContext())
        playerControl.setProperty("kV2ClearLastImage", false)
        playerControl.setRenderView(playerView)
        playerControl.setCacheParams(1f, 1f)
        // Only isLoading == true shows the GIF; false or null hides it, and errorOccurred is not
        // used.
        getLivePlayer().setStateListener { isLoading, errorOccurred ->
            if(isLoading == true) {
                showLoadingIcon()
            } else {
                ivLoading.visibility = View.GONE
            }
        }
        // These callbacks read loadRoomData() on each call, so they see room data that onResume
        // later replaces.
        getLivePlayer().setExtraInfo(object: IRegisterExtraInfo {
            override fun getRoomId(): String? {
                return loadRoomData()?.catHouseName
            }

            override fun getUserId(): String? {
                return loadRoomData()?.catHouseId
            }

            override fun isVip(): Boolean? {
                return isCurrentBlockPosition()
            }
        })
        getLivePlayer().play()
        getLivePlayer().getUbtInfo().liveType = 1
        getLivePlayer().getUbtInfo().productor = getLivePlayer().getProductor()
        getLivePlayer().getUbtInfo().catHouseName = loadRoomData()?.catHouseName
        getLivePlayer().getUbtInfo().catHouseId = loadRoomData()?.catHouseId
        setupPlayerObserver()
        // The icon is shown last; the state listener or the first onPlayStatusChanged hides it
        // again.
        showLoadingIcon()
    }

    private fun showLoadingIcon() {
        ivLoading.visibility = View.VISIBLE
        // DiskCacheStrategy.SOURCE caches the original GIF data rather than the resized frames.
        Glide.with(context).load(R.drawable.pet_live_loading_icon).asGif()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivLoading)
    }

    /**
     * Only the audio state is refreshed from new data; null data does nothing.
     */
    override fun bindData(data: BlockRoomData?) {
        data?.apply {
            updateAudioState(data)
        }
    }

    private fun setupPlayerObserver() {
        // Wraps an anonymous observer together with the room data as it is at setup time, then
        // registers the wrapper's playerObserver.
        getLivePlayer().setObserver(PetLivePlayerObserverNew(loadRoomData(), object : PetMediaLivePlayerObserver() {
            override fun onEventWithMessage(
                player: PetMediaLivePlayer,
                code: Int,
                msg: String?,
                extrainfo: Bundle?
            ) {
                Log.d("pet", "media player error $player, code $code, msg = $msg, extrainfo $extrainfo")
            }

            override fun onPlayStatusChanged(
                player: PetMediaLivePlayer,
                isPlaying: Boolean,
                extrainfo: Bundle?
            ) {
                // isPlaying is ignored; any status change while the icon is visible hides it, so
                // the log fires once for each time the icon was shown.
                if (ivLoading.visibility == View.VISIBLE) {
                    Logger.debugTagged("信息流", "第一次播放标志---${loadRoomData()?.catHouseName}")
                    ivLoading.visibility = View.GONE
                }
            }
        }).playerObserver)
    }

    private fun getLivePlayer(): PetLiveVideoPlayer = playerControl as PetLiveVideoPlayer

    /**
     * Mute wins if either source asks for it: e.g. the room suggests sound but the stored key is
     * true, so audio pauses and the slashed icon shows. The button never writes that key, so a
     * manual toggle is reset the next time this runs.
     */
    private fun updateAudioState(data: BlockRoomData?) {
        // A missing detail or liteInfo counts as not muted because of the == true check.
        val isRecommendMute = data?.catHouseDetail?.liteInfo?.isMuted == true  //建议静音
        val isSelfSetMute = SPHandle.getInstance(context).getBoolean("pet_live_audio_mute_key")
        if (isRecommendMute || isSelfSetMute) {
            getView()?.findViewById<ImageView>(R.id.pet_recommend_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_slice_icon)
            playerControl.pauseAudio()
            isAudioOn = false
        } else {
            isAudioOn = true
            playerControl.resumeAudio()
            getView()?.findViewById<ImageView>(R.id.pet_recommend_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_white_icon)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback stops before the render view is torn down.
        playerControl.stopPlay()
        playerView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The player is released on every pause; onResume restarts it through startPlayback.
        getLivePlayer().release()
        getLivePlayer().getState()
    }

    override fun onResume() {
        super.onResume()
        // Blocks that are not current skip all playback, subscriptions and timing work.
        if (!isCurrentBlockPosition()) return
        Logger.debugTagged("block信息流", "生命周期---onResume--${loadRoomData()?.catHouseName}--tabindex:${tabIndex}--block位置:${position}---当前显示的block位置:${currentBlockPosition}----tab的当前选中：${currentTabPosition}")

        //======== 播放流地址校验 ==========
        var curStreamLink = loadRoomData()?.streamLink
        // curStreamLink is captured before the fetch, and the callback restarts only when the link
        // differs and this block is still current; loadRoomData()!! throws if room data is
        // missing.
        blockDataService?.fetchStreamLink(loadRoomData()!!, 0) { hasUpdate, newStreamLink, approveReload ->
            //流地址变更时
            if (hasUpdate && newStreamLink != curStreamLink && isCurrentBlockPosition()) {
                Logger.debugTagged("mock视频", "${loadRoomData()?.catHouseName}----流地址变更，重新播放")
                getLivePlayer().startPlayback(newStreamLink, loadRoomData()?.streamLinkType)
            } else {
                Logger.debugTagged("mock视频", "${loadRoomData()?.catHouseName}----流地址没有变更,维持现状")
            }
        }

        // The room key is set before dispatchRoomData so the subscription carries the current
        // trace id.
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(adSource)?.getTraceId(), adSource)
        blockDataService?.dispatchRoomData(loadRoomData()!!) { type, obj ->
            if (context == null) return@dispatchRoomData
            if (type == PetRoomSubDataType.DATA_CHANGE && obj is BlockRoomData) {
                // New room data replaces roomData and bindData reapplies the audio state.
                roomData = obj
                bindData(roomData)
                //房间数据切换

            } else if (type == PetRoomSubDataType.DATA_CHANGE_MOCK_VIDEO_MSG && obj is BlockChatMessageItemData) {
                Logger.debugTagged("mock视频", "获取到mock视频通知-摄像头方位:${loadRoomData()?.streamIndex}-socketType:${obj.sockettype}-url:${obj.url}--urlType:${obj.urlType}---triggerScene:${obj.triggerScene}")

                //只有mock视频显示时才更新视频流
                if (loadRoomData()?.isTopCameraVisible() == true) {
                    // Writing the mock URL into room data makes later reloadStream and onResume
                    // calls play it too; a null url is stored as "".
                    loadRoomData()?.apply {
                        streamLink = obj.url ?: ""
                        streamLinkType = obj.urlType
                    }
                    //播放更新
                    getLivePlayer().startPlayback(obj.url, obj.urlType)
                }

            }
        }

        showLoadingIcon()
        // Both timestamps get the same moment at each resume.
        getLivePlayer().getUbtInfo().startTime = System.currentTimeMillis()
        getLivePlayer().getUbtInfo().enterTime = System.currentTimeMillis()
        // A missing stream index is reported as "".
        getLivePlayer().getUbtInfo().streamIndex = loadRoomData()?.streamIndex?.toString() ?: ""
        getLivePlayer().getUbtInfo().sourceId = "0"
        getLivePlayer().getUbtInfo().subscribeSource = "subscribe_last_recommend"
        // Playback starts with the current link right away; the fetch callback above may restart
        // it again if the link changes.
        getLivePlayer().startPlayback(loadRoomData()?.streamLink, loadRoomData()?.streamLinkType)
        // Audio is applied after playback starts so that the mute state holds for the new stream.
        updateAudioState(loadRoomData())
    }

    /**
     * When getDuration() returns 1, a test MP4 URL for this position (0 if position is null) is
     * played with type 2; otherwise the room's own link is replayed.
     */
    fun reloadStream() {
        if (getLivePlayer().getDuration() == 1) {
            getLivePlayer().startPlayback(BlockTestUtils.getMp4Url(position ?: 0), 2)
        } else {
            getLivePlayer().startPlayback(loadRoomData()?.streamLink, loadRoomData()?.streamLinkType)
        }
    }

    override fun onBlockReady() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Muting turns block auto-refresh on and unmuting turns it off; the callback only logs the
        // result.
        getView()?.findViewById<ImageView>(R.id.pet_recommend_iv_audio_control)?.clickWithTrigger {
            if (isAudioOn == true) {
                isAudioOn = false
                playerControl.pauseAudio()
                getView()?.findViewById<ImageView>(R.id.pet_recommend_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_slice_icon)
                blockDataService?.setAutoRefresh(true) {
                    Logger.debugTagged("信息流", "声音控制" + JSON.toJSONString(it))
                }
            } else {
                isAudioOn = true
                playerControl.resumeAudio()
                getView()?.findViewById<ImageView>(R.id.pet_recommend_iv_audio_control)?.setImageResource(R.drawable.pet_live_audio_white_icon)
                blockDataService?.setAutoRefresh(false) {
                    Logger.debugTagged("信息流", "声音控制" + JSON.toJSONString(it))
                }
            }
        }
        // Tapping the watch-recommend row switches the tab with fixed arguments.
        getView()?.findViewById<LinearLayout>(R.id.ll_watch_recommend)?.clickWithTrigger {
            PetLiveTabServiceInstance.changeTabPosition(
                1,
                true
            )
        }
    }
}
