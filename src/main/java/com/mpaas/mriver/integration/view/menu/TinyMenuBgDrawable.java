/*
 * Draws a source region of a bitmap into a fixed destination rectangle as a menu background. It
 * falls back to a solid fill when there is no bitmap, when the source region is empty, or after an
 * earlier draw has failed.
 */
package com.mpaas.mriver.integration.view.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class TinyMenuBgDrawable extends Drawable {

    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private Paint paint;
    /**
     * Set after the first draw error and never cleared, so every later draw uses the solid fill.
     */
    private boolean drawFailed = false;

    public TinyMenuBgDrawable(Bitmap bitmap, int srcLeft, int srcTop, int srcRight, int srcBottom, int dstLeft, int dstTop, int dstRight, int dstBottom) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        if (bitmap != null) {
            this.srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
        } else {
            // A null bitmap gets an empty source rectangle, which draw also treats as the fallback
            // case.
            this.srcRect = new Rect(0, 0, 0, 0);
        }
        this.dstRect = new Rect(dstLeft, dstTop, dstRight, dstBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (bitmap == null || drawFailed) {
                canvas.drawColor(0xEEF8F8F8);
                return;
            }
            if (srcRect == null || srcRect.width() <= 0 || srcRect.height() <= 0) {
                canvas.drawColor(0xEEF8F8F8);
                return;
            }
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        } catch (Throwable throwable) {
            RVLogger.e("TinyMenuBgDrawable", throwable);
            drawFailed = true;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as transparent regardless of the bitmap or alpha.
        return PixelFormat.TRANSPARENT;
    }
}
