/*
 * A centered, full-screen dialog that plays a muted introduction video, shows a scrolling list of
 * apply records, and opens an apply page from a button. bindData wires the click handlers, starts
 * the record list and then builds the player in initPlayer, which prepares the video and starts it
 * after coverDelayMillis. Pausing, by tapping the video or calling resumeVideo, first copies the
 * current frame into the cover ImageView so a still image stays on screen; the pause icon starts
 * playback again and hides that cover. Dismissing the dialog cancels coroutineSupport and pauses
 * and resets the player.
 */
package com.hello.pet.livefeed.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.ubt.PetBaseUbtInfo
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.dp
import com.hello.pet.ui.utils.PetMapInfoWindowAnimatorUtils
import com.hello.pet.ui.widget.PetTextListAutoScrollView
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.impl.PetPlayStatus
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.livevideo.utils.PetVideoUtils
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.magiccube.parser.engine.ColorParser
import com.cytavel.publicbundle.logger.Logger
import java.util.ArrayList

/**
 *
 * 申请猫屋介绍视频弹窗
 */
class PetApplyCatHeroVideoDialog(
    context: Context,
    data: PetBlockApplyCatHeroDetail?
) : PetLiveDialog<PetBlockApplyCatHeroDetail>(
    context,
    data
) {

    /**
     * Tag for the preparing and paused log lines; the other log calls pass an empty tag.
     */
    val logTag: String = "PetApplyCatHeroVideoDialog"

    /**
     * Cancelled, with its children, in onDialogDismissed.
     */
    private var coroutineSupport: CoroutineSupport? = CoroutineSupport()
    /**
     * Created in initPlayer, so until bindData has run every player?. call in resumeVideo,
     * showCover or onDialogDismissed does nothing.
     */
    private var player: IPlayer? = null
    private var coverBitmap: Bitmap? = null
    private var shareData: DynamicShareData? = null
    private var playerView: PlayerView? = null
    /**
     * Handed to PlayerParams in initPlayer after its scene and videoUrl are filled in; recreated
     * there if it has become null.
     */
    private var videoInfo: PetVideoUbt.VideoInfo? = PetVideoUbt.VideoInfo()
    /**
     * Updated together with videoHeight from onVideoSizeChanged; both stay 0 until the player
     * reports a size.
     */
    private var videoWidth: Int? = 0
    /**
     * Used twice: as the delay before the first player start in initPlayer and as the duration
     * argument of the info window animation in show().
     */
    private var coverDelayMillis: Long = 500

    private var videoHeight: Int? = 0

    private var videoUrl: String? = null
    private var unusedDelay: Long = 0
    /**
     * Last frame read from a TextureView. It is only overwritten when the player is prepared, so
     * otherwise the previous frame, or null, is put on the cover.
     */
    private var screenshot: Bitmap? = null
    /**
     * Copied into the tracking info sent when the apply button is tapped.
     */
    var adSource: String? = null

    /**
     * 截取视频封面图
     */
    @SuppressLint("NewApi")
    private fun captureVideoCover() {
        // Below API 24 nothing is captured and the cover keeps whatever image it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView?.findViewById<PlayerView>(R.id.house_video)?.let {
                // PlayerView renders to either a SurfaceView or a TextureView, and each needs a
                // different way to read a frame.
                val surfaceView = it.videoSurfaceView
                if (surfaceView is SurfaceView) {
                    // The frame arrives in the callback, which then shows the cover and sets the
                    // bitmap on it.
                    PetVideoUtils.copyFrameFromSurface(
                        surfaceView,
                        it.height,
                        it.width,
                    ) { bitmap: Bitmap ->
                        contentView?.findViewById<ImageView>(R.id.iv_video_cover)?.let { imageview ->
                            imageview.visibility = View.VISIBLE
                            imageview.setImageBitmap(bitmap)
                        }
                    }
                } else if (surfaceView is TextureView) {
                    if (player?.isPrepared() == true) {
                        screenshot = surfaceView?.bitmap
                    }
                    Logger.debugTagged(
                        "",
                        (screenshot != null).toString() + "j截图是否为空"
                    )
                    contentView?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility =
                        View.VISIBLE
                    contentView?.findViewById<ImageView>(R.id.iv_video_cover)?.setImageBitmap(
                        screenshot
                    )
                }
            }
        }
    }

    /**
     *
     * 截取当前画面作为封面并暂停播放
     *
     */
    fun resumeVideo() {
        // The frame is captured before pausing, so the cover matches the position where playback
        // stops.
        captureVideoCover()
        player?.pause()
        contentView?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.VISIBLE
    }

    /**
     * initPlayer runs last because it uses playerView, which is assigned a few lines below.
     */
    override fun bindData(data: PetBlockApplyCatHeroDetail?) {
        videoUrl = data?.introduceInfo?.introduceVideoUrl
        playerView = contentView.findViewById(R.id.house_video)
        // Tapping the placeholder or the outer window closes the dialog.
        val placeHolder = contentView.findViewById<View>(R.id.view_placeholder)
        placeHolder?.setOnClickListener {

            dialog.dismiss()
        }
        contentView?.findViewById<LinearLayout>(R.id.ll_out_window)?.setOnClickListener {

            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_apply_house)?.apply {
            // Shadow colors can only be set from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = ColorParser.parseColor(
                    ""
                )
                outlineSpotShadowColor = ColorParser.parseColor(
                    ""
                )
            }
        }
        contentView.findViewById<TextView>(R.id.tv_apply_house)?.setOnClickListener {
            // The click is tracked even when no apply page URL is set.
            PetUbt.trackClickHash(
                PetClickEvent(
                    "miaowa_app_homepage_applycathouse_adv_cli",
                    "miaowa_homepage", // 来源页面 Id
                ),
                hashMapOf(), PetBaseUbtInfo().apply {
                    this.adSource = this@PetApplyCatHeroVideoDialog?.adSource
                })
            // The page opens only for a non-empty URL; the ?: "" just satisfies the non-null
            // parameter.
            if (!TextUtils.isEmpty(data?.introduceInfo?.applyOrderPageUrl)) {
                WebStarter.create(context).setUrl(data?.introduceInfo?.applyOrderPageUrl ?: "").start()
            }

        }
        // Resumes playback and hides both the pause icon and the captured cover, so the live video
        // is visible again.
        contentView.findViewById<ImageView>(R.id.iv_video_pause)?.setOnClickListener {
            player?.start()
            contentView?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.GONE
            contentView?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.GONE
        }
        // show() calls this again, so the list is started both on bind and on every show.
        showApplyRecords(data?.introduceInfo?.revolvingDoor)
        initPlayer()
    }

    /**
     * 显示滚动的申请记录
     * @param revolvingDoor ArrayList<String>
     */
    private fun showApplyRecords(revolvingDoor: ArrayList<String>?) {
        // With a null list the record view is neither made visible nor started.
        revolvingDoor?.let {
            contentView?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)
                ?.apply {
                    visible()
                }
            // The scroll view is configured before start receives the list.
            contentView?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)
                ?.initView(
                    2,
                    R.drawable.pet_block_text_tag_scroll_bg_yellow,
                    ColorParser.parseColor(""),
                    10.dp,
                    4.dp,
                    false
                )
            contentView?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)
                ?.start(it)
        }
    }

    // 初始化播放器
    private fun initPlayer() {
        if (videoInfo == null) videoInfo = PetVideoUbt.VideoInfo()
        videoInfo?.scene = "6"
        videoInfo?.let {
            // Without an intro URL, a fixed fallback URL is used, the same one passed to
            // setDataSourcePath below.
            it.videoUrl = data?.introduceInfo?.introduceVideoUrl
                ?: "https://media.example/video/intro.mp4"
        }
        // The player does not start on prepare, caches the stream and plays muted, so playback
        // begins only through explicit start() calls.
        player =
            PetExoPlayerImpl(
                context, PlayerParams().apply {
                    this.isPlayWhenReady = false //是否自动播放
                    useCache = true  //是否使用流媒体缓存器
                    this.muted = true
                    this.videoInfo = this@PetApplyCatHeroVideoDialog.videoInfo
                }
            )

        // The view is bound to the underlying ExoPlayer before the source is set and prepared.
        playerView?.player = player?.exoPlayer
        player?.setDataSourcePath(data?.introduceInfo?.introduceVideoUrl ?: "https://media.example/video/intro.mp4")
        player?.setLooping(false)
        // Repeat is turned off through the wrapper and again directly on the ExoPlayer.
        player?.exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        player?.setPlayListener(
            object : PetPlayListener {

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Logger.debugTagged(
                        "",
                        "--1-video 错误--" + error.message + "---" + error.errorCodeName
                    )
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    // The default cover is swapped for the video view only once playback is
                    // actually running with playWhenReady set.
                    if (playWhenReady && playbackState == PetPlayStatus.playingStatus) {
                        Logger.debugTagged(
                            "", ""
                        )
                        contentView?.findViewById<PlayerView>(R.id.house_video)?.visibility =
                            View.VISIBLE

                        contentView?.findViewById<ImageView>(R.id.iv_video_default_cover)?.visibility =
                            View.GONE
                    }
                    if (playbackState == PetPlayStatus.preparingStatus) {

                        Logger.debugTagged(
                            logTag,
                            "正在缓存视频----1--" + "playWhenReady:-$playWhenReady"
                        )
                    }
                    // On the paused state the pause icon is shown, the position is set to 1 ms and
                    // the player is prepared again, so the next tap on the icon plays from near
                    // the start.
                    if (playbackState == PetPlayStatus.pausedStatus) {

                        Logger.debugTagged(
                            logTag,
                            "视频播放完成----1--" + "playWhenReady:-$playWhenReady"
                        )
                        contentView?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility =
                            View.VISIBLE
                        player?.seekTo(1L)
                        player?.setLooping(false)
                        player?.prepare()
                    }
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    Logger.debugTagged(
                        "", videoSize.width.toString() + "---" + videoSize.height
                    )
                    // Only stored here; nothing else in this class reads these values.
                    videoWidth = videoSize.width
                    videoHeight = videoSize.height

                }

            }
        )

        // The built-in controller is fully disabled, so taps on the video go only to the click
        // listener below.
        playerView?.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            setShowMultiWindowTimeBar(false)
            setShowRewindButton(false)
            setShowFastForwardButton(false)
            setShowNextButton(false)
            setShowPreviousButton(false)
            controllerAutoShow = false
            setControllerHideOnTouch(true)
            hideController()
            setUseController(false)
            controllerAutoShow = false

            setShutterBackgroundColor(Color.TRANSPARENT)

            // Keeps the last frame on screen when the player is reset.
            setKeepContentOnPlayerReset(true)
        }
        // Same sequence as resumeVideo: show the pause icon, capture the frame, then pause.
        playerView?.setOnClickListener{
            contentView?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility =View.VISIBLE
            captureVideoCover()
            player?.pause()
        }
        // Prepare and seek to 0 now, then start after coverDelayMillis (500 ms), posted through
        // playerView so it runs on the main thread.
        player?.setLooping(false)
        player?.prepare()
        player?.seekTo(0)
        playerView?.postDelayed({
            player?.start()
        }, coverDelayMillis)
    }

    override fun show() {
        // Gravity is set before super.show() so the window opens centered.
        dialog.window?.setGravity(Gravity.CENTER)
        super.show()

        // The info window is animated in with coverDelayMillis, the same delay that defers the
        // first player start.
        PetMapInfoWindowAnimatorUtils.showInfoWindowWithAnim(
            contentView.findViewById<LinearLayout>(R.id.ll_info_window),
            coverDelayMillis,
            false
        )
        showApplyRecords(data?.introduceInfo?.revolvingDoor)
    }

    override fun getLayoutId(): Int = R.layout.pet_apply_cat_hero_map_info_window_video_layout

    /**
     * The player is reset but the reference is kept, so later calls still reach that reset
     * instance.
     */
    override fun onDialogDismissed() {
        super.onDialogDismissed()
        Logger.debugTagged("", "")
        coroutineSupport?.cancelChildren()
        coroutineSupport?.cancel()

        player?.pause()
        player?.reset()
    }

    /**
     * 显示封面
     */
    fun showCover() {

        // Start followed at once by pause leaves the player paused. The cover is shown with its
        // current bitmap, since no new frame is captured here.
        player?.start()
        player?.pause()
        contentView?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
    }

    /**
     * Together with isFullHeight this makes the dialog fill the screen, and its entrance motion
     * comes from the animation in show() rather than a window animation.
     */
    override fun isFullWidth(): Boolean {
        return true
    }

    override fun hasWindowAnimation(): Boolean {
        return false
    }

    override fun isFullHeight(): Boolean {
        return true
    }
}
