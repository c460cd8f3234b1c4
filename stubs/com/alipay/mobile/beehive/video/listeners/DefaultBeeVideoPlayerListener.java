// Stand-in for the beehive video SDK's listener adapter (not served): a host overrides only the
// callbacks it handles; the rest are ignored, and the close button is not allowed to stop the player.
package com.alipay.mobile.beehive.video.listeners;

import android.graphics.Point;
import android.os.Bundle;

public class DefaultBeeVideoPlayerListener implements BeeVideoPlayerListener {
    @Override
    public void playerPrepared(Bundle bundle) {
    }

    @Override
    public void playerPlaying() {
    }

    @Override
    public void playerPaused() {
    }

    @Override
    public void playerStopped() {
    }

    @Override
    public void playerBuffering() {
    }

    @Override
    public void playerBufferingEnd() {
    }

    @Override
    public void playerSeeking() {
    }

    @Override
    public void playerSeekComplete(boolean success) {
    }

    @Override
    public void playerPlayCompletion() {
    }

    @Override
    public void playerError(int code, String info, Bundle extra) {
    }

    @Override
    public void playerStateChanged(int oldState, int newState) {
    }

    @Override
    public void playerToolbarAction(String action, Object other) {
    }

    @Override
    public void onViewClicked(Point originPoint, Point currentPoint) {
    }

    @Override
    public void onControlsShow(String type, boolean show, Object extra) {
    }

    @Override
    public void onPlayerInfo(int code, String info, Bundle extra) {
    }

    @Override
    public void onProgressUpdate(long currentPosition, long playedPosition, long duration) {
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, Bundle extras) {
    }

    @Override
    public boolean onStopClicked() {
        return false;
    }
}
