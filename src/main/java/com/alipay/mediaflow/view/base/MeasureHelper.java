/*
 * Computes the size a video view should take inside the space its parent offers, from the video's
 * dimensions and a render mode string. The owner stores the video size and mode with the setters,
 * calls doMeasure from onMeasure, and reads back getMeasuredWidth and getMeasuredHeight. Results
 * persist between calls and keep their previous values while either video dimension is not
 * positive.
 */
package com.alipay.mediaflow.view.base;

import android.view.View;

import com.alipay.mediaflow.utils.LogProxy;

/**
 * 负责测量的辅助类
 *
 */
public final class MeasureHelper {
    private static final String TAG  = "MeasureHelper";
    private int mVideoWidth;
    private int mVideoHeight;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private String mRendMode;

    public final void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            // Blur mode takes the whole offered area regardless of the video's aspect ratio.
            if(BaseContainerView.MODE_BACKGROUND_BLUR.equalsIgnoreCase(mRendMode)) {
                mMeasuredWidth = measuredWidth;
                mMeasuredHeight = measuredHeight;
            } else {
                int width = measuredWidth;
                int height = measuredHeight;
                int videoWidth = mVideoWidth;
                int videoHeight = mVideoHeight;
                if (videoWidth > 0 && videoHeight > 0) {
                    int widthSpecSize = measuredWidth;
                    int heightSpecSize = measuredHeight;

                    boolean needWidthFit = false;
                    // Cross-multiplied to compare aspect ratios without division: a positive value
                    // means the video is relatively wider than the area. For a 1920x1080 video in
                    // 1080x1920, 1920*1920 - 1080*1080 = 2520000, well over the 1% threshold of
                    // 20736, so the width is kept and the height becomes 1080*1080/1920 = 607.
                    final int widthDiff = videoWidth * heightSpecSize - widthSpecSize * videoHeight;
                    //宽高比差别超过1%时，按视频比例调整宽高
                    if (Math.abs(widthDiff) > heightSpecSize * 0.01f * videoHeight) {
                        needWidthFit = widthDiff > 0;
                        if (needWidthFit) {
                            width = widthSpecSize;
                            height = videoHeight * widthSpecSize / videoWidth;
                        } else {
                            height = heightSpecSize;
                            width = videoWidth * heightSpecSize / videoHeight;
                        }
                    } else {
                    //不用缩放，直接使用测量的大小
                        width = measuredWidth;
                        height = measuredHeight;

                    }
                    LogProxy.w(TAG, "doMeasure, childHeight="+width+", childHeight="+height);

                    // Fill mode scales the fitted size up until it covers the area, overflowing on
                    // one axis. In the example above widthDiff2 is positive, so the scale is
                    // 1920/607, about 3.16, giving roughly 3416x1920.
                    if(BaseContainerView.MODE_FILL.equalsIgnoreCase(mRendMode)) {
                        LogProxy.d(TAG, "doMeasure, MODE_FILL, do scale now!");

                        int widthDiff2 = width * measuredHeight - measuredWidth * height;
                        //fill模式按比例放大，铺满整个区域
                        //只有差别较大时再缩放
                        if (Math.abs(widthDiff2) > 0.01f * measuredHeight * height) {
                            boolean needWidthFit2 = (widthDiff2 < 0);
                            float scale = needWidthFit2 ? (measuredWidth / (float)width) : (measuredHeight / (float)height);
                            LogProxy.d(TAG, "doMeasure, do Scale now, scale="+scale);

                            width = (int)(width * scale);
                            height = (int)(height * scale);

                            LogProxy.w(TAG, "doMeasure, MODE_FILL, after scaled, childHeight="+width+", childHeight="+height);
                        }

                    }

                    // Odd sizes are rounded up to even, e.g. the contain result 1080x607 becomes
                    // 1080x608.
                    if (width%2 == 1) {
                        width += 1;
                    }

                    if (height%2 == 1) {
                        height += 1;
                    }

                    mMeasuredWidth = width;
                    mMeasuredHeight = height;
                }
            }

            LogProxy.w(TAG, "doMeasure, mMeasuredWidth="+mMeasuredWidth+", mMeasureHeight="+mMeasuredHeight);
        }
    }

    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public final boolean isVideoDimensionGot() {
        return mVideoWidth > 0 && mVideoHeight > 0;
    }

    public final void setRendMode(String rendMode) {
        mRendMode = rendMode;
    }

    /**
     * Takes effect only on the next doMeasure; a zero or negative dimension makes doMeasure keep
     * the previous result.
     */
    public final void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }
}
