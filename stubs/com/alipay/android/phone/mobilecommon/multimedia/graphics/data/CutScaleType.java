// Stand-in for the mPaaS multimedia SDK (not served): how the image service fits a picture to the asked size.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType {
    /** kept as decoded */
    NONE_SAFE,
    /** shrunk to fit inside the size, ratio kept */
    KEEP_RATIO,
    /** scaled to cover the size, ratio kept, the middle cut out */
    CENTER_CROP,
    /** stretched to the size */
    EXACTLY_STRETCHED,
    /** shrunk to fit inside the size, ratio kept, like KEEP_RATIO */
    SCALE_AUTO_LIMIT
}
