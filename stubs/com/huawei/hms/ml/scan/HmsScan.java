// Stand-in for Huawei HMS ScanKit's decoded code (com.huawei.hms.ml.scan.HmsScan): the text of one
// code, where it sat in the frame and the frame it came from. The scan engine that makes these is a
// device part and is not here.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class HmsScan {
    private final String originalValue;
    private final Rect borderRect;
    private final Bitmap originalBitmap;

    public HmsScan(String originalValue, Rect borderRect, Bitmap originalBitmap) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
        this.originalBitmap = originalBitmap;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }
}
