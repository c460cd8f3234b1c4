// Stand-in for the mPaaS beehive image base (not served): hears how adding a hidden mark to a bitmap ended.
package com.alipay.mobile.beehive.imagebase.listeners;

import android.graphics.Bitmap;

public interface IAddMarkListener {
    void onSuccess(Bitmap markedBitmap, int quality, Object extra);

    void onFailed(int code, String message, Object extra);
}
