/*
 * Contract for an image loading service: either loadImage overload takes a request plus a
 * NXLoadImageListener for the outcome, and the other methods cancel by id, decode a stream, or
 * read and save bitmaps keyed by app id at a target size.
 */
package com.mpaas.mriver.engine.cube.image;

import android.graphics.Bitmap;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.io.InputStream;
import java.util.Map;

public interface NXImageLoader extends Proxiable {

    void cancel(String requestId);

    Bitmap getAhpBitmap(InputStream inputStream, int targetWidth, int targetHeight);

    Bitmap getCacheBitmap(String appID, int targetWidth, int targetHeight);

    String loadImage(NXImageLoadParams params, NXLoadImageListener listener);

    String loadImage(String imageURL, int targetWidth, int targetHeight, Map<String, Object> params, NXLoadImageListener nxLoadImageListener);

    void saveCacheBitmap(String appID, Bitmap bitmap, int targetWidth, int targetHeight);
}
