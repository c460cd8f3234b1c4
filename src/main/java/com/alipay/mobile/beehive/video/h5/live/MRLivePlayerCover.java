/*
 * Contract for a live-player cover: it supplies its parent frame and child view, and is told about
 * fullscreen changes.
 */
package com.alipay.mobile.beehive.video.h5.live;

import android.view.View;
import android.widget.FrameLayout;

public interface MRLivePlayerCover {
    void notifyScreenChanged(boolean isFullScreen);
    FrameLayout getCoverParent();
    View getCoverChild();
}
