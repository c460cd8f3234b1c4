// Stand-in for the mPaaS multimedia SDK (not served): recording settings of a camera view.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class VideoRecordParams {
    /** 0 SD, 1 HD, 2 FHD. */
    public int recordResolution;
}
