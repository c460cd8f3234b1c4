/*
 * Draws a speech-bubble background: a rounded rectangle with a downward-pointing triangle centered
 * under it, both surrounded by a shadow. The bounds the view assigns go to onBoundsChange, which
 * computes the rectangle and the triangle path. draw then paints both shapes twice, first with the
 * shadow paint and then with the fill paint. Instances come only from the Builder.
 * setBubbleDrawable builds one and installs it on a view that uses a software layer.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BubbleDrawable extends Drawable {
   private Paint mBgPaint;
   private RectF mRect;
   private int mShadowRadius;
   private Paint mShadowPaint;
   private int mShapeRadius;
   private Path mTrianglePath;
   private int mTriangleHeight;

    public void draw(Canvas canvas) {
        // The rectangle and path exist only after the first onBoundsChange, so nothing is drawn
        // before the bounds are known.
        if (this.mRect != null && this.mTrianglePath != null) {
            // The shadow paint's own color is transparent, so these two passes leave only the
            // shadow layer. The fill passes that follow cover the shapes themselves.
            canvas.drawRoundRect(this.mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawPath(this.mTrianglePath, mShadowPaint);
            canvas.drawRoundRect(this.mRect, mShapeRadius, mShapeRadius, mBgPaint);
            canvas.drawPath(this.mTrianglePath, mBgPaint);
        }
    }
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

   protected void onBoundsChange(Rect rect) {
      // The body is inset by the shadow radius on every side to leave room for the blur, and its
      // bottom is raised by a further triangle height to leave room for the tail. Example: bounds
      // (0,0,200,100), shadow 4 and triangle 8 give the body (4,4,196,88).
      this.mRect = new RectF(rect.left + this.mShadowRadius, rect.top + this.mShadowRadius, rect.right - this.mShadowRadius, rect.bottom - this.mShadowRadius - this.mTriangleHeight);
      int centerX = (rect.right - rect.left) / 2 + rect.left;
      int triangleHeight = this.mTriangleHeight;
      this.mTrianglePath = new Path();
      this.mTrianglePath.setFillType(Path.FillType.EVEN_ODD);
      // The triangle's base lies on the body's bottom edge and is twice the height wide, with the
      // apex straight below the center. Continuing the example: (92,88) to (100,96) to (108,88).
      this.mTrianglePath.moveTo((float) (centerX - triangleHeight), this.mRect.bottom);
      this.mTrianglePath.rLineTo((float) triangleHeight, (float) triangleHeight);
      this.mTrianglePath.rLineTo((float) triangleHeight, (float) (-triangleHeight));
      this.mTrianglePath.close();
   }

  public void setAlpha(int alpha) {
      this.mShadowPaint.setAlpha(alpha);
   }

  public void setColorFilter(ColorFilter filter) {
      this.mShadowPaint.setColorFilter(filter);
   }

    private BubbleDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int triangleHeight) {
        mShapeRadius = radius;
        mShadowRadius = shadowRadius;
        mTriangleHeight = triangleHeight;
        mShadowPaint = new Paint();
        // Color 0 is fully transparent, so only the shadow layer shows: a blur of radius
        // shadowRadius with no offset.
        mShadowPaint.setColor(0);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowRadius, 0.0F, 0.0F, shadowColor);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
    }

    /**
     * Collects the five settings for the private constructor. The values are used as raw pixels by
     * onBoundsChange and draw, with no dp conversion.
     */
    public static class Builder {
        private int mBgColor = 268435455;
        private int mShadowColor = 419430400;
        private int mShadowRadius = 4;
        private int mShapeRadius = 8;
        private int mTriangleHeight = 8;

        public Builder() {
        }

        /**
         * Each call makes a new drawable from the current settings, so one builder can produce
         * several.
         */
        public BubbleDrawable builder() {
            return new BubbleDrawable(this.mBgColor, this.mShapeRadius, this.mShadowColor, this.mShadowRadius, this.mTriangleHeight);
        }

        public BubbleDrawable.Builder setBgColor(int bgColor) {
            this.mBgColor = bgColor;
            return this;
        }

        public BubbleDrawable.Builder setShadowColor(int shadowColor) {
            this.mShadowColor = shadowColor;
            return this;
        }

        public BubbleDrawable.Builder setShadowRadius(int shadowRadius) {
            this.mShadowRadius = shadowRadius;
            return this;
        }

        public BubbleDrawable.Builder setShapeRadius(int shapeRadius) {
            this.mShapeRadius = shapeRadius;
            return this;
        }

        public BubbleDrawable.Builder setTriangleHeight(int triangleHeight) {
            this.mTriangleHeight = triangleHeight;
            return this;
        }
    }
    /**
     * The argument order here differs from the constructor's, and the Builder setters map each
     * value by name.
     */
    public static void setBubbleDrawable(View view, int infoWindowBgColor, int infoWindowRadius, int infoWindowTriangleHeight, int infoWindowShadowColor, int infoWindowShadowRadius) {
        BubbleDrawable drawable = new Builder()
                .setBgColor(infoWindowBgColor)
                .setShapeRadius(infoWindowRadius)
                .setTriangleHeight(infoWindowTriangleHeight)
                .setShadowColor(infoWindowShadowColor)
                .setShadowRadius(infoWindowShadowRadius)
                .builder();
        // A software layer is used so the paint's shadow layer is rendered around the rectangle
        // and path; hardware-accelerated drawing may not draw shadows on shapes.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Installing the drawable as the background lets the view hand it its bounds, which runs
        // onBoundsChange before the first draw.
        view.setBackgroundDrawable(drawable);
    }
}
