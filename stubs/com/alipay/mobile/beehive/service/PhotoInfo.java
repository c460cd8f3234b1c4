// Stand-in for the mPaaS beehive photo picker service (not served): one picked photo (path, size in
// bytes, width and height in pixels).
package com.alipay.mobile.beehive.service;

public class PhotoInfo {
    private final String photoPath;
    private long photoSize;
    private int photoWidth;
    private int photoHeight;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public long getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
    }
}
