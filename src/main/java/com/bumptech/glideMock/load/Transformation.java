package com.bumptech.glideMock.load;

import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool;

/**
 * Changes a loaded resource (crop, round, blur, ...) before it is shown; its key is part of the cache key.
 */
public interface Transformation<T> extends Key {

    T transform(BitmapPool pool, T toTransform, int outWidth, int outHeight);
}
