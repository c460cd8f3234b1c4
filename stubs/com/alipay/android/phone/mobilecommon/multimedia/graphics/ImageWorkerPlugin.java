// Stand-in for the mPaaS multimedia SDK (not served): a step that changes a loaded picture before it is shown.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public interface ImageWorkerPlugin {
    String getPluginKey();

    Bitmap process(APMultimediaTaskModel model, Bitmap bitmap);
}
