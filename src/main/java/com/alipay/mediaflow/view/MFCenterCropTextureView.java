/*
 * A TextureView whose measured size comes from a MeasureHelper that is fed the video size and a
 * render mode. setRealSize may be called from any thread: it posts to the main looper, updates the
 * helper and then requests layout, so onMeasure runs again with the new size.
 */
package com.alipay.mediaflow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import com.alipay.mediaflow.view.base.MeasureHelper;

public class MFCenterCropTextureView extends TextureView {
    private MeasureHelper mMeasureHelper = new MeasureHelper();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MFCenterCropTextureView(Context context) {
        super(context);
    }

    public MFCenterCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFCenterCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    public void setRealSize(int width, int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMeasureHelper.setVideoSize(width, height);
                requestLayout();
            }
        });
    }

    /**
     * how to measure the real video size
     * @param mode rendMode
     */
    public void setRendMode(String mode) {
        // The mode is only stored in the helper and no layout is requested, so it takes effect on
        // the next measure pass.
        mMeasureHelper.setRendMode(mode);
    }
}
