package com.hello.petplayer.livevideo

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import com.hello.pet.media.live.PetMediaLiveDef
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.pet.media.live.PetMediaLivePlayerBuilder
import com.hello.pet.media.live.PetMediaLivePlayerObserver
import com.hello.pet.media.live.widget.PetMediaLiveVideoView

/**
 * 直播播放中间层：按配置创建直播内核（PetMediaLivePlayerBuilder），直播相关调用都转给它；
 * 子类在此之上叠加点播视频。
 */
open class PetLiveMiddlePlayer(context: Context) : PetMediaLivePlayer() {

    protected val player: PetMediaLivePlayer = PetMediaLivePlayerBuilder.createPlayer(context)

    override fun setObserver(observer: PetMediaLivePlayerObserver?) {
        player.setObserver(observer)
    }

    override fun setRenderView(view: PetMediaLiveVideoView): Int = player.setRenderView(view)

    override fun setRenderView(view: SurfaceView): Int = player.setRenderView(view)

    override fun setRenderView(view: TextureView): Int = player.setRenderView(view)

    override fun setRenderRotation(rotation: PetMediaLiveDef.PetLiveRotation): Int =
        player.setRenderRotation(rotation)

    override fun setRenderFillMode(mode: PetMediaLiveDef.PetLiveFillMode): Int = player.setRenderFillMode(mode)

    override fun startLivePlay(url: String?): Int = player.startLivePlay(url)

    override fun switchStream(url: String?): Int = player.switchStream(url)

    override fun stopPlay(): Int = player.stopPlay()

    override fun isPlaying(): Int = player.isPlaying()

    override fun pauseAudio(): Int = player.pauseAudio()

    override fun resumeAudio(): Int = player.resumeAudio()

    override fun pauseVideo(): Int = player.pauseVideo()

    override fun resumeVideo(): Int = player.resumeVideo()

    override fun setPlayoutVolume(volume: Int): Int = player.setPlayoutVolume(volume)

    override fun setCacheParams(minTime: Float, maxTime: Float): Int = player.setCacheParams(minTime, maxTime)

    override fun getStreamList(): ArrayList<PetMediaLiveDef.PetLiveStreamInfo>? = player.streamList

    override fun enableVolumeEvaluation(intervalMs: Int): Int = player.enableVolumeEvaluation(intervalMs)

    override fun snapshot(): Int = player.snapshot()

    override fun enableObserveVideoFrame(
        enable: Boolean,
        pixelFormat: PetMediaLiveDef.PetLivePixelFormat?,
        bufferType: PetMediaLiveDef.PetLiveBufferType?
    ): Int = player.enableObserveVideoFrame(enable, pixelFormat, bufferType)

    override fun enableObserveAudioFrame(enable: Boolean): Int = player.enableObserveAudioFrame(enable)

    override fun enableReceiveSeiMessage(enable: Boolean, payloadType: Int): Int =
        player.enableReceiveSeiMessage(enable, payloadType)

    override fun showDebugView(isShow: Boolean) {
        player.showDebugView(isShow)
    }

    override fun setProperty(key: String?, value: Any?): Int = player.setProperty(key, value)

    override fun getProductor(): String? = player.productor
}
