// Stand-in for the mPaaS multimedia SDK (not served): what a camera view reports to its record listener.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.hardware.Camera;

public class APVideoRecordRsp {
    public static final int CODE_SUCCESS = 0;
    /** The camera could not be opened. */
    public static final int CODE_ERR_CAMERA_OPEN = 1;
    /** The app holds no camera permission. */
    public static final int CODE_ERR_PERMISSION = 8;

    public int mRspCode = CODE_SUCCESS;
    /** The open camera (onPrepared). */
    public Camera mCamera;
}
