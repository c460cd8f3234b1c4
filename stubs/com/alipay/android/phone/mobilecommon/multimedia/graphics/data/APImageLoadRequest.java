// Stand-in for the mPaaS multimedia SDK (not served): one picture to load into a view (path or URL,
// size to fit to, picture shown while loading, callback).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;

public class APImageLoadRequest {
    public ImageView imageView;
    public int width;
    public int height;
    public String path;
    public Drawable defaultDrawable;
    public String businessId;
    public APImageDownLoadCallback callback;
    private String bizType;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }
}
