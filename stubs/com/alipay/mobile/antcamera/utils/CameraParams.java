// Stand-in for the mPaaS AntCamera SDK (not served): per-frame camera statistics.
package com.alipay.mobile.antcamera.utils;

public class CameraParams {
    public long timestamp;
    public long frameIndex;
    public int previewWidth;
    public int previewHeight;
    public int fps;
}
