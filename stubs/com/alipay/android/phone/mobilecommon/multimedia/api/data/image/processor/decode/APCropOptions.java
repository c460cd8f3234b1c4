// Stand-in for the mPaaS multimedia SDK (not served): the size MultimediaImageProcessor.cropBitmap cuts a
// picture to.
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;

public class APCropOptions {
    public Size cutSize;
}
