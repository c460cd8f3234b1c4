/*
 * Image view that loads its picture from a URL through the app's MultimediaImageService.
 * setImageUrl forwards to loadImage, which builds a load request bound to this view and sizes it
 * to the view once the view is laid out. loadImage then hands the request to the service, which
 * getImageService fetches lazily. The request's callback only logs progress, success and errors.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.watermark.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class UrlImageView extends ImageView {
    private static final String TAG = "UrlImageView";
    private MultimediaImageService mImageService;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks the service up from the launcher's micro application context on first use and caches
     * it in mImageService for later calls.
     */
    private MultimediaImageService getImageService() {
        if (mImageService == null)
            this.mImageService = (MultimediaImageService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        return this.mImageService;
    }

    private void loadImage(String url, Drawable emptyDrawable) {
        LogUtils.debug(TAG, "loadImage, url="+url);
        APImageLoadRequest imageRequest = new APImageLoadRequest();
            imageRequest.imageView = this;
            // Width and height are passed only when both are positive, that is, after layout;
            // before that the request keeps its own defaults.
            if (this.getWidth() > 0 && this.getHeight() > 0) {
                imageRequest.width = this.getWidth();
                imageRequest.height = this.getHeight();
            }
            imageRequest.path = url;
            imageRequest.defaultDrawable = emptyDrawable;
            imageRequest.businessId = "beehive";
            imageRequest.setBizType("beehive");
            // The callback only logs. Putting the result on screen is left to the service through
            // imageRequest.imageView.
            imageRequest.callback = new APImageDownLoadCallback() {
                @Override
                public void onProcess(String path, int i) {
                    LogUtils.debug(TAG, "loadPlaceHolder, onProcess, i="+i);
                }
                @Override
                public void onSucc(APImageDownloadRsp response) {
                    LogUtils.debug(TAG, "loadPlaceHolder, onSucc, rsp="+response);
                }
                @Override
                public void onError(APImageDownloadRsp response, Exception exception) {
                    LogUtils.error8(TAG, "loadPlaceHolder, onError, rsp="+response, exception);
                }
            };
        this.getImageService().loadImage(imageRequest, "beehive");
    }

    public void setImageUrl(String url) {
        // Passes null as the default drawable, so the request carries no placeholder.
        loadImage(url, null);
    }
}
