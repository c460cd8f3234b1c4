// Stand-in for the mPaaS multimedia SDK (not served): what a short-video view plays and how.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class VideoPlayParams {
    /** Prepared when the parameters are set. */
    public static final int TYPE_URL = 0;
    /** Prepared only when playing starts. */
    public static final int TYPE_LAZY = 1;

    public int mType = TYPE_URL;
    /** Address (http(s), file://) or local path of the video. */
    public String mVideoId;
    public String mBizId;
    public String refer;
    public int mEffect;
    public boolean mEnableAudio = true;
    public boolean mEnableCache = true;
    /** Milliseconds between progress callbacks. */
    public int mProgressInterval = 1000;
}
