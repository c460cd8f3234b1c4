/*
 * Declares the contract for a video player wrapper. It covers playback control, volume and mute,
 * URL and position handling, frame capture, analytics info and state listeners. Several setters
 * return PetLiveVideoPlayer, so callers can chain them. Integer results such as isPlaying and
 * getState follow the codes of the underlying live player.
 */
package com.hello.petplayer.livevideo.service

import android.graphics.Bitmap
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.petplayer.livevideo.PetLiveVideoPlayer
import com.hello.petplayer.ubt.PetLiveUbt

/**
 *
 * @description 播放器基类
 */
interface IPetVideoPlayer {

    fun stop()

    fun mute()

    fun release()

    fun play()

    fun reset()

    fun getState():Int

    fun setVolume(leftVolume:Int)

    /**
     * 1 while playing, 0 otherwise, the same code the live player kernels return.
     */
    fun isPlaying():Int

    fun getDuration():Int?

    fun getPlayUrl():String?

    fun setUrl(url:String?)

    fun pause()

    fun resume()

    fun setMute(muted:Boolean)

    /// 获取播放器缓冲状态

    fun getBufferState(currentState:Int?):Int;
    /// 开始播放

    fun startPlayback(url: String?, moderType: Int ?) :Int

    /**
     * Seeks within the given URL to seekSecond and reports through the Boolean result whether the
     * seek was done.
     */
    fun seekTo(playUrl:String?,seekSecond:Int?):Boolean/// 定位播放

    /// 设置视频播放位置
    fun setPosition(seekSecond:Int?)
   /**
    * Registers a callback that receives a captured frame, which may be null, and returns the
    * player so the call can be chained.
    */
   fun setFrameCallback(result:(Bitmap?)->Unit):PetLiveVideoPlayer ////截图
     fun getMediaPlayer(): PetMediaLivePlayer?
   fun setUbtInfo(info: PetLiveUbt.PetUbtLiveInfo)
    fun getUbtInfo() : PetLiveUbt.PetUbtLiveInfo?
  fun setExtraInfo(extraInfo: IRegisterExtraInfo):PetLiveVideoPlayer

    fun pageId(): String

    /**
     * The callback gets two nullable Int values when the play type changes; passing null clears
     * it.
     */
    fun setPlayTypeChangeCallback(playTypeCallback: ((Int?, Int?) -> Unit)?)


     fun setPlayingListener(getPlaying: (isPlaying:Boolean)->Unit):PetLiveVideoPlayer  //播放器是否播放状态中

      /**
       * The listener gets a Boolean state flag along with a buffer percentage that may be null.
       */
      fun setStateListener( listener: (currentState: Boolean, bufferPercent: Int?) -> Unit):PetLiveVideoPlayer
}
