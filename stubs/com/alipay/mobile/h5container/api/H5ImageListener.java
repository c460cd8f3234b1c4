// Stand-in for the mPaaS H5 container (not served): the result of an image load, null when it failed.
package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;

public interface H5ImageListener {

    void onImage(Bitmap bitmap);
}
