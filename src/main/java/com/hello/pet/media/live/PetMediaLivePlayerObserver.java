/*
 * Base callback class for live player events. Every method is empty, so a subclass overrides only
 * the events it needs. Each callback takes the player that raised it as its first argument, which
 * lets one observer serve several players. The remaining arguments carry state codes, video size,
 * messages, raw data, snapshots, decoded frames, statistics, pause, loading, error and end
 * notices, often together with an extra Bundle.
 */
package com.hello.pet.media.live;

import android.graphics.Bitmap;
import android.os.Bundle;

public class PetMediaLivePlayerObserver {

    public void onStateChanged(PetMediaLivePlayer livePlayer, int newState) {

    }

    public void onVideoSizeChanged(PetMediaLivePlayer livePlayer, int width, int height) {

    }

    public void onEventWithMessage(PetMediaLivePlayer livePlayer, int reason, String message, Bundle extraInfo) {

    }

    public void onDataReceived(PetMediaLivePlayer livePlayer, int streamType, byte[] data) {

    }

    public void onSnapshotTaken(PetMediaLivePlayer livePlayer, Bitmap bitmap) {

    }

    public void onInfo(PetMediaLivePlayer livePlayer, Bundle extraInfo) {

    }

    public void onAudioFrame(PetMediaLivePlayer livePlayer, PetMediaLiveDef.PetLiveAudioFrame audioFrame) {

    }

    public void onStatistics(PetMediaLivePlayer livePlayer, PetMediaLiveDef.PetLivePlayerStatistics stats) {

    }

    public void onVideoFrame(PetMediaLivePlayer livePlayer, PetMediaLiveDef.PetLiveVideoFrame videoFrame) {

    }

    public void onPlayStatusChanged(PetMediaLivePlayer livePlayer, boolean isPaused, Bundle extraInfo) {

    }

    public void onError(PetMediaLivePlayer livePlayer, int errorCode, String reason, Bundle extraInfo) {

    }

    public void onWarning(PetMediaLivePlayer livePlayer, Bundle extraInfo) {

    }

    public void onLoadingChanged(PetMediaLivePlayer livePlayer, boolean isLoading, Bundle extraInfo) {

    }

    public void onEnd(PetMediaLivePlayer livePlayer, Bundle extraInfo) {

    }
}
