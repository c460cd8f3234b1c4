// Stand-in for the mPaaS multimedia SDK (not served): a look-up of a cached picture by its key
// (MultimediaImageService.loadCacheBitmap), fitted to width x height.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APCacheBitmapReq {
    public String cacheKey;
    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    public String businessId;
    /** also look in the disk cache when the memory cache has no picture for the key */
    public boolean loadFromDiskCache = true;

    public APCacheBitmapReq(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
