// Stand-in for the Bytedance face-check SDK's bitmap helpers: a centred crop and the scalings the
// OCR photo is sent with.
package com.bytedance.labcv.bytedcertsdk.utils;

import android.graphics.Bitmap;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The centre of the bitmap, the given share of its width and height. */
    public static Bitmap cropBitmap(Bitmap bitmap, float widthRatio, float heightRatio) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * widthRatio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * heightRatio));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }

    /** The bitmap scaled to the given width, keeping its proportions. */
    public static Bitmap getExpectBitmap(int expectWidth, Bitmap bitmap) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) expectWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, expectWidth, height, true);
    }

    /** The bitmap scaled so that its longer side is maxSide, keeping its proportions. */
    public static Bitmap scaleBitmapByMaxSide(Bitmap bitmap, int maxSide) {
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
