/*
 * Shows a bitmap cropped to a circle, optionally inside a solid ring of a chosen color and width.
 * One shared paint fills the circle through a clamped bitmap shader. The stroke setters return
 * this so they can be chained before the first draw.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleImageDrawable extends Drawable {

    private int mStrokeColor = COLOR_DEFAULT;
    private int mStrokeWidth;

    private Paint mPaint;
    private BitmapShader mmBitmapShader;

    private Bitmap mBitmap;
    private int mRadius;

    private static final int COLOR_DEFAULT = 0xffffffff;

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mmBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The radius is half the shorter side, so the circle fits inside the bitmap: a 100x80
        // bitmap gives 40.
        mRadius = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 2;
    }

    public CircleImageDrawable setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleImageDrawable setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public void draw(Canvas canvas) {
        // A ring is drawn only when its width is positive and it leaves an image radius above 1.
        // Example: radius 40 and width 3 draw a full circle of 40 in the stroke color, then the
        // image in a circle of 37. Otherwise the image fills the whole radius.
        if (mStrokeWidth > 0 && mRadius - mStrokeWidth > 1) {
            mPaint.setShader(null);
            mPaint.setColor(mStrokeColor);
            // Centered on the bitmap's own center in canvas coordinates; getBounds() is not
            // consulted.
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);
            // The color is reset to opaque white because the paint's alpha still scales the
            // shader, so a translucent stroke color would fade the image.
            mPaint.setColor(COLOR_DEFAULT);
            mPaint.setShader(mmBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius - mStrokeWidth, mPaint);
        } else {
            mPaint.setShader(mmBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);
        }
    }

    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
}
