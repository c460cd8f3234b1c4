// Stand-in for the mPaaS multimedia SDK (not served): where MultimediaImageService.saveImageCache keeps a
// picture (memory, disk) and the size it is fitted to first.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class CacheImageOptions {
    private boolean cacheInMem = true;
    private boolean cacheInDisk;
    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    public void setCacheInMem(boolean cacheInMem) {
        this.cacheInMem = cacheInMem;
    }

    public boolean isCacheInDisk() {
        return cacheInDisk;
    }

    public void setCacheInDisk(boolean cacheInDisk) {
        this.cacheInDisk = cacheInDisk;
    }
}
