/*
 * Transforms a loaded bitmap; its return value goes back to the service in place of the source.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.graphics.Bitmap;

public interface MPImagePlugin {

    Bitmap process(Bitmap source);
}
