// Stand-in for the mPaaS multimedia SDK (not served; a renderer): the surface a short video is drawn on
// (its current frame is read with getBitmap()).
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.view.TextureView;

public class SightPlayView extends TextureView {
    public SightPlayView(Context context) {
        super(context);
    }
}
