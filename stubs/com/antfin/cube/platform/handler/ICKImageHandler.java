// Stand-in for the Cube engine SDK (not served): the host's image loader; loadImage answers a task id
// that cancel takes.
package com.antfin.cube.platform.handler;

import android.graphics.Bitmap;

import java.util.Map;

public interface ICKImageHandler {
    interface LoadImageListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Exception exception);
    }

    String loadImage(String url, int width, int height, Map<String, Object> extras, LoadImageListener listener);

    void cancel(String taskId);
}
