// Stand-in for the mPaaS multimedia SDK (not served): the picture MultimediaImageProcessor decoded, null
// when the data was no picture.
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import android.graphics.Bitmap;

public class APDecodeResult {
    public Bitmap bitmap;

    public boolean isSuccess() {
        return bitmap != null;
    }
}
