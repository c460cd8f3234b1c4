// Stand-in for the mPaaS image-load callback (not served).
package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;

public interface H5ImageListener {
    void onImage(Bitmap bitmap);
}
