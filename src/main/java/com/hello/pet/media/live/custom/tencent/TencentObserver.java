/*
 * Receives V2TXLivePlayer callbacks from the Tencent SDK and relays each one to a
 * PetMediaLivePlayerObserver. Every override first runs the superclass handler and then calls one
 * observer method, passing the TencentMediaLivePlayer wrapper instead of the SDK player. Frame and
 * statistics callbacks first copy or convert the SDK data into Pet types. Instances are created by
 * TencentMediaLivePlayer.setObserver.
 */
package com.hello.pet.media.live.custom.tencent;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.hello.pet.media.live.PetMediaLiveDef;
import com.hello.pet.media.live.PetMediaLivePlayerObserver;
import com.hello.pet.media.live.util.Utils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

public class TencentObserver extends V2TXLivePlayerObserver {
    /**
     * Target of every relayed callback; it is dereferenced without a check, so it must be
     * non-null.
     */
    PetMediaLivePlayerObserver playerObserver;

    /**
     * Wrapper handed to the observer as the event source.
     */
    TencentMediaLivePlayer mediaPlayer;

    public TencentObserver(TencentMediaLivePlayer mediaPlayer, PetMediaLivePlayerObserver observer) {
        this.playerObserver = observer;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
        super.onAudioLoading(player, extraInfo);
        // Audio loading is reported to the observer as onEnd, with the same extra info.
        playerObserver.onEnd(this.mediaPlayer, extraInfo);
    }

    @Override
    public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        super.onAudioPlaying(player, firstPlay, extraInfo);
        // The firstPlay flag and extra info go to onLoadingChanged.
        playerObserver.onLoadingChanged(this.mediaPlayer, firstPlay, extraInfo);
    }

    @Override
    public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
        super.onConnected(player, extraInfo);
        // Connection is reported through onWarning, with only the extra info.
        playerObserver.onWarning(this.mediaPlayer, extraInfo);
    }

    @Override
    public void onError(V2TXLivePlayer player, int errorCode, String errorMsg, Bundle extraInfo) {
        super.onError(player, errorCode, errorMsg, extraInfo);
        // The error code and message pass through unchanged to onEventWithMessage.
        playerObserver.onEventWithMessage(this.mediaPlayer, errorCode, errorMsg, extraInfo);
    }

    @Override
    public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
        super.onPlayoutAudioFrame(player, audioFrame);
        PetMediaLiveDef.PetLiveAudioFrame petLiveAudioFrame = new PetMediaLiveDef.PetLiveAudioFrame();
        // Field-by-field copy; data is assigned by reference, so the Pet frame shares the SDK's
        // byte array.
        petLiveAudioFrame.channel = audioFrame.channel;
        petLiveAudioFrame.sampleRate = audioFrame.sampleRate;
        petLiveAudioFrame.timestamp = audioFrame.timestamp;
        petLiveAudioFrame.data = audioFrame.data;

        playerObserver.onAudioFrame(this.mediaPlayer, petLiveAudioFrame);
    }

    @Override
    public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volum) {
        super.onPlayoutVolumeUpdate(player, volum);
        // The volume value is passed as the state argument of onStateChanged.
        playerObserver.onStateChanged(this.mediaPlayer, volum);
    }

    @Override
    public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
        super.onReceiveSeiMessage(player, payloadType, data);
        playerObserver.onDataReceived(this.mediaPlayer, payloadType, data);
    }

    @Override
    public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
        super.onRenderVideoFrame(player, videoFrame);
        PetMediaLiveDef.PetLiveVideoFrame petLiveVideoFrame = new PetMediaLiveDef.PetLiveVideoFrame();
        // Pixel format, buffer type and texture are converted through Utils. Data, buffer, size
        // and rotation are assigned directly, so the array and buffer are shared with the SDK
        // frame.
        petLiveVideoFrame.pixelFormat = Utils.toPetLivePixelFormat(videoFrame.pixelFormat);
        petLiveVideoFrame.bufferType = Utils.toPetLiveBufferType(videoFrame.bufferType);
        petLiveVideoFrame.texture = Utils.toPetLiveTexture(videoFrame.texture);
        petLiveVideoFrame.data = videoFrame.data;
        petLiveVideoFrame.buffer = videoFrame.buffer;
        petLiveVideoFrame.width = videoFrame.width;
        petLiveVideoFrame.height = videoFrame.height;
        petLiveVideoFrame.rotation = videoFrame.rotation;

        playerObserver.onVideoFrame(this.mediaPlayer, petLiveVideoFrame);
    }

    @Override
    public void onSnapshotComplete(V2TXLivePlayer player, Bitmap bitmap) {
        super.onSnapshotComplete(player, bitmap);
        playerObserver.onSnapshotTaken(this.mediaPlayer, bitmap);
    }

    @Override
    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
        super.onStatisticsUpdate(player, statistics);
        // Statistics are converted to the Pet type by Utils before delivery.
        playerObserver.onStatistics(this.mediaPlayer, Utils.toPetLivePlayerStatistics(statistics));
    }

    @Override
    public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
        super.onVideoLoading(player, extraInfo);
        // Video loading is reported as onInfo.
        playerObserver.onInfo(this.mediaPlayer, extraInfo);
    }

    @Override
    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        super.onVideoPlaying(player, firstPlay, extraInfo);
        // The firstPlay flag and extra info go to onPlayStatusChanged.
        playerObserver.onPlayStatusChanged(this.mediaPlayer, firstPlay, extraInfo);
    }

    @Override
    public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
        super.onVideoResolutionChanged(player, width, height);
        playerObserver.onVideoSizeChanged(this.mediaPlayer, width, height);
    }

    @Override
    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        super.onWarning(player, code, msg, extraInfo);
        // Warnings reach the observer through onError, carrying the SDK code and message.
        playerObserver.onError(this.mediaPlayer, code, msg, extraInfo);
    }
}
