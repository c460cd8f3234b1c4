// Stand-in for the mPaaS multimedia SDK (not served): shows a loaded image in place of the image service's
// own display (DisplayImageOptions.Builder.displayer).
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface APDisplayer {
    void display(View view, Drawable drawable, String url);
}
