/*
 * Hosts the video player's render target: either a full-size YoukuTextureView child, or, in
 * off-screen mode, a Surface wrapped around a SurfaceTexture built from a configured texture ID.
 * Fit mode, user region, align mode, transparency, report event and release state are stored first
 * and copied into the texture view when createTextureView builds it. Calls made after creation are
 * forwarded to the live view. In both modes the IYKSurfaceListener receives the player surface.
 * release() frees the view's surface and any off-screen objects.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;

public class YoukuContainerView extends FrameLayout {
    /**
     * The hash code in the tag tells instances apart in the logs.
     */
    private final String TAG = "[YoukuVideoPlayView]" + "YoukuContainerView[" + this.hashCode() + "]";
    private boolean isUsingExternalSurface;
    public static final String MODE_FILL = "fill";
    public static final String MODE_CONTAIN = "contain";
    public static final String MODE_BACKGROUND_BLUR = "background_blur";
    /**
     * Read by createTextureView and updateFitMode when passed to the texture view.
     */
    private String mMode = MODE_CONTAIN;
    private RectF mUserRect = null;
    private int mAlignMode = 0;

    /**
     * Set only by release(); a texture view created afterwards starts out released when the config
     * flag allows it.
     */
    private boolean mbReleased = false;

    private YoukuTextureView mTextureView;
    private Context mContext;
    private VideoReportEvent mReportEvent;
    private boolean mIsTransparent = false;
    /**
     * Stays null until blur mode is first entered; updateFitMode then restores this value when
     * leaving blur.
     */
    private Boolean mLastIsTransparent = null;

    //支持离屏渲染，通过配置的ID生成SurfaceTexture封装Surface
    private boolean mIsOffScreen = false;
    /**
     * Created only on the off-screen path; this view owns both objects and frees them in
     * release().
     */
    private Surface mOffScreenSurface = null;
    private SurfaceTexture mOffScreenTexture = null;

    public YoukuContainerView(Context context) {
        super(context);
        init(context);
    }

    public YoukuContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoukuContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.debug4(TAG, "onMeasure, dimension=" + MeasureSpec.getSize(widthMeasureSpec)
                + "x" + MeasureSpec.getSize(heightMeasureSpec));
        // Children are measured again with this view's own specs after the frame layout's pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isBackgroundBlur() {
        return MODE_BACKGROUND_BLUR.equals(mMode);
    }

    public void setAlignMode(int mode) {
        mAlignMode = mode;
        LogUtils.debug4(TAG, "setAlignMode, mode=" + mode);
    }

    public void setReportEvent(VideoReportEvent event) {
        mReportEvent = event;
        LogUtils.debug4(TAG, "setReportEvent, event=" + event);
    }

    public void setUserRegion(RectF rect) {
        LogUtils.debug4(TAG, "setUserRegion, rect=" + rect);
        mUserRect = rect;
    }


    public void setIsOffscreen(boolean offscreen) {
        LogUtils.debug4(TAG, "setIsOffScreen, offscreen=" + offscreen);
        mIsOffScreen = offscreen;
    }

    public void setIsTransparent(final boolean isTransparent) {
        LogUtils.debug4(TAG, "setIsTransparent, isTransparent=" + isTransparent);
        mIsTransparent = isTransparent;
        if (mTextureView != null) {
            mTextureView.setIsTransparent(isTransparent);
        }
        // The background change is posted to the message queue, so it lands after the current UI
        // work. Posts run in order, so the last call's colour wins: fully clear when transparent,
        // opaque black otherwise.
        if (isTransparent) {
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(Color.argb(255, 0, 0, 0));
                }
            });
        }
    }

    /**
     * Create an inner TextureView
     */
    public void createTextureView(IYKSurfaceListener listener) {
        LogUtils.error6(TAG, "createTextureView, mIsOffScreen=" + mIsOffScreen);
        // Off-screen mode adds no child view; the listener gets a 100x100 surface directly.
        if (mIsOffScreen) {
            try {
                int offScreenTextureId = ConfigUtils.getIntValue("beevideo_offscreen_texture_id", 0);
                // A negative ID ends the call without notifying the listener, so the player gets
                // no surface.
                if (offScreenTextureId < 0) {
                    return;
                }
                mOffScreenTexture = new SurfaceTexture(offScreenTextureId);
                mOffScreenTexture.setDefaultBufferSize(100, 100);

                mOffScreenSurface = new Surface(mOffScreenTexture);
                listener.setPlayerSurface(mOffScreenSurface, 100, 100);

                return;
            } catch (Throwable e) {
                LogUtils.error7(TAG, e);
                return;
            }
        }
        // An existing YoukuTextureView at index 0 is adopted as is; mode, listener and
        // transparency are not re-applied to it.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view != null && view instanceof YoukuTextureView) {
                mTextureView = (YoukuTextureView) view;
                LogUtils.error6(TAG, "createTextureView, already Existed, just return it, view=" + mTextureView);
                return;
            }
        }
        YoukuTextureView textureView = new YoukuTextureView(mContext);
        mTextureView = textureView;
        textureView.setUsingExternalSurface(isUsingExternalSurface);
        textureView.setRendMode(mMode, mUserRect, mAlignMode);
        textureView.setReportEvent(mReportEvent);
        textureView.setPlayerView(listener);
        textureView.setIsTransparent(mIsTransparent);
        // Config switch, defaulting to on, for passing the release state to a newly created view.
        if (ConfigUtils.getBooleanValue("beevideo_set_released_call_enabled", true)) {
            textureView.setReleased(mbReleased);
        }
        // The texture view fills the whole container.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textureView, lp);
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public void setCenterCropped() {
        mMode = MODE_FILL;
        LogUtils.debug4(TAG, "setCenterCropped, mMode=" + mMode);
    }

    public void setAutoFitCenter() {
        mMode = MODE_CONTAIN;
        LogUtils.debug4(TAG, "setAutoFitCenter, mMode=" + mMode);
    }

    public void setBackgroundBlurMode() {
        mMode = MODE_BACKGROUND_BLUR;
        LogUtils.debug4(TAG, "setBackgroundBlurMode, mMode=" + mMode);
    }

    /**
     * Without a texture view the mode is only stored for later creation. Example: when not
     * transparent, switching to blur saves false and forces transparency on. A later switch to
     * fill restores false. The saved value is never cleared, so every later non-blur call
     * re-applies it.
     */
    public void updateFitMode(String mode) {
        mMode = mode;
        LogUtils.debug4(TAG, "updateFitMode, mMode=" + mMode);
        if (mTextureView != null) {
            mTextureView.setRendMode(mMode, mUserRect, mAlignMode);
            if (MODE_BACKGROUND_BLUR.equals(mode)) {
                mLastIsTransparent = mIsTransparent;
                setIsTransparent(true);
            } else if (mLastIsTransparent != null) {
                setIsTransparent(mLastIsTransparent);
            }
            mTextureView.requestLayout();
        }
    }

    /**
     * Ignored until createTextureView has set a texture view.
     */
    public void setFullScreen(boolean fullScreen) {
        LogUtils.debug4(TAG, "setFullScreen, isFullScreen=" + fullScreen);
        if (mTextureView != null) {
            mTextureView.setFullScreen(fullScreen);
        }
    }

    /**
     * Forwarded only to an existing texture view; sizes set before creation are dropped.
     */
    public void setVideoSize(int width, int height) {
        LogUtils.debug4(TAG, "setVideoSize, width=" + width + ", height=" + height);
        if (mTextureView != null) {
            mTextureView.setVideoSize(width, height);
        }
    }

    /**
     * Read only when createTextureView builds a new view, so it must be set before that call.
     */
    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        this.isUsingExternalSurface = isUsingExternalSurface;
    }

    /**
     * Marking released first means a texture view created later also starts out released.
     */
    public void release() {
        LogUtils.debug4(TAG, "release, call YoukuTextureView.releaseSurface");
        mbReleased = true;
        if (mTextureView != null) {
            mTextureView.releaseSurface();
        }
        // The texture is freed before the surface; errors are logged so release() itself never
        // throws.
        try {
            if (mOffScreenTexture != null) {
                mOffScreenTexture.release();
                mOffScreenTexture = null;
            }
            if (mOffScreenSurface != null) {
                mOffScreenSurface.release();
                mOffScreenSurface = null;
            }
        } catch (Throwable e) {
            LogUtils.error7(TAG, e);
        }
    }

    /**
     * Receives the surface the player should draw into, together with its size.
     */
    public interface IYKSurfaceListener {
        void setPlayerSurface(Surface surface, int width, int height);
    }
}
