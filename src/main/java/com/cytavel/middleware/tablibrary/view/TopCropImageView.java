/*
 * Scales the drawable uniformly until it covers the view, keeps its top edge at the top and
 * centers any horizontal overflow, and recomputes the image matrix on every frame change.
 */
package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 类似 centerCrop 缩放，但不垂直居中显示，而是显示顶部
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        float scaleX = (r - l) / (float) getDrawable().getIntrinsicWidth();
        float scaleY = (b - t) / (float) getDrawable().getIntrinsicHeight();

        // The larger scale covers both sides: a 1080x400 view with a 540x400 image gives scaleX 2
        // and scaleY 1, so the image is 800 tall and shows from y 0.
        float scaleFactor = scaleX > scaleY ? scaleX : scaleY;

        matrix.setScale(scaleFactor, scaleFactor, 0, 0);

        // Only height-driven scaling overflows the width: a 400x800 view with a 400x400 image
        // scales by 2 and shifts by -200.
        if (scaleFactor == scaleY) {
            float dx = -(getDrawable().getIntrinsicWidth() * scaleFactor - (r - l)) / 2;//居中显示
            matrix.postTranslate(dx, 0);
        }
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
