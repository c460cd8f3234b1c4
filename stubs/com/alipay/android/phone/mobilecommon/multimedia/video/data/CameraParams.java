// Stand-in for the mPaaS multimedia SDK (not served): how a camera view is to be set up.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class CameraParams {
    public boolean bZoomEnable = true;
    public int recordType;
    public boolean mLandscapeVideo;
    public boolean autoFucus = true;
    private boolean defaultCameraFront;
    private boolean beautyEnabled;

    public void setDefaultCameraFront(boolean front) {
        this.defaultCameraFront = front;
    }

    public boolean isDefaultCameraFront() {
        return defaultCameraFront;
    }

    public void enableBeauty(boolean enable) {
        this.beautyEnabled = enable;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }
}
