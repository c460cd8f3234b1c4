/*
 * Shows one view that switches between a live stream and a looping on-demand video, keeping the
 * parent class's live player and an ExoPlayer-backed IPlayer side by side. setRenderView has to
 * come first: it takes the two child views out of a PetLiveVideoView, builds the video player in
 * pause() and attaches the live observer in resume(). startPlayback then picks a path with seekTo:
 * video URLs go to setUrl, and the rest go to the inherited startLivePlay. When the video becomes
 * ready its listener calls the inherited stopPlay; on a first live play the observer calls stop()
 * or hides the video view. Either way currentPlayType and playType are updated and the host is
 * told through the play-type and play-state callbacks. The shared flags hasBuried, resumed and
 * lastErrorCode limit how often analytics reports fire; mute() reopens reporting and release()
 * sends the closing reports.
 */
package com.hello.petplayer.livevideo

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import com.alibaba.fastjson.JSON
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.media.live.PetLivePlayerConfig
import com.hello.pet.media.live.PetMediaLiveDef
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.pet.media.live.PetMediaLivePlayerObserver
import com.hello.pet.media.live.PetMediaLivePlayerType
import com.hello.pet.media.live.widget.PetMediaLiveVideoView
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.impl.PetPlayStatus
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.livevideo.service.IPetVideoPlayer
import com.hello.petplayer.livevideo.service.IRegisterExtraInfo
import com.hello.petplayer.livevideo.utils.PetVideoUtils
import com.hello.petplayer.livevideo.view.PetLiveVideoView
import com.hello.petplayer.ubt.PetLiveBlockUbt
import com.hello.petplayer.ubt.PetLiveUbt
import com.hello.petplayer.ubt.PetUbtUtils
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.publicbundle.logger.Logger

/**
 * Holds both players: the live one comes from PetLiveMiddlePlayer as player, and the video one is
 * rebuilt by each pause() call.
 */
class PetLiveVideoPlayer(
    private val context: Context
) : PetLiveMiddlePlayer(context), IPetVideoPlayer {
    /**
     * Outside observer; the internal observer installed by resume() forwards live-player events to
     * it after doing its own handling.
     */
    private var observer: PetMediaLivePlayerObserver? = null

    companion object {
        const val TYPE_NONE = 0
        /**
         * TYPE_LIVE and TYPE_LIVE_STARTED share the value 1, so getBufferState's check against
         * TYPE_LIVE_STARTED also matches a plain live type.
         */
        const val TYPE_LIVE = 1
        const val TYPE_LIVE_STARTED = 1
        const val TYPE_VIDEO = 2

        /**
         * Initial currentPlayType. It is neither TYPE_NONE nor TYPE_LIVE, so the first ready event
         * from either player maps it to the fallback lastType: -1 for video, 0 for live.
         */
        const val TYPE_UNSET = -1

        const val CHANGE_STATE_IDLE = 0
        const val CHANGE_STATE_LIVE = 1
        const val CHANGE_STATE_VIDEO = 2
        const val CHANGE_STATE_LIVE_LOADING = 3
        const val CHANGE_STATE_VIDEO_LOADING = 4

        /**
         * PLAY_MODE values are the first argument of playTypeCallback, and they also fill
         * lastType, which is passed as the second argument.
         */
        const val PLAY_MODE_LIVE = 1

        const val PLAY_MODE_VIDEO = 2

        const val PLAY_MODE_LOADING = 3

        const val PLAY_MODE_STALLED = 4
    }

    /**
     * Supplies room id, user id and VIP status for logs and reports; every use is null-safe, and
     * onDestroy clears it.
     */
    private var extraInfo: IRegisterExtraInfo? = null


    /**
     * Set by mute() and cleared by release(); the live first-frame success report in
     * onPlayStatusChanged only goes out while it is true.
     */
    private var resumed = false
    /**
     * Stores the URL and type, then routes the call. A video by seekTo goes to setUrl and returns
     * 1; anything else signals playStateCallback(true, ...) with the buffer state and returns what
     * startLivePlay gives. Example: "a.mp4" with type null counts as video, but with type 1 it
     * goes live.
     */
    override fun startPlayback(url: String?, type: Int?): Int {
        Logger.debugTagged(
            tag,
            "startPlayUrl播放的类型--${extraInfo?.getRoomId()}-${if (type == TYPE_VIDEO) "视频" else "直播"}---url:${url}----${type}"
        )
        Logger.debugTagged(
            "mock切换直播",
            "地址相同-${this.url == url},播放状态-${this.isPlaying() == 1}--类型:${getBufferState(type) == PLAY_MODE_LIVE}"
        )
        // When the same URL is requested while the playing flag is set, the method returns 1
        // whatever getBufferState yields, so a repeated call never restarts either player.
        if (this.url == url && isPlaying() == 1) {
            if (currentPlayType == TYPE_LIVE) {
                return 1
            }
        }
        if (this.url == url && isPlaying() == 1) {
            if (getBufferState(type) != PLAY_MODE_VIDEO) {
                if (getBufferState(type) == PLAY_MODE_LOADING) {

                }
            }
            return 1
        }
        // URL and type are saved before routing, so the listeners and getProductor classify the
        // current stream by the same pair.
        this.url = url
        urlType = type
        Logger.debugTagged("mock视频", "开始执行启动播放--$url")
        PetUbtUtils.reportMockVideo(
            2,
            pageId(),
            extraInfo?.getUserId(),
            this.url
        )
        // Before a live start the host is told loading began (true), together with the mode for
        // the requested type; for example, PLAY_MODE_LIVE when playType is already TYPE_LIVE and
        // type is 1.
        if (!seekTo(url, type)) {
            playStateCallback?.invoke(true, getBufferState(type))
            return startLivePlay(url)
        }
        setUrl(url)
        return 1
    }

    override fun setExtraInfo(extraInfo: IRegisterExtraInfo): PetLiveVideoPlayer {
        this.extraInfo = extraInfo
        return this
    }

    /**
     * Receives frames from snapshot() while video is shown, and from the live observer's
     * onSnapshotTaken, which may pass null.
     */
    private var snapshotCallback: ((Bitmap?) -> Unit)? = null

    override fun setFrameCallback(snapshotCallback: (Bitmap?) -> Unit): PetLiveVideoPlayer {
        this.snapshotCallback = snapshotCallback
        return this
    }

    /**
     * The room id doubles as the page id in mock-video reports; it is an empty string when no
     * extra info is set.
     */
    override fun pageId(): String {
        return extraInfo?.getRoomId() ?: ""
    }

    /**
     * Only overwrites currentPlayType, the state that drives stats gating, the lastType mapping,
     * getState and snapshot.
     */
    override fun setVolume(currentPlayType: Int) {
        this.currentPlayType = currentPlayType
    }

    override fun setUbtInfo(ubtInfo: PetLiveUbt.PetUbtLiveInfo) {
        liveUbtInfo = ubtInfo
    }

    /**
     * One-shot report guard. It is set after any success, error or pause report and cleared by
     * mute() and setPosition(), so the next event after those calls is reported again.
     */
    private var hasBuried = false

    /**
     * Last live error code handled. A repeat of the same code is ignored until onPlayStatusChanged
     * resets this to 0.
     */
    private var lastErrorCode = 0

    /**
     * An empty or null URL only logs. Otherwise the request, begin and buffer times are stamped
     * with the current time, which the video listener subtracts to get render, play and buffer
     * times; then the video player is loaded and started in a loop. Needs videoPlayer from
     * pause().
     */
    override fun setUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            Logger.debugTagged(tag, "--${extraInfo?.getRoomId()}-点播地址为空")
            return
        }
        Logger.debugTagged(tag, "--${extraInfo?.getRoomId()}-点播地址为----${url}")
        videoUbtInfo.requestUrlTime = System.currentTimeMillis()
        videoUbtInfo.videoBeginTime = System.currentTimeMillis()
        videoUbtInfo.startBufferTime = System.currentTimeMillis()
        videoPlayer.setDataSourcePath(url.orEmpty())
        videoPlayer.prepare()
        videoPlayer.setLooping(true)
        videoPlayer.start()
    }

    /**
     * Called as (new mode, lastType): PLAY_MODE_LIVE or PLAY_MODE_VIDEO when a player takes over,
     * PLAY_MODE_LOADING on a handled live error, PLAY_MODE_STALLED on a video error.
     */
    private var playTypeCallback: ((Int?, Int?) -> Unit)? = null

    override fun setPlayTypeChangeCallback(playTypeCallback: ((Int?, Int?) -> Unit)?) {
        this.playTypeCallback = playTypeCallback
    }

    /**
     * Only sets the playing flag read by isPlaying(): true once a player shows frames, false on
     * errors and in getState.
     */
    override fun setMute(muted: Boolean) {
        playing = muted
    }

    /**
     * Maps the current playType and a requested type to a PLAY_MODE. With playType TYPE_LIVE, type
     * 1 gives PLAY_MODE_LIVE and type 2 gives PLAY_MODE_VIDEO. With playType TYPE_VIDEO, type 1
     * gives PLAY_MODE_LOADING and any other type gives PLAY_MODE_STALLED. While playType is still
     * null the result is -1.
     */
    override fun getBufferState(type: Int?): Int {
        return when (playType) {
            TYPE_LIVE -> {
                if (type == TYPE_LIVE_STARTED) PLAY_MODE_LIVE else PLAY_MODE_VIDEO
            }
            TYPE_VIDEO -> {
                if (type == TYPE_LIVE_STARTED) PLAY_MODE_LOADING else PLAY_MODE_STALLED
            }
            else -> -1
        }
    }

    private var liveStateCallback: ((Boolean) -> Unit)? = null
    /**
     * Called as (loading, lastType): true when a live start begins or the video fails; false when
     * a video URL becomes ready or the live player reports its first play.
     */
    private var playStateCallback: ((Boolean, Int?) -> Unit)? = null

    override fun setPlayingListener(listener: (playing: Boolean) -> Unit): PetLiveVideoPlayer {
        liveStateCallback = listener
        return this
    }

    override fun setStateListener(listener: (playing: Boolean, Int?) -> Unit): PetLiveVideoPlayer {
        playStateCallback = listener
        return this
    }

    private var url: String? = null
    private var urlType: Int? = null
    /**
     * Decides whether a stream is video. An explicit type wins, and only TYPE_VIDEO counts; the
     * URL suffix is checked only when there is no type. Examples: ("x.mp4", 1) is false, ("x.mp4",
     * null) is true, (null, null) is false.
     */
    override fun seekTo(url: String?, type: Int?): Boolean {
        return if (type != null) {
            type == TYPE_VIDEO
        } else {
            url != null && url.endsWith("mp4")
        }
    }

    override fun getPlayUrl(): String? {
        return url
    }

    /**
     * Reported through isPlaying() as 1 or 0. startPlayback uses it to skip duplicate starts, and
     * the stats counting and mute() reports use it as a gate.
     */
    private var playing = false

    /**
     * Records which player last took over: TYPE_VIDEO after the video becomes ready, TYPE_LIVE
     * after stop(). It stays null until then, which makes getBufferState return -1.
     */
    private var playType: Int? = null

    /**
     * Marks a camera switch in the live report: sets the change-camera code, stores the position
     * as text (a null position becomes "null"), restarts both timers and clears hasBuried, so the
     * next first play or error produces a fresh report.
     */
    override fun setPosition(position: Int?) {
        Logger.debugTagged("直播埋点", "切换摄像头视角埋点-changeLiveCameraUbt")
        liveUbtInfo.sdkCode = PetLiveUbt.SDK_CODE_CHANGE_CAMERA
        liveUbtInfo.sdkMsg = ""
        liveUbtInfo.sdkErrModule = ""
        liveUbtInfo.extraType = position.toString()
        hasBuried = false
        liveUbtInfo.mediaPlayStartTime = System.currentTimeMillis()
        liveUbtInfo.sdkPushTime = System.currentTimeMillis()
    }

    override fun getMediaPlayer(): PetMediaLivePlayer {
        return player
    }

    /**
     * Live report record. setUbtInfo can replace it, and its timestamp fields are the baselines
     * for the costs computed in the observer, mute() and release().
     */
    private var liveUbtInfo = PetLiveUbt.PetUbtLiveInfo()

    override fun getUbtInfo(): PetLiveUbt.PetUbtLiveInfo {
        return liveUbtInfo
    }

    override fun isPlaying(): Int {
        return if (playing) 1 else 0
    }

    /**
     * Exists only after pause() runs. setUrl, stop, reset, onDestroy and the listener all depend
     * on it, so setRenderView must be called before them.
     */
    private lateinit var videoPlayer: IPlayer
    private lateinit var videoPlayView: PlayerView
    private lateinit var livePlayView: PetMediaLiveVideoView
    /**
     * Video report record. Its times are stamped in setUrl and mute(), filled in by the listener,
     * and sent by the listener, mute() or release().
     */
    private var videoUbtInfo = PetVideoUbt.VideoInfo()
    private lateinit var liveVideoVew: PetLiveVideoView

    /**
     * The render view has to be a PetLiveVideoView, because only that branch assigns the lateinit
     * views and the pause() call right after reads videoPlayView. Order matters: pause() builds
     * and attaches the video player, the live view goes to the parent, then resume() attaches the
     * live observer. Always returns 1.
     */
    override fun setRenderView(renderView: PetMediaLiveVideoView): Int {
        renderView.initRenderView(context, PetMediaLivePlayerType.Tencent)
        if (renderView is PetLiveVideoView) {
            liveVideoVew = renderView
            this.videoPlayView = liveVideoVew.fetchVideoView()
            this.livePlayView = liveVideoVew.fetchLiveView()
        }

        this.pause()
        super.setRenderView(livePlayView)
        this.resume()
        return 1
    }

    /**
     * Returns currentPlayType, not a time value.
     */
    override fun getDuration(): Int? {
        return this.currentPlayType
    }

    /**
     * Tracks which stream is on screen: TYPE_NONE while video shows, TYPE_LIVE after stop(),
     * TYPE_UNSET before either; setVolume can also overwrite it.
     */
    private var currentPlayType: Int? = TYPE_UNSET

    /**
     * Reports "exoplayer" whenever the stored URL counts as video by its type (or, without one, by
     * its extension). Otherwise it asks the live player, falling back to an empty string.
     */
    override fun getProductor(): String {
        if (seekTo(url ?: "", urlType)) {
            return "exoplayer"
        }
        return player?.getProductor() ?: ""
    }

    /**
     * Only fills the fixed fields of the video report from extraInfo and constants; it starts no
     * playback.
     */
    override fun play() {
        videoUbtInfo.path = extraInfo?.getRoomId()
        videoUbtInfo.catHouseId = extraInfo?.getUserId()
        videoUbtInfo.videoIndex = 1
        videoUbtInfo.videoCacheType = 1
        videoUbtInfo.terminalType = "4"
        videoUbtInfo.hasBreakBehaviorVideoCache = false
    }

    /**
     * Builds a fresh video player on each call (paused, muted, cache on, empty source) and binds
     * it to videoPlayView. REPEAT_MODE_ONE on the underlying ExoPlayer repeats the current item.
     * The listener below reacts to errors and to readiness.
     */
    override fun pause() {
        videoUbtInfo.playerInitialized = true
        val params = PlayerParams()
        params.playWhenReady = false
        params.useCache = true
        params.muted = true
        params.videoInfo = videoUbtInfo
        videoPlayer = PetExoPlayerImpl(context, params)
        videoPlayView.player = videoPlayer.exoPlayer
        videoPlayer.setDataSourcePath("")
        videoPlayer.setLooping(false)
        videoPlayer.exoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        videoPlayer.setPlayListener(
            object : PetPlayListener {
                // Sends the error reports only if nothing was reported yet: mock code 6 for every
                // user, plus the full video report for VIP users. It then marks the session
                // reported, clears playing and tells the host the video stalled; the live player
                // is left alone.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    if (!hasBuried) {
                        PetUbtUtils.reportMockVideo(
                            6,
                            pageId(),
                            extraInfo?.getUserId(),
                            url,
                            error.errorCode.toString(),
                            error.message,
                        )
                    }

                    if (!hasBuried) {
                        if (extraInfo?.isVip() == true) {
                            PetVideoUbt.report(videoUbtInfo)
                        }
                    }
                    hasBuried = true
                    playStateCallback?.invoke(true, lastType)
                    setMute(false)
                    playTypeCallback?.invoke(PLAY_MODE_STALLED, lastType)
                    Logger.debugTagged(
                        "mock视频",
                        "--${extraInfo?.getRoomId()}-video 错误--${error.message}---${error.errorCodeName}"
                    )
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    // Only a ready-to-play transition into the playing status counts; buffering or
                    // paused states skip this whole block.
                    if (playWhenReady && playbackState == PetPlayStatus.playingStatus) {
                        // errorTime holds buffering time here: now minus startBufferTime, or 0 if
                        // the buffer time was never stamped. For example, a stamp at 1000 ms and
                        // readiness at 1800 ms give 800.
                        videoUbtInfo.errorTime =
                            if (videoUbtInfo.startBufferTime > 0) System.currentTimeMillis() - videoUbtInfo.startBufferTime else 0
                        videoUbtInfo.startRenderTime =
                            System.currentTimeMillis() - videoUbtInfo.requestUrlTime
                        videoUbtInfo.errorCode = "0"
                        // Only the first ready event sets playTime; later ones, such as loop
                        // restarts, keep it.
                        if (videoUbtInfo.playTime <= 0) {
                            videoUbtInfo.playTime =
                                System.currentTimeMillis() - videoUbtInfo.videoBeginTime
                        }
                        if (!hasBuried) {
                            PetUbtUtils.reportMockVideo(
                                5,
                                pageId(),
                                extraInfo?.getUserId(),
                                url,
                                "0"
                            )
                        }
                        if (!hasBuried) {
                            if (extraInfo?.isVip() == true) {
                                PetVideoUbt.report(videoUbtInfo)
                            }
                        }
                        hasBuried = true
                        Logger.debugTagged(
                            "mock视频",
                            "--${extraInfo?.getRoomId()}-视频流准备完成播放"
                        )
                        // The video view is shown on every ready event, even when the URL is
                        // classified as live; the switch-over below runs only for video URLs.
                        liveVideoVew.showVideoPlayer(this@PetLiveVideoPlayer.player)
                        if (seekTo(url ?: "", urlType)) {
                            // lastType records what was showing before the switch: coming from
                            // live gives PLAY_MODE_VIDEO, from a previous video (TYPE_NONE)
                            // PLAY_MODE_STALLED, and otherwise -1, for example TYPE_UNSET on the
                            // first start.
                            lastType = when (this@PetLiveVideoPlayer.currentPlayType) {
                                TYPE_LIVE -> PLAY_MODE_VIDEO
                                TYPE_NONE -> {
                                    PLAY_MODE_STALLED
                                }
                                else -> {
                                    -1
                                }
                            }
                            Logger.debugTagged(
                                "mock视频",
                                "回调 视频播放成功：showLiveLoading---showLiveOrVideoView- lastChangeType=${lastType}--currentPlayType=${currentPlayType}"
                            )
                            playStateCallback?.invoke(false, lastType)
                            playTypeCallback?.invoke(PLAY_MODE_VIDEO, lastType)
                            // Calls the inherited stopPlay, then marks video as current:
                            // isPlaying() becomes 1, currentPlayType TYPE_NONE and playType
                            // TYPE_VIDEO.
                            stopPlay()
                            setMute(true)
                            currentPlayType = TYPE_NONE
                            playType = TYPE_VIDEO
                        }
                    }
                    if (playbackState == PetPlayStatus.preparingStatus) {
                        Logger.debugTagged(tag, "正在缓存视频----$url--playWhenReady:-$playWhenReady")
                    }

                }
            }
        )
        // The view crops the video to fill its bounds and never shows transport controls.
        videoPlayView.resizeMode = RESIZE_MODE_ZOOM
        videoPlayView.controllerAutoShow = false
        videoPlayView.hideController()
        videoPlayView.useController = false
        videoPlayView.controllerHideOnTouch = true
        videoPlayView.controllerAutoShow = false
        videoPlayView.setShowRewindButton(false)
        videoPlayView.setShowFastForwardButton(false)
        videoPlayView.setShowNextButton(false)
        videoPlayView.setShowPreviousButton(false)
        videoPlayView.setShowMultiWindowTimeBar(false)

    }

    /**
     * Installs a new internal observer on the live player, replacing any earlier one. It does its
     * own state and report work and then forwards to the outside observer. Nothing happens when
     * player is null.
     */
    override fun resume() {
        player?.setObserver(object : PetMediaLivePlayerObserver() {
            override fun onEventWithMessage(
                player: PetMediaLivePlayer?,
                code: Int,
                message: String?,
                extraInfo: Bundle?
            ) {
                Log.d(
                    tag,
                    "${this@PetLiveVideoPlayer.extraInfo?.getRoomId()}---${this@PetLiveVideoPlayer.extraInfo?.getUserId()}---media player error $player, code $code, msg = $message, extrainfo $extraInfo"
                )
                // Only a code different from the last handled one is processed, so a repeating
                // error is handled once until a successful play resets lastErrorCode.
                if (lastErrorCode != code) {
                    lastErrorCode = code
                    // Code -8 calls stopPlay and code -2304 calls
                    // PetLivePlayerConfig.createHevcSupportMarker(); other codes are only recorded
                    // and reported.
                    when (code) {
                        -8 -> {
                            stopPlay()
                        }
                        -2304 -> {
                            PetLivePlayerConfig.createHevcSupportMarker()
                        }
                    }
                    liveUbtInfo.sdkMsg = message
                    liveUbtInfo.sdkCode = code.toString()
                    // Serializing the Bundle with fastjson can throw; a failure just leaves the
                    // previous sdkErrModule in place.
                    try {
                        liveUbtInfo.sdkErrModule = JSON.toJSONString(extraInfo)
                    } catch (_: Exception) {
                    }
                    //播放错误埋点
                    if (this@PetLiveVideoPlayer.extraInfo?.isVip() == true && !hasBuried) {
                        hasBuried = true
                        Logger.debugTagged("直播埋点", "直播播放错误埋点")
                        liveUbtInfo.mediaPlayerType = getProductor()
                        liveUbtInfo.sdkInitEndTime =
                            (System.currentTimeMillis() - liveUbtInfo.sdkPushTime).toString()
                        liveUbtInfo.mediaInitEndTime =
                            (System.currentTimeMillis() - liveUbtInfo.mediaPlayStartTime).toString()
                        PetLiveUbt.report(liveUbtInfo)
                        PetUbtUtils.reportMockVideo(
                            4,
                            pageId(),
                            this@PetLiveVideoPlayer.extraInfo?.getUserId(),
                            url,
                            code.toString(),
                            message,
                        )
                        getState()
                        if (code == -2304) {
                            return
                        }
                    }
                    // Every other handled error tells the host that live is loading again, clears
                    // playing and forwards the event.
                    playTypeCallback?.invoke(PLAY_MODE_LOADING, lastType)
                    setMute(false)
                    observer?.onEventWithMessage(player, code, message, extraInfo)
                }
            }

            override fun onSnapshotTaken(player: PetMediaLivePlayer?, bitmap: Bitmap?) {
                Logger.debugTagged(
                    tag,
                    "[Player]---${this@PetLiveVideoPlayer.extraInfo?.getRoomId()} onSnapshotComplete: player-$player ---${bitmap != null}"
                )
                snapshotCallback?.invoke(bitmap)
                observer?.onSnapshotTaken(player, bitmap)
            }

            override fun onInfo(player: PetMediaLivePlayer?, extraInfo: Bundle?) {
                super.onInfo(player, extraInfo)
                Log.i(
                    tag,
                    "[Player]---- ${this@PetLiveVideoPlayer.extraInfo?.getRoomId()}--onVideoLoading: player-$player, extraInfo-$extraInfo"
                )
                observer?.onInfo(player, extraInfo)
            }

            override fun onAudioFrame(player: PetMediaLivePlayer?, audioFrame: PetMediaLiveDef.PetLiveAudioFrame?) {
                super.onAudioFrame(player, audioFrame)
                observer?.onAudioFrame(player, audioFrame)
            }

            override fun onStatistics(
                player: PetMediaLivePlayer?,
                statistics: PetMediaLiveDef.PetLivePlayerStatistics?
            ) {
                super.onStatistics(player, statistics)
                Logger.debugTagged(
                    "直播卡顿",
                    "${extraInfo?.getRoomId()}---CPU 使用率:${statistics?.videoBitrate}--累计卡顿时长:${statistics?.packetLoss}--丢包率：${statistics?.videoDroppedFrames}--播放卡顿率:${statistics?.rtt}"
                )
                // While live is on screen and playing, each statistics callback adds 2000 to
                // playAllTime and adds packetLoss to liveBlockTime; release() turns the two into a
                // rate.
                if (currentPlayType == TYPE_LIVE && isPlaying() == 1) {
                    Logger.debugTagged(
                        "直播卡顿",
                        "数据统计记录---${extraInfo?.getRoomId()}-"
                    )
                    blockUbt.playAllTime = blockUbt.playAllTime + 2000
                    blockUbt.liveBlockTime = blockUbt.liveBlockTime + (statistics?.packetLoss ?: 0)
                }

            }

            override fun onVideoFrame(player: PetMediaLivePlayer?, videoFrame: PetMediaLiveDef.PetLiveVideoFrame?) {
                super.onVideoFrame(player, videoFrame)
                Logger.debugTagged(
                    tag,
                    "${this@PetLiveVideoPlayer.extraInfo?.getRoomId()}---onRenderVideoFrame---${videoFrame?.height}--${videoFrame?.width}--${videoFrame?.data}"
                )
                observer?.onVideoFrame(player, videoFrame)
            }

            // Runs when the live player reports playing. It sends the success reports once per
            // session, clears the error dedup, and on the first play hands the screen to live and
            // tells the host.
            override fun onPlayStatusChanged(
                player: PetMediaLivePlayer?,
                isFirstPlay: Boolean,
                info: Bundle?
            ) {
                Log.d(
                    "h2",
                    "[Player] --${this@PetLiveVideoPlayer.extraInfo?.getRoomId()}----onVideoPlaying: player-$player firstPlay-$isFirstPlay info-$info"
                )
                PetUbtUtils.logSwitchLive("拉流成功回调")
                // Costs are measured up to now from sdkPushTime, firstFrameVideoTime and
                // mediaPlayStartTime. firstFrameVideoCost is skipped while no warning has stamped
                // firstFrameVideoTime, and requestLinkCost falls back to "0" when
                // mediaPlayStartTime was never set.
                if (!hasBuried) {
                    liveUbtInfo.totalCost =
                        (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.sdkPushTime).toString()
                    if (this@PetLiveVideoPlayer.liveUbtInfo.firstFrameVideoTime > 0) {
                        liveUbtInfo.firstFrameVideoCost =
                            (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.firstFrameVideoTime).toString()
                    }
                    if (this@PetLiveVideoPlayer.liveUbtInfo.mediaPlayStartTime > 0) {
                        liveUbtInfo.requestLinkCost =
                            (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.mediaPlayStartTime).toString()
                    } else {
                        liveUbtInfo.requestLinkCost = "0"
                    }
                    liveUbtInfo.sdkInitEndTime =
                        (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.sdkPushTime).toString()
                    liveUbtInfo.mediaInitEndTime =
                        (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.mediaPlayStartTime).toString()
                    if (!hasBuried) {
                        if (extraInfo?.isVip() == true) {
                            // The success report needs a VIP user and resumed from mute();
                            // hasBuried is set only inside this branch, so without both a later
                            // first play can still report.
                            if (resumed) {
                                liveUbtInfo.sdkCode = "0"
                                Logger.debugTagged("直播埋点", "首帧播放成功埋点")
                                liveUbtInfo.mediaPlayerType =
                                    this@PetLiveVideoPlayer.getProductor()
                                PetLiveUbt.report(liveUbtInfo)
                                hasBuried = true
                            }
                        }
                    }
                    // This mock report goes out for every user whenever hasBuried was false on
                    // entry, even if the VIP report just above has set it.
                    PetUbtUtils.reportMockVideo(
                        3,
                        pageId(),
                        extraInfo?.getUserId(),
                        url,
                        "0"
                    )
                }
                // A successful play clears the error dedup, so the next error of any code is
                // handled.
                lastErrorCode = 0
                if (isFirstPlay) {
                    // lastType here: coming from video (TYPE_NONE) gives PLAY_MODE_LOADING, from
                    // live gives PLAY_MODE_LIVE, and anything else gives 0.
                    lastType = when (this@PetLiveVideoPlayer.currentPlayType) {
                        TYPE_NONE -> {
                            PLAY_MODE_LOADING
                        }
                        TYPE_LIVE -> {
                            PLAY_MODE_LIVE
                        }
                        else -> {
                            0
                        }
                    }
                    Logger.debugTagged(
                        "mock视频",
                        "回调 直播播放成功：showLiveLoading---showLiveOrVideoView- lastChangeType=${lastType}--currentPlayType=${currentPlayType}"
                    )
                    playTypeCallback?.invoke(PLAY_MODE_LIVE, lastType)
                    setMute(true)
                    // For a live URL, stop() hides and pauses the video player and marks live as
                    // current. For a video URL only the video view is hidden and the flags stay as
                    // they are.
                    if (!seekTo(url ?: "", urlType)) {
                        stop()
                    } else {
                        liveVideoVew.hideVideoPlayer(player)
                    }
                    playStateCallback?.invoke(false, lastType)
                }
                observer?.onPlayStatusChanged(player, isFirstPlay, info)

            }

            // Any warning is taken as the first-video-data moment: it stamps firstFrameVideoTime,
            // which onPlayStatusChanged subtracts for firstFrameVideoCost, and records the time
            // since sdkPushTime.
            override fun onWarning(player: PetMediaLivePlayer?, warnCode: Bundle?) {
                super.onWarning(player, warnCode)
                this@PetLiveVideoPlayer.liveUbtInfo.firstFrameVideoTime = System.currentTimeMillis()
                this@PetLiveVideoPlayer.liveUbtInfo.firstVideoDataCost =
                    (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.sdkPushTime).toString()
                observer?.onWarning(player, warnCode)
            }

        })
    }

    /**
     * Switches state to live: hides the video view, pauses the video player without releasing it,
     * and sets currentPlayType and playType to TYPE_LIVE.
     */
    override fun stop() {
        Logger.debugTagged(
            tag,
            "--${extraInfo?.getRoomId()}-设置隐藏video ，当前直播类型播放成功"
        )
        liveVideoVew.hideVideoPlayer(player)
        videoPlayer.setLooping(false)
        videoPlayer.pause()
        currentPlayType = TYPE_LIVE
        playType = TYPE_LIVE
        PetUbtUtils.logSwitchLive("mock切换直播结束")
    }

    /**
     * Opens a new report session: clears hasBuried and sets resumed. It uses playType, not
     * urlType, to choose the branch. For live it restamps mediaPlayStartTime and reports at once
     * if live is on screen and playing; requestLinkCost is measured from that fresh stamp, so it
     * is near 0. For video it restamps startBufferTime and reports if video is on screen and
     * playing. Neither report here checks isVip.
     */
    override fun mute() {
        val seekTo = seekTo(url ?: "", playType)
        hasBuried = false
        if (!seekTo) {
            liveUbtInfo.mediaPlayStartTime = System.currentTimeMillis()
            if (!hasBuried) {
                if (isPlaying() == 1) {
                    if (currentPlayType == TYPE_LIVE) {
                        Logger.debugTagged("直播埋点", "onResumeBuryUbt")
                        liveUbtInfo.requestLinkCost =
                            (System.currentTimeMillis() - liveUbtInfo.mediaPlayStartTime).toString()
                        liveUbtInfo.mediaInitEndTime = "0"
                        liveUbtInfo.sdkInitEndTime = "0"
                        liveUbtInfo.mediaPlayerType = getProductor()
                        liveUbtInfo.sdkCode = "0"
                        PetLiveUbt.report(liveUbtInfo)
                        hasBuried = true
                    }
                }
            }
        } else {
            videoUbtInfo.startBufferTime = System.currentTimeMillis()
            if (!hasBuried) {
                if (isPlaying() == 1) {
                    if (currentPlayType == TYPE_NONE) {
                        videoUbtInfo.errorTime =
                            System.currentTimeMillis() - videoUbtInfo.startBufferTime
                        videoUbtInfo.errorCode = "0"
                        PetVideoUbt.report(videoUbtInfo)
                        hasBuried = true
                    }
                }
            }
        }
        resumed = true
    }

    /**
     * Closes the session: clears resumed and, if nothing was reported yet, sends a pause report
     * for whichever kind playType marks as current. A live sdkCode still at SDK_CODE_START becomes
     * SDK_CODE_PAUSE; any other code is kept. The stall report is then always sent and its
     * counters reset.
     */
    override fun release() {
        //上报播放结束埋点
        resumed = false
        Logger.debugTagged(
            "直播埋点",
            "onPauseBuryUbt---${extraInfo?.isVip()}--${!hasBuried}"
        )
        if (!hasBuried) {
            if (!seekTo(url ?: "", playType)) {
                if (liveUbtInfo.sdkCode == PetLiveUbt.SDK_CODE_START) {
                    liveUbtInfo.sdkCode = PetLiveUbt.SDK_CODE_PAUSE
                }
                liveUbtInfo.sdkInitEndTime =
                    (System.currentTimeMillis() - this@PetLiveVideoPlayer.liveUbtInfo.sdkPushTime).toString()
                liveUbtInfo.mediaInitEndTime =
                    (System.currentTimeMillis() - liveUbtInfo.mediaPlayStartTime).toString()

                Logger.debugTagged("直播埋点", "onPauseBuryUbt")
                liveUbtInfo.mediaPlayerType = getProductor()
                PetLiveUbt.report(liveUbtInfo)
            } else {
                videoUbtInfo.errorCode = PetVideoUbt.CODE_PAUSE
                videoUbtInfo.hasCompleteBehaviorVideoCache = PetVideoUbt.CODE_PAUSE
                videoUbtInfo.startRenderTime =
                    System.currentTimeMillis() - videoUbtInfo.requestUrlTime
                videoUbtInfo.errorTime =
                    System.currentTimeMillis() - videoUbtInfo.startBufferTime
                PetVideoUbt.report(videoUbtInfo)
            }
            hasBuried = true
        }

        Logger.debugTagged(
            "直播埋点",
            "${extraInfo?.getRoomId()}---onPauseBuryUbt--hasBuryLiveUbt = false"
        )
        blockUbt.producer = getProductor()
        blockUbt.name = extraInfo?.getRoomId()
        blockUbt.catHouseId = extraInfo?.getUserId()
        // A stall time larger than the play time is zeroed instead of giving a rate over 100. The
        // rate is a percentage: playAllTime 10000 and liveBlockTime 500 give 5.0. With playAllTime
        // 0 no rate is computed.
        if (blockUbt.liveBlockTime > blockUbt.playAllTime) {
            blockUbt.liveBlockTime = 0
        }
        if (blockUbt.playAllTime > 0) {
            blockUbt.liveBlockRate = blockUbt.liveBlockTime * 100f / blockUbt.playAllTime
        }
        blockUbt.reportBlockRate(blockUbt)
        blockUbt.playAllTime = 0
        blockUbt.liveBlockTime = 0
        blockUbt.liveBlockRate = 0f
    }

    /**
     * 停止所有播放
     */
    override fun getState(): Int {
        Logger.debugTagged(
            tag,
            "调用---${extraInfo?.getRoomId()}--stopAllPlay---${currentPlayType}"
        )
        setMute(false)
        // Clears playing first. With live on screen it returns the inherited stopPlay result; with
        // video on screen it pauses the video and returns 1; any other state, such as TYPE_UNSET,
        // does both and returns 1.
        return when (currentPlayType) {
            TYPE_LIVE -> {
                super.stopPlay()
            }
            TYPE_NONE -> {
                reset()
                1
            }
            else -> {
                super.stopPlay()
                reset()
                1
            }
        }
    }

    /**
     * Pauses only the video player; the live player and all flags are left untouched.
     */
    override fun reset() {
        Logger.debugTagged(tag, "${extraInfo?.getRoomId()}----停止点播")
        videoPlayer.pause()
    }

    /**
     * Resets the video player and destroys the live player after the parent's teardown. extraInfo
     * is cleared, so any later log or report carries no room or user.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.reset()
        extraInfo = null
        player.onDestroy()
    }

    /**
     * resume() runs again so that the internal observer, which forwards to this field, is attached
     * to the current live player.
     */
    override fun setObserver(observer: PetMediaLivePlayerObserver?) {
        this.observer = observer
        resume()
    }

    /**
     * Mode shown before the latest switch, passed as the second callback argument. It stays -2
     * until a player first becomes ready.
     */
    var lastType: Int? = -2

    private var tag = "mock视频"

    /**
     * With video on screen, Android N and later copy the current frame from the SurfaceView and
     * return 1; nothing is copied if the surface is not a SurfaceView. Older versions extract the
     * frame at snapshotTime from the URL 300 ms later and call back only with a non-null bitmap.
     * With live on screen the parent handles it; other states return 1 with no snapshot.
     */
    override fun snapshot(): Int {
        when (currentPlayType) {
            TYPE_NONE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val surfaceView = (videoPlayView.videoSurfaceView as? SurfaceView)
                    if (surfaceView != null) {
                        PetVideoUtils.copyFrameFromSurface(
                            surfaceView,
                            videoPlayView.width,
                            videoPlayView.height,
                            snapshotCallback
                        )
                    }
                    return 1
                }
                // This fallback runs only when playType marks the URL as video and snapshotTime is
                // positive.
                if (seekTo(this.url ?: "", this.playType) && snapshotTime > 0) {
                    videoPlayView.postDelayed({
                        val bitmap = PetVideoUtils.extractFrame(url, snapshotTime)
                        if (bitmap != null) {
                            snapshotCallback?.invoke(bitmap)
                        }
                    }, 300)
                }
            }
            TYPE_LIVE -> {
                //直播截图
                return super.snapshot()
            }
        }
        return 1
    }


    /**
     * Stall counters, filled by onStatistics and reported and zeroed by release().
     */
    private var blockUbt = PetLiveBlockUbt()

    /**
     * Frame position passed to PetVideoUtils.extractFrame in the pre-N snapshot path.
     */
    private var snapshotTime = 2L
}
