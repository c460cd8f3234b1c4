/*
 * Wraps a live player observer so that each playback callback is forwarded to an optional delegate
 * and written to the log with the room's catHouseName. Callers register playerObserver with the
 * player. The anonymous object captures the constructor's blockRoomData and delegate, which are
 * not kept as properties. When delegate is null, the callbacks only log. When blockRoomData is
 * null, the name prints as "null" in the string templates.
 */
package com.hello.pet.livefeed.fragment.block.live

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSON
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.media.live.PetMediaLiveDef
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.pet.media.live.PetMediaLivePlayerObserver
import com.cytavel.publicbundle.logger.Logger

/**
 * 视频直播状态回调
 */
class PetLivePlayerObserverNew(
    blockRoomData: BlockRoomData?,
    delegate: PetMediaLivePlayerObserver?,
) {
    /**
     * Log tag shared by the callbacks below, except the audio-frame callback, which logs under its
     * own tag.
     */
    val liveInfo = "直播信息"

    /**
     * Declared as var, so the observer instance can be replaced. Each override passes the delegate
     * the same arguments it received, and the safe call skips forwarding when the delegate is
     * null.
     */
    var playerObserver: PetMediaLivePlayerObserver = object : PetMediaLivePlayerObserver() {
        /**
         * 直播视频开始播放
         */
        override fun onPlayStatusChanged(
            player: PetMediaLivePlayer,
            firstPlay: Boolean,
            info: Bundle?,
        ) {
            delegate?.onPlayStatusChanged(player, firstPlay, info)
            Log.i(
                liveInfo,
                "[Player] --${blockRoomData?.catHouseName}----onVideoPlaying: player-$player firstPlay-$firstPlay info-$info"
            )
        }

        override fun onError(
            player: PetMediaLivePlayer,
            code: Int,
            msg: String,
            extraInfo: Bundle?,
        ) {
            // Logs before forwarding, so the error message is recorded even if the delegate's
            // handler throws.
            Log.d(
                liveInfo,
                "[Player] --${blockRoomData?.catHouseName}-onWarning-Override: player-$player, i-$code, s-$msg"
            )
            delegate?.onError(player, code, msg, extraInfo)
        }

        /**
         * 拉流视频s状态变化回调
         */
        override fun onInfo(
            player: PetMediaLivePlayer,
            extraInfo: Bundle?,
        ) {
            delegate?.onInfo(player, extraInfo)
            Log.i(
                liveInfo,
                "[Player]---- ${blockRoomData?.catHouseName}--onVideoLoading: player-$player, extraInfo-$extraInfo"
            )
        }

        override fun onWarning(player: PetMediaLivePlayer?, extraInfo: Bundle?) {
            // Calls the base implementation first, then the delegate. JSON.toJSONString serializes
            // the Bundle extras for the log message.
            super.onWarning(player, extraInfo)
            delegate?.onWarning(player, extraInfo)
            Log.d(
                liveInfo,
                "[Player]-${blockRoomData?.catHouseName} onConnected: player-$player, onConnected-${
                    JSON.toJSONString(
                        extraInfo
                    )
                }"
            )
        }

        override fun onEventWithMessage(
            player: PetMediaLivePlayer,
            event: Int,
            msg: String,
            extraInfo: Bundle,
        ) {
            // Logged at error level, unlike the other callbacks, and the delegate is called only
            // after the log line is written.
            Log.e(
                liveInfo,
                "[Player]---${blockRoomData?.catHouseName} onError: player-" + player + " code-" + event
                        + " msg-" + msg + " info-" + extraInfo
            )
            delegate?.onEventWithMessage(player, event, msg, extraInfo)
        }

        /**
         * 视频分辨率变化回调
         */
        override fun onVideoSizeChanged(player: PetMediaLivePlayer, width: Int, height: Int) {
            delegate?.onVideoSizeChanged(player, width, height)
            Log.i(
                liveInfo,
                "[Player] ---${blockRoomData?.catHouseName}---onVideoResolutionChanged: player-" + player + " width-" + width
                        + " height-" + height
            )
        }

        /**
         * 拉流视频帧数据
         * @param player 当前播放器对象
         * @param frame 视频帧数据
         */
        override fun onVideoFrame(player: PetMediaLivePlayer, frame: PetMediaLiveDef.PetLiveVideoFrame) {
            // This callback carries frame data, so the base call, the delegate call and this debug
            // log run once for each frame delivered.
            super.onVideoFrame(player, frame)
            delegate?.onVideoFrame(player, frame)
            Log.d(
                liveInfo, "[Player] -${blockRoomData?.catHouseName}--onRenderVideoFrame: player-" + player + ", "
                        + "PetLiveVideoFrame-" + frame
            )
        }

        override fun onAudioFrame(player: PetMediaLivePlayer?, frame: PetMediaLiveDef.PetLiveAudioFrame?) {
            // Uses a separate tag instead of liveInfo. The frame parameter is nullable, so the
            // message may print "null".
            Log.d("tester1", "on audio data = $frame")
            super.onAudioFrame(player, frame)
            delegate?.onAudioFrame(player, frame)
        }

        override fun onSnapshotTaken(
            player: PetMediaLivePlayer?,
            image: Bitmap?,
        ) {
            super.onSnapshotTaken(player, image)
            // Logs only whether a bitmap arrived (image != null), not the image itself, before
            // handing it to the delegate.
            Logger.debugTagged(
                liveInfo,
                "[Player]---${blockRoomData?.catHouseName} onSnapshotComplete: player-$player ---${image != null}"
            )
            delegate?.onSnapshotTaken(player, image)
        }
    }
}
