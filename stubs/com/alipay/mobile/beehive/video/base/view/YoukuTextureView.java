// Stand-in for the mPaaS beehive video SDK's texture view (not served; a renderer): hands its surface
// to the player view once it is available (and again after a re-creation), and sizes itself to the
// video by the fit mode: "contain" fits inside the container, "fill" covers it (cropped), any other
// mode stretches. A released view hands out no surface.
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;

public class YoukuTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private YoukuContainerView.IYKSurfaceListener mPlayerView;
    private Surface mSurface;
    private String mMode = YoukuContainerView.MODE_CONTAIN;
    private RectF mUserRect;
    private int mAlignMode;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mFullScreen;
    private boolean mReleased;
    private boolean mUsingExternalSurface;
    private VideoReportEvent mReportEvent;

    public YoukuTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setPlayerView(YoukuContainerView.IYKSurfaceListener playerView) {
        mPlayerView = playerView;
    }

    public void setUsingExternalSurface(boolean usingExternalSurface) {
        mUsingExternalSurface = usingExternalSurface;
    }

    public void setReportEvent(VideoReportEvent reportEvent) {
        mReportEvent = reportEvent;
    }

    public void setReleased(boolean released) {
        mReleased = released;
    }

    public void setIsTransparent(boolean transparent) {
        setOpaque(!transparent);
    }

    public void setRendMode(String mode, RectF userRect, int alignMode) {
        mMode = mode;
        mUserRect = userRect;
        mAlignMode = alignMode;
        requestLayout();
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    /** Drops the surface; the player gets no new one until the view is attached again. */
    public void releaseSurface() {
        mReleased = true;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            float scaleX = (float) width / mVideoWidth;
            float scaleY = (float) height / mVideoHeight;
            if (YoukuContainerView.MODE_CONTAIN.equals(mMode)) {
                float scale = Math.min(scaleX, scaleY);
                width = Math.round(mVideoWidth * scale);
                height = Math.round(mVideoHeight * scale);
            } else if (YoukuContainerView.MODE_FILL.equals(mMode)) {
                float scale = Math.max(scaleX, scaleY);
                width = Math.round(mVideoWidth * scale);
                height = Math.round(mVideoHeight * scale);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mReleased || mPlayerView == null) {
            return;
        }
        mSurface = new Surface(surfaceTexture);
        mPlayerView.setPlayerSurface(mSurface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurface != null && mPlayerView != null) {
            mPlayerView.setPlayerSurface(mSurface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
