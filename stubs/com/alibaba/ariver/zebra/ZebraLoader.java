// Stand-in for the Ariver Zebra loader (not served): only its image-load callback, which the map
// container's ResourceLoader answers.
package com.alibaba.ariver.zebra;

import android.graphics.Bitmap;

public class ZebraLoader {
    public interface OnLoadImageCallback {
        void onComplete(Bitmap bitmap);
    }
}
