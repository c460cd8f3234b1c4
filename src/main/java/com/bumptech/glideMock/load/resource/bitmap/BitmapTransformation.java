package com.bumptech.glideMock.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glideMock.load.Transformation;
import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool;

/**
 * A transformation of a bitmap. Subclasses write their identity in updateDiskCacheKey and keep
 * equals/hashCode in step with it.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @Override
    public abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
