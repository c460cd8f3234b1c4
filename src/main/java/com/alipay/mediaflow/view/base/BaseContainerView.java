/*
 * Hosts one full-size BaseTextureView child that video is drawn into, and forwards display
 * settings to it. A caller sets the render mode and the external-surface flag first, then calls
 * createTextureView, which copies those settings into the new child and passes it the
 * ISurfaceListener that will receive the Surface. Later setVideoSize and release are delegated to
 * that child and do nothing before it exists.
 */
package com.alipay.mediaflow.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mediaflow.utils.LogProxy;

public class BaseContainerView extends FrameLayout {
    private final String TAG = "BaseContainerView["+this.hashCode()+"]";
    public static final String MODE_BACKGROUND_BLUR = "back_blur";
    public static final String MODE_CONTAIN = "contain";
    public static final String MODE_FILL = "fill";

    protected Context mContext;
    protected String mMode = MODE_CONTAIN;
    private BaseTextureView mTextureView;
    private boolean isUsingExternalSurface;

    public BaseContainerView(Context context) {
        super(context);
        init(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reuses the first child when it is already a BaseTextureView; the given listener, mode and
     * external-surface flag are then not applied to it. Otherwise it builds a new one from the
     * current fields and adds it centred, matching this view's size.
     */
    public TextureView createTextureView(ISurfaceListener listener) {

        LogProxy.e(TAG, "createTextureView");
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            if (child != null && child instanceof BaseTextureView) {
                LogProxy.e(TAG, "createTextureView, already Existed, just return it!");
                mTextureView = (BaseTextureView) child;
                return mTextureView;
            }
        }
        mTextureView = new BaseTextureView(mContext);
        mTextureView.setUsingExternalSurface(isUsingExternalSurface);
        mTextureView.setRendMode(mMode);
        mTextureView.setPlayerView(listener);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mTextureView, layoutParams);
        return mTextureView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    protected void init(Context context) {
        mContext = context;
        // Fully transparent, so only the texture child's content shows.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogProxy.d(TAG, "onMeasure, dimension=" + MeasureSpec.getSize(widthMeasureSpec) + "x" + MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void release() {
        LogProxy.d(TAG, "release, call YoukuTextureView.releaseSurface");
        if (mTextureView != null) {
            mTextureView.releaseSurface();
        }
    }

    /**
     * Only stores the mode; it reaches a texture view when createTextureView builds one.
     */
    public void setAutoFitCenter() {
        this.mMode = MODE_CONTAIN;
        LogProxy.d(TAG, "setAutoFitCenter, mMode=" + mMode);
    }

    public void setCenterCropped() {
        this.mMode = MODE_FILL;
        LogProxy.d(TAG, "setCenterCropped, mMode=" + mMode);
    }

    /**
     * This setter also pushes the mode to an existing texture view, so that view's next measure
     * uses the full area.
     */
    public void setModeBackgroundBlur() {
        this.mMode = MODE_BACKGROUND_BLUR;
        if (mTextureView != null) {
            mTextureView.setRendMode(mMode);
        }
        LogProxy.d(TAG, "setModeBackgroundBlur, mMode=" + mMode);
    }

    /**
     * Read only when createTextureView builds a new child; when true, that child never hands its
     * Surface to the listener.
     */
    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        this.isUsingExternalSurface = isUsingExternalSurface;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (mTextureView != null) {
            mTextureView.setVideoSize(videoWidth, videoHeight);
        }
        LogProxy.d(TAG, "setVideoSize, width=" + videoWidth + ", height=" + videoHeight);
    }

    /**
     * Callback through which the texture view delivers its Surface and current size when a texture
     * becomes available or its size changes.
     */
    public static interface ISurfaceListener {
        public void setPlayerSurface(Surface surface, int width, int height);
    }
}
