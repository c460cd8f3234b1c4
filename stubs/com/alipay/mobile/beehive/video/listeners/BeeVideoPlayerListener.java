// Stand-in for the beehive video SDK's player listener (not served): what the player view and its
// control plugins tell the host about playback, taps and toolbar actions.
package com.alipay.mobile.beehive.video.listeners;

import android.graphics.Point;
import android.os.Bundle;

public interface BeeVideoPlayerListener {
    void playerPrepared(Bundle bundle);

    void playerPlaying();

    void playerPaused();

    void playerStopped();

    void playerBuffering();

    void playerBufferingEnd();

    void playerSeeking();

    void playerSeekComplete(boolean success);

    void playerPlayCompletion();

    void playerError(int code, String info, Bundle extra);

    void playerStateChanged(int oldState, int newState);

    /** action: one of the player view's ACTION_* names; other: its value (a Boolean or the speed). */
    void playerToolbarAction(String action, Object other);

    void onViewClicked(Point originPoint, Point currentPoint);

    void onControlsShow(String type, boolean show, Object extra);

    void onPlayerInfo(int code, String info, Bundle extra);

    void onProgressUpdate(long currentPosition, long playedPosition, long duration);

    void onFirstFrameRendered();

    void onVideoSizeChanged(int width, int height, Bundle extras);

    /** Returns true when the host agrees that the close button stops and releases the player. */
    boolean onStopClicked();
}
