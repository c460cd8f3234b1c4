package com.bumptech.glideMock.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

/**
 * Reusable bitmaps for transformations: get returns a cleared bitmap of the size (a reused one or
 * a new one), put gives one back.
 */
public interface BitmapPool {

    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);
}
