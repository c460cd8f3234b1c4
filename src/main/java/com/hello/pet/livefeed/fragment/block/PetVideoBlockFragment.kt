package com.hello.pet.livefeed.fragment.block

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.hello.pet.livefeed.repo.model.PetBlockDynamicViewModel
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.cytavel.ads.ext.clickWithTrigger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Block type 1 of the home feed: a video post played in a loop, with a progress bar the user can
 * drag, the author and text, follow, like and comments; the split-out callbacks of this package
 * answer the requests and poll the progress. An action tapped while logged out waits for the login
 * and runs when the block resumes logged in (ContinueHandleTask).
 */
class PetVideoBlockFragment : PetBaseBlockFragment() {

    companion object {
        private const val PROGRESS_INTERVAL_MS = 500L

        fun newInstance(dataMap: Map<String, Any>): PetBaseBlockFragment = PetVideoBlockFragment().apply {
            setArguments(dataMap)
        }
    }

    internal val dynamicViewModel = PetBlockDynamicViewModel()
    private var feedDetail: PetUserFeedDetail? = null
    private var feedDynamic: UserFeedDynamicData? = null
    private var player: IPlayer? = null
    private var playUrl: String? = null
    private var userSeeking = false
    private var progressJob: Job? = null

    override fun getContentViewId() = R.layout.pet_video_block_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView ?: return
        val operation = rootView.findViewById<View>(R.id.include_video_operation)
        operation.findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.pet_block_like_lottie)
        operation.findViewById<ImageView>(R.id.iv_follow).clickWithTrigger { handleFollow() }
        operation.findViewById<ImageView>(R.id.iv_like).clickWithTrigger { handleLike() }
        operation.findViewById<ImageView>(R.id.iv_comment).clickWithTrigger { handleComment() }
        rootView.findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userSeeking = false
                player?.seekTo((seekBar?.progress ?: 0).toLong())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRoomData()?.let { bindData(it) }
    }

    override fun bindData(data: BlockRoomData?) {
        data ?: return
        feedDetail = data.feedDetail
        feedDynamic = data.feedDynamicData
        playUrl = data.feedDetail?.videos?.firstOrNull()?.url
        view?.findViewById<TextView>(R.id.tv_block_nickname)?.text = data.feedDetail?.nickname
        view?.findViewById<TextView>(R.id.tv_block_content)?.text = data.feedDetail?.content
        updateFollowIcon()
        feedDynamic?.let { updateFeedDynamic(it) }
    }

    /**
     * Binds a fresh room, then asks the data service for its changes.
     */
    internal fun applyBlockData(data: BlockRoomData, isOnResume: Boolean) {
        if (isOnResume) {
            blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(adSource)?.getTraceId(), adSource)
        }
        blockDataService?.dispatchRoomData(data) { type, obj ->
            if (context == null) return@dispatchRoomData
            if (type == PetRoomSubDataType.DATA_CHANGE && obj is BlockRoomData) {
                roomData = obj
                bindData(obj)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isCurrentBlockPosition()) return
        if (accountService?.isLogin() == true) {
            continueHandleTask()
        } else {
            followPending = false
            likePending = false
            commentPending = false
        }
        loadRoomData()?.let { refreshPageTask(it, true) }
        startPlay()
    }

    override fun onPause() {
        super.onPause()
        progressJob?.cancel()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressJob?.cancel()
        player?.release()
        player = null
    }

    private fun startPlay() {
        val url = playUrl
        if (url.isNullOrEmpty()) return
        val current = player
        if (current != null) {
            current.start()
            delayPlayProgress()
            return
        }
        val newPlayer = PetExoPlayerImpl(requireContext(), PlayerParams().apply {
            isPlayWhenReady = true
            useCache = true
        })
        player = newPlayer
        view?.findViewById<PlayerView>(R.id.pet_block_player_view)?.player = newPlayer.getExoPlayer()
        newPlayer.setOnPreparedListener {
            view?.findViewById<SeekBar>(R.id.seek_bar)?.max = it.getDuration().toInt()
            delayPlayProgress()
        }
        newPlayer.setDataSourcePath(url)
        newPlayer.setLooping(true)
        newPlayer.prepare()
        newPlayer.start()
    }

    fun getRootView(): View = mRootView

    fun getPlayer(): IPlayer? = player

    fun isUserSeeking(): Boolean = userSeeking

    /**
     * Polls the progress again after the interval, while the fragment's scope lives.
     */
    internal fun delayPlayProgress() {
        progressJob?.cancel()
        progressJob = coroutine.launch {
            delay(PROGRESS_INTERVAL_MS)
            playProgressTask()
        }
    }

    fun getUserFeedDetail(): PetUserFeedDetail? = feedDetail

    fun getCurrentDynamicData(): UserFeedDynamicData? = feedDynamic

    /**
     * Shows the like state and counts of the post.
     */
    fun updateFeedDynamic(dynamic: UserFeedDynamicData) {
        feedDynamic = dynamic
        loadRoomData()?.feedDynamicData = dynamic
        view?.findViewById<View>(R.id.include_video_operation)?.showFeedDynamic(dynamic)
    }

    private fun updateFollowIcon() {
        view?.findViewById<View>(R.id.include_video_operation)?.showFollowIcon(feedDetail?.followFlag == true)
    }

    private fun checkLogin(): Boolean {
        if (accountService?.isLogin() == true) return true
        context?.let { accountService?.startLogin(it) }
        return false
    }

    /** Follow, like or comment tapped while logged out, to run after the login. */
    private var followPending = false
    private var likePending = false
    private var commentPending = false

    /** A follow or like request is on its way. */
    private var actionInProgress = false

    fun isActionInProgress(): Boolean = actionInProgress

    fun isFollowPending(): Boolean = followPending

    fun setFollowPending(pending: Boolean) {
        followPending = pending
    }

    fun isLikePending(): Boolean = likePending

    fun setLikePending(pending: Boolean) {
        likePending = pending
    }

    fun isCommentPending(): Boolean = commentPending

    fun setCommentPending(pending: Boolean) {
        commentPending = pending
    }

    internal fun handleFollow() {
        val detail = feedDetail ?: return
        if (detail.followFlag == true) return
        if (!checkLogin()) {
            followPending = true
            return
        }
        actionInProgress = true
        val callback = followResultCallback()
        dynamicViewModel.follow(getMiaowaId(), detail.sendUserId ?: "", 1) { success, msg, data ->
            actionInProgress = false
            callback(success, msg, data)
        }
    }

    internal fun handleLike() {
        val detail = feedDetail ?: return
        if (!checkLogin()) {
            likePending = true
            return
        }
        actionInProgress = true
        val callback = if (feedDynamic?.isPrefer == 1) cancelLikeResultCallback() else likeResultCallback()
        val done: (Boolean, String?, List<PetBlockFeedStarEntity>?) -> Unit = { success, msg, data ->
            actionInProgress = false
            callback(success, msg, data)
        }
        if (feedDynamic?.isPrefer == 1) {
            dynamicViewModel.cancelFeedPrefer(detail.id, detail.sendUserId, done)
        } else {
            dynamicViewModel.createFeedPrefer(detail.id, detail.sendUserId, done)
        }
    }

    internal fun handleComment() {
        if (!checkLogin()) {
            commentPending = true
            return
        }
        showBlockComments(feedDetail, feedDynamic) { updateFeedDynamic(it) }
    }

    fun showToast(msg: String?) {
        if (msg.isNullOrEmpty() || context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
