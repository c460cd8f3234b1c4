// Stand-in for the Cube engine SDK (not served): screen captures of a Cube page's view.
package com.antfin.cube.cubecore.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

public class CKTools {

    public static class CaptureResult {
        private final Bitmap bitmap;

        CaptureResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Draws the view into a bitmap: "capture_type_viewport" the visible part, "capture_type_document" the
     * whole page (the view's size and, past it, what it scrolls over).
     */
    public static CaptureResult capture(CKView view, String captureType, Bundle options) {
        int width = view.getWidth();
        int height = view.getHeight();
        if ("capture_type_document".equals(captureType)) {
            height = Math.max(height, view.getScrollY() + height);
            for (int i = 0; i < view.getChildCount(); i++) {
                height = Math.max(height, view.getChildAt(i).getBottom());
            }
        }
        if (width <= 0 || height <= 0) {
            return new CaptureResult(null);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!"capture_type_document".equals(captureType)) {
            canvas.translate(-view.getScrollX(), -view.getScrollY());
        }
        view.draw(canvas);
        return new CaptureResult(bitmap);
    }
}
