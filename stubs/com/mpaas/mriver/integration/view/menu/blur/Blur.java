// Stand-in for the mPaaS blur helper (not served): a down-sampled, box-blurred copy of a bitmap
// scaled to the factor's size, with the factor's colour drawn over it.
package com.mpaas.mriver.integration.view.menu.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Blur {
    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        int sampling = Math.max(1, factor.sampling);
        int width = Math.max(1, factor.width / sampling);
        int height = Math.max(1, factor.height / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        boxBlur(small, 2);
        Bitmap result = Bitmap.createScaledBitmap(small, Math.max(1, factor.width), Math.max(1, factor.height), true);
        if (factor.color != 0) {
            Bitmap mutable = result.isMutable() ? result : result.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(mutable).drawColor(factor.color);
            result = mutable;
        }
        return result;
    }

    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int p = pixels[yy * w + xx];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
