// Stand-in for the mPaaS multimedia SDK (not served): the image service as the mPaaS adapter (MPImageService)
// sees it: loads from a path or from bytes, cache removal and upload. NoAlipayFrameworkUtils hands out
// ImageServiceProtocolImpl for it.
package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public interface APMultimediaImageServiceProtocol {
    /** Removes the cached pictures of path; the number removed. */
    int deleteCache(String path);

    APMultimediaTaskModel loadImage(String path, ImageView view, DisplayImageOptions options,
                                    APImageDownLoadCallback callback, String business);

    APMultimediaTaskModel loadImage(byte[] data, ImageView view, Drawable loading, int width, int height,
                                    APImageDownLoadCallback callback, ImageWorkerPlugin plugin, String business);

    APMultimediaTaskModel uploadImage(APImageUpRequest request, String business);
}
