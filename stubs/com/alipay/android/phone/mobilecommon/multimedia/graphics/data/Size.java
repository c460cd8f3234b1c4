// Stand-in for the mPaaS multimedia SDK (not served): a width and a height in pixels.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
