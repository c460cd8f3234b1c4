/*
 * Draws a horizontal row of evenly spaced dots, first all in dim translucent white, then bright
 * dots over them from the left as far as the current progress reaches. setProgress stores the
 * value and asks for a redraw. onDraw recomputes the layout from the view's current size each
 * time.
 */
package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点状进度条
 */

public class DotProgressBar extends View {
    private Paint mPaintDark;
    private Paint mPaintBright;

    private int mDotNumber = 10;
    private int mDotRadius = 6;
    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    public DotProgressBar(Context context) {
        super(context);
        init();
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaintDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintDark.setARGB(100, 255, 255, 255);
        mPaintBright = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBright.setARGB(200, 255, 255, 255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Width left after the dots' diameters is split into one gap per dot, with half a gap
        // before the first dot. E.g. width 320, 10 dots of radius 6: (320 - 120) / 10 = 20, so
        // centres fall at 16, 48, 80, and so on.
        int dotPadding = (viewWidth - mDotRadius * 2 * mDotNumber) / mDotNumber;
        int cx = dotPadding / 2 + mDotRadius;
        int cy = viewHeight / 2;
        for (int i = 0; i < mDotNumber; i++) {
            canvas.drawCircle(cx, cy, mDotRadius, mPaintDark);
            cx += dotPadding + mDotRadius * 2;
        }
        cx = dotPadding / 2 + mDotRadius;
        for (int i = 0; i < mDotNumber; i++) {
            // A dot lights when progress reaches the share of width up to its right edge, rounded;
            // for the first dot, (16 + 6) / 320 * 100 + 0.5 = 7.375, so 7.
            int progress = (int) ((cx + mDotRadius) / (float) viewWidth * mMaxProgress + 0.5f);
            if (mCurrentProgress >= progress) {
                canvas.drawCircle(cx, cy, mDotRadius, mPaintBright);
                cx += dotPadding + mDotRadius * 2;
            } else {
                // Thresholds rise from left to right, so the first unlit dot ends the loop.
                break;
            }
        }
    }

    public void setProgress(int progress) {
        mCurrentProgress = progress;
        // postInvalidate allows calls from threads other than the UI thread.
        postInvalidate();
    }

}
