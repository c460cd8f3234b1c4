/*
 * Wraps an ExoPlayer behind the PlayerImpl interface and builds it once in the constructor. The
 * build adds an optional cache-backed media source factory with an OkHttp or default HTTP
 * upstream, an optional decoder-fallback renderers factory, and a load control sized from
 * PlayerParams. Setter and control calls forward to the ExoPlayer and usually also to the
 * superclass. prepare attaches a default play listener and QoE analytics listener once, stamps
 * timing fields on videoInfo and then prepares the player. The nested UbtPlayListener turns state
 * changes and errors into first-frame, preload and init costs and reports them once per videoInfo,
 * while reset detaches every registered listener and releases the player.
 */
package com.hello.petplayer.impl

import android.content.Context
import android.net.Uri
import android.view.Surface
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.hello.petplayer.LogUtils
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.net.HttpEventListener
import com.hello.petplayer.player.ext.OkHttpDataSource
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.publicbundle.logger.Logger
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

class PetExoPlayerImpl(context: Context, params: PlayerParams) : PlayerImpl(context, params) {
    private val appContext: Context
    private var repeatEnabled = false
    /**
     * Guards attachDefaultListeners so prepare attaches the default listeners only once per
     * instance.
     */
    private var qoeAttached = false
    private var mediaSourceFactory: DefaultMediaSourceFactory? = null
    private val player: ExoPlayer
    private var params2: PlayerParams? = null
    private var loadControl: LoadControl? = null
    /**
     * Track every listener handed to the player so reset can remove each one; LinkedHashSet drops
     * duplicates and keeps registration order.
     */
    private val playListeners: MutableSet<Player.Listener> = LinkedHashSet()
    private val qoeListeners: MutableSet<PetVideoQoEListener> = LinkedHashSet()
    private var cacheEnabled: Boolean = false
    private var playState = 0
    private var cacheSupported: Boolean = false
    private var useOkHttp: Boolean = false

    init {
        cacheEnabled = true
        appContext = context.applicationContext
        // Must run before the cache check below, because it sets cacheEnabled, cacheSupported and
        // useOkHttp from params and overwrites the true assigned just above.
        this.applyParams(params)
        params2 = params
        val builder = ExoPlayer.Builder(
            context
        )
        // Both flags must be true to wrap the upstream in a cache factory; otherwise the builder
        // keeps ExoPlayer's default media source factory.
        if (this.cacheEnabled && this.cacheSupported) {
            try {
                var sourceFactory: DataSource.Factory?
                if (this.useOkHttp) {
                    Logger.debugTagged("短视频埋点", "使用缓存的播放okhttp---")
                    sourceFactory = this.createHttpDataSourceFactory()
                } else {
                    Logger.debugTagged("短视频埋点", "使用缓存的播放不用okhttp---")
                    sourceFactory = DefaultHttpDataSource.Factory()
                }
                // fetchCacheFactory receives the chosen upstream and videoInfo; a null result
                // falls back to a plain DefaultHttpDataSource factory, dropping the OkHttp
                // upstream.
                sourceFactory = PetVideoCacheInstance.fetchCacheFactory(context, sourceFactory, videoInfo)
                if (sourceFactory == null) {
                    sourceFactory = DefaultHttpDataSource.Factory()
                }
                this.mediaSourceFactory = DefaultMediaSourceFactory(sourceFactory)
                builder.setMediaSourceFactory(mediaSourceFactory!!)
                Logger.debugTagged("短视频埋点", "使用缓存的播放---")
            } catch (e: Exception) {
                // Any exception during cache setup is reported through PetVideoUbt and the builder
                // keeps its default media source factory, so playback still proceeds uncached.
                PetVideoUbt.reportError(videoInfo, "100000", "缓存能力初始化错误--" + e.message)
            }
        } else {
            Logger.debugTagged("短视频埋点", "不使用缓存的播放---")
        }
        // With enableAbr set, the renderers factory may fall back to another decoder when the
        // first one fails to initialize.
        if (params2?.enableAbr == true) {
            builder.setRenderersFactory(
                DefaultRenderersFactory(
                    context
                ).setEnableDecoderFallback(true)
            )
        }
        // Each missing value takes a default: with null params2 the control uses 50000 ms min and
        // max, 2500 ms before starting and 5000 ms after a rebuffer. DefaultLoadControl.Builder
        // throws IllegalArgumentException unless min is at least both playback thresholds and max
        // is at least min, so custom values must keep that order.
        if (this.loadControl == null) {
            val loadBuilder = DefaultLoadControl.Builder()
            val minBufferMs = params2?.minBufferMs?:50_000
            val maxBufferMs = params2?.maxBufferMs ?: 50_000
            val bufferForPlayBack = params2?.bufferForPlaybackMs ?: 2500
            loadControl = loadBuilder.setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                bufferForPlayBack,
                params2?.bufferForPlaybackAfterRebufferMs ?: 5000
            ).build()
            builder.setLoadControl(loadControl!!)
        }

        // An ExoPlayer.Builder can build only once and player is a val, so every option must be
        // applied above this line.
        this.player = builder.build()
    }

    private fun applyParams(params: PlayerParams?) {
        if (params != null) {
            this.useOkHttp = params.autoPlay
            this.cacheEnabled = params.useCache
            this.cacheSupported = params.muted
            this.videoInfo = params.videoInfo
        }
    }

    /**
     * Builds an OkHttp-backed upstream whose client reports request events through
     * HttpEventListener and keeps up to 5 idle connections alive for 2 minutes.
     */
    private fun createHttpDataSourceFactory(): DataSource.Factory {
        Util.getUserAgent(this.appContext, "SamplePetPlayerSDK")
        val builder = OkHttpClient.Builder()
        builder.eventListenerFactory(HttpEventListener.FACTORY)
        builder.connectionPool(
            ConnectionPool(
                5,
                2L,
                TimeUnit.MINUTES
            )
        )
        return OkHttpDataSource.Factory(
            builder.build()
        )
    }

    /**
     * Registers the analytics play listener and a fresh QoE listener, then sets qoeAttached so
     * later prepare calls skip this.
     */
    private fun attachDefaultListeners() {
        val playUbt = UbtPlayListener(videoInfo, this)
        val qoeListener = PetVideoQoEListener()
        this.setPlayListener(playUbt)
        this.setQoeListener(qoeListener)
        this.qoeAttached = true
    }

    override fun setVolume(volume: Float) {
        val para = PlaybackParameters(1f, 1f)
        player.volume = volume
        player.playbackParameters = para
    }

    override fun seekTo(ms: Long) {
        player.seekTo(ms)
        super.seekTo(ms)
    }

    override fun setDataSource(context: Context, uri: Uri) {
        super.setDataSource(context, uri)
        val media = MediaItem.Builder().setUri(uri).build()
        player.setMediaItem(media)
    }

    override fun setDataSourceWithHeaders(
        context: Context,
        uri: Uri,
        headers: Map<String, String>?
    ) {
        super.setDataSourceWithHeaders(context, uri, headers)
        val media = MediaItem.Builder().setUri(uri).build()
        player.setMediaItem(media)
    }

    override fun setSurface(surface: Surface?) {
        player.setVideoSurface(surface)
    }

    /**
     * The superclass is notified on every call, but the ExoPlayer receives a given listener only
     * once, because the set check filters repeats.
     */
    override fun setQoeListener(analyticsListener: PetVideoQoEListener) {
        super.setQoeListener(analyticsListener)
        if (!qoeListeners.contains(analyticsListener)) {
            qoeListeners.add(analyticsListener)
            player.addAnalyticsListener(analyticsListener)
        }
    }

    /**
     * Unlike setQoeListener this does not call the superclass; the set keeps the same listener
     * from being added to the player twice.
     */
    override fun setPlayListener(listener: PetPlayListener) {
        if (!playListeners.contains(listener)) {
            playListeners.add(listener)
            player.addListener(listener)
        }
    }

    override fun setDataSourcePath(urlPath: String) {
        super.setDataSourcePath(urlPath)
        val media = MediaItem.Builder().setUri(urlPath).build()
        player.setMediaItem(media)
    }

    override fun setLooping(looping: Boolean) {
        super.setLooping(looping)
        player.playWhenReady = looping
    }

    override fun getExoPlayer(): ExoPlayer {
        return player
    }

    override fun setSpeed(speed: Float) {
        val param = PlaybackParameters(speed)
        player.playbackParameters = param
    }

    override fun setMuted(muted: Boolean) {
        if (muted) {
            if (!repeatEnabled) {
                this.player.repeatMode = REPEAT_ONE
            }
        } else {
            this.player.repeatMode = REPEAT_OFF
        }
        repeatEnabled = muted
    }

    /**
     * Listeners are attached and playWhenReady is set before player.prepare, so the first state
     * change reaches UbtPlayListener with its final playWhenReady value.
     */
    override fun prepare() {
        super.prepare()
        if (!qoeAttached) {
            this.attachDefaultListeners()
        }

        // Defaults to autoplay when params2 or its playWhenReady is null.
        this.player.playWhenReady = params2?.playWhenReady ?: true
        playState = 1
        videoInfo?.let {
            it.prepareStartTime = System.currentTimeMillis()
            // Clearing preloadCost lets UbtPlayListener record it when the player becomes ready
            // while paused, since it fills preloadCost only while it is zero or less.
            it.preloadCost = 0
            // Stamps playStartTime only for autoplay and only if no earlier value exists; for
            // example, prepare at 1000 ms and READY at 1350 ms give firstFrameCost 350.
            if (params2?.playWhenReady == true && it.playStartTime <= 0){
                it.playStartTime = System.currentTimeMillis()
            }
        }
        this.player.prepare()
    }

    /**
     * Restamps both timing fields, so costs computed at the next READY are measured from this call
     * rather than from prepare.
     */
    override fun start() {
        videoInfo?.playStartTime = System.currentTimeMillis()
        videoInfo?.prepareStartTime = System.currentTimeMillis()
        player.play()
        super.start()
    }

    override fun pause() {
        player.stop()
        super.pause()
    }

    override fun stop() {
        player.pause()
        super.stop()
    }

    override fun release() {
        player.stop()
        super.release()
    }

    /**
     * Removes each analytics and play listener from the player before releasing it and empties
     * both sets; a released ExoPlayer cannot be prepared again, so this instance is finished.
     */
    override fun reset() {
        if (qoeListeners.size > 0) {
            val qoes = qoeListeners.iterator()
            while (qoes.hasNext()) {
                val analyticsListener = qoes.next()
                player.removeAnalyticsListener(analyticsListener)
            }
        }
        qoeListeners.clear()

        if (playListeners.size > 0) {
            val listeners = playListeners.iterator()
            while (listeners.hasNext()) {
                val listener = listeners.next()
                player.removeListener(listener)
            }
        }
        playListeners.clear()
        player.release()
        super.reset()
        // Both sizes are read after clear, so they log 0.
        Logger.debugTagged("内存泄漏", "url---${getPath()}---当前对象释放--${qoeListeners.size}--${playListeners.size}")
    }


    override fun isPlaying(): Boolean {
        return repeatEnabled
    }

    override fun getCurrentPosition(): Long {
        return player.currentPosition
    }

    /**
     * ExoPlayer returns C.TIME_UNSET while the duration is unknown, so callers must handle that
     * value.
     */
    override fun getDuration(): Long {
        return player.duration
    }

    override fun isPrepared(): Boolean {
        return player.isPlaying
    }

    /**
     * Holds videoInfo and the owning player, both nullable; calls back into the owner are guarded
     * by null checks.
     */
    private class UbtPlayListener(
        private val videoInfo: PetVideoUbt.VideoInfo?,
        private val player: PetExoPlayerImpl?
    ) : PetPlayListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            LogUtils.debug("onPlayerStateChanged playWhenReady=$playWhenReady, playbackState=$playbackState")
            // IDLE and BUFFERING only produce a log line; READY also notifies the owner and
            // computes costs; any other state, such as ENDED, returns without logging.
            val info : String = when (playbackState) {
                Player.STATE_IDLE -> "video-->播放器没有可播放的媒体--${videoInfo?.videoUrl}"
                Player.STATE_BUFFERING -> "video-->正在加载数据"
                Player.STATE_READY -> {
                    // Runs on every transition into READY, including after each rebuffer or seek,
                    // not just the first.
                    player?.notifyPrepared()
                    val now = 0L
                    if (playWhenReady) {
                        Logger.debugTagged("短视频埋点", "隐藏loading")
                        // Costs are measured against the current time: playStartTime 1000 and
                        // READY at 1400 give firstFrameCost 400, while a missing prepareStartTime
                        // or initTime yields 0 instead of a huge difference.
                        videoInfo?.run {
                            firstFrameCost = System.currentTimeMillis() - playStartTime
                            preloadCost = if (prepareStartTime > 0) System.currentTimeMillis() - prepareStartTime else 0
                            initCost =
                                if (initTime > 0) System.currentTimeMillis() - initTime else now
                            errorCode = "0"
                            // reported limits each videoInfo to a single report, so later READY
                            // events update fields but send nothing.
                            if (!reported) {
                                reported = true
                                PetVideoUbt.report(videoInfo)
                            }
                        }
                    } else {
                        videoInfo?.run {
                            // When ready without autoplay, preload time is recorded once, because
                            // prepare resets preloadCost to 0 and the first nonzero write stops
                            // later updates.
                            if (prepareStartTime > 0 && preloadCost <= 0) {
                                preloadCost = System.currentTimeMillis() - prepareStartTime
                                Logger.debugTagged("短视频埋点", "预加载时间---$preloadCost")
                            }
                        }
                    }

                    "video-->播放器可以立即从当前位置开始"
                }
                else -> return
            }
            Logger.debugTagged("短视频埋点", info)
        }

        override fun onTracksChanged(tracks: Tracks) {}

        /**
         * Notifies the owner, overwrites videoInfo's error fields and costs, and reports unless a
         * report was already sent, so an error after a reported first frame is not sent again.
         */
        override fun onPlayerError(error: PlaybackException) {
            if (player != null) {
                player.notifyError(error.errorCode, error.message)
            }
            videoInfo?.run {
                errorMessage = error.errorCodeName + "----" + error.message
                errorCode = error.errorCode.toString()
                val now = System.currentTimeMillis()
                firstFrameCost = now - playStartTime
                preloadCost = now - prepareStartTime
                initCost = if (initTime > 0) now - initTime else 0
            }
            if (videoInfo == null || !videoInfo.reported) {
                videoInfo?.reported = true
                PetVideoUbt.report(videoInfo)
            }
            val cause = error.cause
            LogUtils.warn(
                "街猫视频错误--onPlayerError--" + error.errorCode + "-----" +
                        error.errorCodeName
            )
            val retryErrorCodes =
                arrayListOf(2000, 2003, 2004, 2005, 2008)
            val contains =
                retryErrorCodes.contains(error.errorCode)
            if (cause is HttpDataSource.HttpDataSourceException) {
                val isNetFail =
                    cause is HttpDataSource.InvalidResponseCodeException
            }
        }

        /**
         * Forwards the new width, height and unapplied rotation to the owner for layout.
         */
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            if (player != null) {
                player.notifyVideoSizeChanged(
                    videoSize.width, videoSize.height,
                    videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio, videoSize.pixelWidthHeightRatio
                )
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            LogUtils.debug("播放状态改变--onIsPlayingChanged isPlaying========$isPlaying")
        }

    }

    /**
     * Aliases for ExoPlayer repeat modes, used by setMuted.
     */
    companion object {
        private const val REPEAT_OFF = Player.REPEAT_MODE_OFF
        //循环
        private const val REPEAT_ONE = Player.REPEAT_MODE_ONE
        private const val REPEAT_ALL = Player.REPEAT_MODE_ALL
    }
}
