/*
 * Receives an image load outcome: a Bitmap, or the failure's Exception.
 */
package com.mpaas.mriver.engine.cube.image;

import android.graphics.Bitmap;

public interface NXLoadImageListener {

    void onBitmapFailed(Exception exception);

    void onBitmapLoaded(Bitmap bitmap);
}
