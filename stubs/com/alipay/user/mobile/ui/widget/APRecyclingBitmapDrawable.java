// Stand-in for the account SDK's recycling bitmap drawable (com.alipay.user.mobile.ui.widget), not served
// here: a bitmap drawable that counts the image views showing it and recycles its bitmap when the last one
// stops showing it (APImageView tells it).
package com.alipay.user.mobile.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class APRecyclingBitmapDrawable extends BitmapDrawable {
    private int displayRefCount;
    private boolean hasBeenDisplayed;

    public APRecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else if (displayRefCount > 0) {
                displayRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (displayRefCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
