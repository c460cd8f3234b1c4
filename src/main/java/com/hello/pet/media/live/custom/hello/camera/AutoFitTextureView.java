/*
 * Sizes a TextureView so its measured box keeps a set width-to-height ratio inside the space its
 * parent offers. setAspectRatio stores the ratio and requests layout, and onMeasure then shrinks
 * one side to match. With no ratio set, the view takes the full offered size.
 */
package com.hello.pet.media.live.custom.hello.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    /**
     * Ratio terms; if either one is zero, no ratio is applied.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, (AttributeSet)null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (0 != this.ratioWidth && 0 != this.ratioHeight) {
            // Example: offered 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440, which is more than
            // 1080, so the width is kept and the height becomes 1080*4/3 = 1440. Integer division
            // truncates.
            if (measureWidth < measureHeight * this.ratioWidth / this.ratioHeight) {
                setMeasuredDimension(measureWidth, measureWidth * this.ratioHeight / this.ratioWidth);
            } else {
                setMeasuredDimension(measureHeight * this.ratioWidth / this.ratioHeight, measureHeight);
            }
        } else {
            setMeasuredDimension(measureWidth, measureHeight);
        }

    }

    public void setAspectRatio(int width, int height) {
        // Zero is allowed and clears the ratio; requestLayout makes onMeasure run again with the
        // new values.
        if (width >= 0 && height >= 0) {
            this.ratioWidth = width;
            this.ratioHeight = height;
            this.requestLayout();
        } else {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
    }
}
