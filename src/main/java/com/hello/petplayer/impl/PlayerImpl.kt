/*
 * Gives IPlayer a base that player classes extend: it stores the path, VideoInfo and four listener
 * callbacks, registers each instance with PlayerManager under its hashCode when built and
 * unregisters it in reset. Playback methods are empty and the state queries return false, 0 or
 * null, so subclasses override them and report back through the protected notify helpers. These
 * helpers reach only listeners set before the event.
 */
package com.hello.petplayer.impl

import android.content.Context
import android.net.Uri
import android.view.Surface
import com.google.android.exoplayer2.ExoPlayer
import com.hello.petplayer.IPlayer
import com.hello.petplayer.LogUtils
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.manager.PlayerManager
import com.hello.petplayer.ubt.PetVideoUbt.VideoInfo
import java.io.IOException

open class PlayerImpl(context: Context?, mParams: PlayerParams) : IPlayer {
    private var errorListener: IPlayer.OnErrorListener? = null
    private var videoSizeChangedListener: IPlayer.OnVideoSizeChangedListener? = null
    private var completionListener: IPlayer.OnCompletionListener? = null
    private var preparedListener: IPlayer.OnPreparedListener? = null
    private val params: PlayerParams = mParams
    private var path: String? = null
    private var videoInfo: VideoInfo? = null

    init {
        // The stack trace of this new Throwable records where the player was created and is stored
        // under its hashCode, so two instances with equal hash codes would share one entry.
        PlayerManager.getInstance().registerPlayer(hashCode(), LogUtils.stackTraceOf(Throwable()))
    }

    protected fun getPath(): String? {
        return path
    }

    /**
     * Writes the same field that setDataSourcePath sets.
     */
    protected fun setPathInternal(mPath: String?) {
        path = mPath
    }

    protected fun getVideoInfoField(): VideoInfo? {
        return videoInfo
    }

    /**
     * Writes the same field as setVideoInfo.
     */
    protected fun setVideoInfo2(mVideoInfo: VideoInfo?) {
        videoInfo = mVideoInfo
    }

    /**
     * Only records the path; nothing is opened here, so this body throws none of the declared
     * exceptions.
     */
    @Throws(IOException::class, IllegalArgumentException::class, SecurityException::class, IllegalStateException::class)
    override fun setDataSourcePath(path: String) {
        setPathInternal(path)
    }

    /**
     * When none is set, each call returns a new empty VideoInfo that is not stored, so changes
     * made to it are lost.
     */
    override fun getVideoInfo(): VideoInfo {
        return videoInfo ?: VideoInfo()
    }

    override fun setVideoInfo(videoInfo: VideoInfo) {
        this.videoInfo = videoInfo
    }

    /**
     * Empty here; subclasses that accept URIs or headers override these.
     */
    @Throws(IOException::class, IllegalArgumentException::class, SecurityException::class, IllegalStateException::class)
    override fun setDataSource(context: Context, uri: Uri) { }
    @Throws(IOException::class, IllegalArgumentException::class, SecurityException::class, IllegalStateException::class)
    override fun setDataSourceWithHeaders(context: Context, uri: Uri, headers: Map<String, String>?) { }
    override fun setSurface(surface: Surface?) { }
    override fun setOnCompletionListener(listener: IPlayer.OnCompletionListener) {
        completionListener = listener
    }
    override fun setOnErrorListener(listener: IPlayer.OnErrorListener) {
        errorListener = listener
    }
    override fun setOnPreparedListener(listener: IPlayer.OnPreparedListener) {
        preparedListener = listener
    }
    override fun setOnVideoSizeChangedListener(listener: IPlayer.OnVideoSizeChangedListener) {
        videoSizeChangedListener = listener
    }
    /**
     * These stubs ignore their arguments until a subclass overrides them.
     */
    override fun setQoeListener(analyticsListener: PetVideoQoEListener) { }
    override fun setPlayListener(listener: PetPlayListener) { }
    override fun setMuted(shouldMute: Boolean) { }
    @Throws(IllegalStateException::class)
    override fun prepare() { }
    @Throws(IllegalStateException::class)
    override fun start() { }
    @Throws(IllegalStateException::class)
    override fun pause() { }
    @Throws(IllegalStateException::class)
    override fun stop() { }
    @Throws(IllegalStateException::class)
    override fun seekTo(position: Long) { }
    override fun setVolume(volume: Float) { }
    override fun release() { }
    /**
     * The only method here that removes the PlayerManager entry; release does not.
     */
    override fun reset() {
        PlayerManager.getInstance().unregisterPlayer(hashCode())
    }

    /**
     * These defaults describe a player with nothing loaded, at position 0 with duration 0.
     */
    override fun isPlaying(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        return false
    }

    override fun getCurrentPosition(): Long {
        return 0
    }

    override fun getDuration(): Long {
        return 0
    }

    override fun setLooping(shouldLoop: Boolean) { }

    /**
     * Returns null here, so callers must handle a player that has no ExoPlayer.
     */
    @Throws(IOException::class, IllegalArgumentException::class, SecurityException::class, IllegalStateException::class)
    override fun getExoPlayer(): ExoPlayer? {
        return null
    }

    override fun setSpeed(speed: Float) { }

    /**
     * ratio is passed on unchanged next to pixelWidthHeightRatio, and nothing is sent when no
     * listener is set.
     */
    protected fun notifyVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float, ratio:Float) {
        videoSizeChangedListener?.onVideoSizeChanged(this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio, ratio)
    }

    /**
     * The error is dropped if setOnErrorListener was never called.
     */
    protected fun notifyError(code: Int, desc: String?) {
        errorListener?.onError(this, code, desc)
    }

    protected fun notifyPrepared() {
        preparedListener?.onPrepared(this)
    }
}
