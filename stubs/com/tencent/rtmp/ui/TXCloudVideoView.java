// Stand-in for the Tencent LiteAV SDK (not served): the live video view. It holds one TextureView that the
// stand-in player (com.tencent.live2.impl.V2TXLivePlayerImpl, over ExoPlayer) renders into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final TextureView videoView;
    private boolean paused;
    private boolean destroyed;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getVideoView() {
        return videoView;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The page is gone: the video view is taken out, so nothing renders into this view again. */
    public void onDestroy() {
        destroyed = true;
        removeView(videoView);
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
