package com.bumptech.glideMock.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool;

/**
 * Bitmap scaling and cropping used by the transformations.
 */
public final class TransformationUtils {

    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG;

    private TransformationUtils() {
    }

    private static Bitmap.Config configOf(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Scales the bitmap to fill width x height and crops the overflow equally from both sides.
     */
    public static Bitmap centerCrop(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (inBitmap.getWidth() * height > width * inBitmap.getHeight()) {
            scale = (float) height / inBitmap.getHeight();
            dx = (width - inBitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / inBitmap.getWidth();
            dy = (height - inBitmap.getHeight() * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap result = pool.get(width, height, configOf(inBitmap));
        result.setHasAlpha(inBitmap.hasAlpha());
        new Canvas(result).drawBitmap(inBitmap, m, new Paint(PAINT_FLAGS));
        return result;
    }

    /**
     * Scales the bitmap down (keeping its ratio) until it fits inside width x height.
     */
    public static Bitmap fitCenter(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        float scale = Math.min((float) width / inBitmap.getWidth(), (float) height / inBitmap.getHeight());
        int targetWidth = Math.max(1, Math.round(inBitmap.getWidth() * scale));
        int targetHeight = Math.max(1, Math.round(inBitmap.getHeight() * scale));
        if (targetWidth == inBitmap.getWidth() && targetHeight == inBitmap.getHeight()) {
            return inBitmap;
        }
        Bitmap result = pool.get(targetWidth, targetHeight, configOf(inBitmap));
        result.setHasAlpha(inBitmap.hasAlpha());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        new Canvas(result).drawBitmap(inBitmap, m, new Paint(PAINT_FLAGS));
        return result;
    }

    /**
     * Center-crops to a square of the smaller requested side and cuts a circle out of it.
     */
    public static Bitmap circleCrop(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        int size = Math.min(width, height);
        Bitmap square = centerCrop(pool, inBitmap, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(PAINT_FLAGS);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        if (square != inBitmap) {
            pool.put(square);
        }
        return result;
    }

    /**
     * Rounds the bitmap's four corners with the given radius in pixels.
     */
    public static Bitmap roundedCorners(BitmapPool pool, Bitmap inBitmap, int roundingRadius) {
        Bitmap result = pool.get(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(PAINT_FLAGS);
        paint.setShader(new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, result.getWidth(), result.getHeight());
        new Canvas(result).drawRoundRect(rect, roundingRadius, roundingRadius, paint);
        return result;
    }
}
