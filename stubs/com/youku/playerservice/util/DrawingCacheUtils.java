// Stand-in for the Youku player SDK (not served): a view's drawing cache, drawn into a bitmap of the
// view's size over the set background colour.
package com.youku.playerservice.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.WeakHashMap;

public class DrawingCacheUtils {
    private static final WeakHashMap<View, Integer> sBackground = new WeakHashMap<>();
    private static final WeakHashMap<View, Boolean> sEnabled = new WeakHashMap<>();

    public static void setDrawingCacheEnabled(View view, boolean enabled) {
        sEnabled.put(view, enabled);
    }

    public static void setDrawingCacheBackgroundColor(View view, int color) {
        sBackground.put(view, color);
    }

    /** Null when the cache is off or the view has no size yet. */
    public static Bitmap getDrawingCache(View view) {
        if (!Boolean.TRUE.equals(sEnabled.get(view)) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Integer color = sBackground.get(view);
        if (color != null) {
            canvas.drawColor(color);
        }
        view.draw(canvas);
        return bitmap;
    }
}
