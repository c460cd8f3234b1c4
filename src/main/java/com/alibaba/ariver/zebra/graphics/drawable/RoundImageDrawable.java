/*
 * Draws a bitmap stretched to the drawable's bounds and clipped to a rounded rectangle, with an
 * optional border ring and background fill behind the image. The setters only store values, and
 * draw reads them every time it runs. One Paint is reused for every shape, so draw resets its
 * shader, color and style before each shape.
 */
package com.alibaba.ariver.zebra.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundImageDrawable extends Drawable {

    /**
     * Sentinel default for the border color, used when setBorderColor is never called.
     */
    public static final int COLOR_DEFAULT = -1;
    /**
     * Used as a sentinel meaning "no background", so a background set to fully transparent black
     * is skipped, not drawn.
     */
    public static final int COLOR_TRANSPARENT = 0x00000000;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Matrix mBitmapMatrix;
    private RectF mRoundRect;
    private Paint mPaint;

    private int mBackgroundColor = COLOR_TRANSPARENT;
    private int mBorderColor = COLOR_DEFAULT;
    private int mBorderRadius;
    private int mBorderWidth;

    public RoundImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        // CLAMP repeats the edge pixels, but the scale in draw makes the bitmap cover the bounds
        // exactly.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRoundRect = new RectF();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.width();
        float height = bounds.height();
        if (width == 0 || height == 0) {
            return;
        }

        // The two axes are scaled separately, so the aspect ratio is not kept: a 50x100 bitmap in
        // 200x200 bounds gives scales 4 and 2.
        float scaleX = width / mBitmap.getWidth();
        float scaleY = height / mBitmap.getHeight();
        mBitmapMatrix.setScale(scaleX, scaleY);
        mBitmapShader.setLocalMatrix(mBitmapMatrix);

        // the shader set by a previous draw would otherwise paint over the border and background colors
        mPaint.setShader(null);

        mRoundRect.set(bounds);
        float radius = mBorderRadius;
        if (mBorderWidth > 0) {
            mPaint.setColor(mBorderColor);

            // With an opaque background, the whole rect is filled with the border color, and the
            // inset background later covers all but a ring of mBorderWidth.
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            } else {
                // A stroke is centred on its path, so the rect is inset by half the width to keep
                // the ring inside the bounds. For example, width 100, border 4 and radius 10 give
                // a 2..98 rect with radius 8.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mBorderWidth);
                float halfBorderWidth = mBorderWidth * 0.5f;
                float radiusFix = (mBorderRadius - halfBorderWidth);
                if (radiusFix <= 0) {
                    radiusFix = 0;
                }
                mRoundRect.set(halfBorderWidth, halfBorderWidth, width - halfBorderWidth, height - halfBorderWidth);
                canvas.drawRoundRect(mRoundRect, radiusFix, radiusFix, mPaint);
                // The style is restored so that the background and bitmap drawn next fill their
                // shapes instead of outlining them.
                mPaint.setStyle(Paint.Style.FILL);
            }

            // The inner corner shrinks by the border width and is clamped at 0. Continuing the
            // example, the inner rect is 4..96 with radius 6.
            radius = mBorderRadius - mBorderWidth;
            radius = radius > 0 ? radius : 0;
            mRoundRect.set(mBorderWidth, mBorderWidth, width - mBorderWidth, height - mBorderWidth);

            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            }

            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
        } else {
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            }
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
        }
    }

    public RoundImageDrawable setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        return this;
    }

    public RoundImageDrawable setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        return this;
    }

    public RoundImageDrawable setBorderRadius(int borderRadius) {
        mBorderRadius =  borderRadius;
        return this;
    }

    public RoundImageDrawable setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }
}
