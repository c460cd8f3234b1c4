// Stand-in for the mPaaS multimedia SDK (not served): its image processor; cropBitmap decodes a picture and
// cuts its middle to the asked size. The framework context serves it.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APCropOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

import java.io.InputStream;

public class MultimediaImageProcessor {

    /** The picture of in scaled to cover options.cutSize and cut to it; no bitmap when in holds no picture. */
    public APDecodeResult cropBitmap(InputStream in, APCropOptions options) {
        APDecodeResult result = new APDecodeResult();
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap != null && options != null && options.cutSize != null) {
            bitmap = MultimediaImageService.fit(bitmap, options.cutSize.getWidth(), options.cutSize.getHeight(),
                    CutScaleType.CENTER_CROP);
        }
        result.bitmap = bitmap;
        return result;
    }
}
