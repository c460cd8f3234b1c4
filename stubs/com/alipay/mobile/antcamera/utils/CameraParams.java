// Stand-in for the mPaaS AntCamera SDK (not served): per-frame camera statistics, and the times a frame
// passed the beauty process, the draw and the encoder (milliseconds).
package com.alipay.mobile.antcamera.utils;

public class CameraParams {
    public long timestamp;
    public long frameIndex;
    public int previewWidth;
    public int previewHeight;
    public int fps;

    public long processStartTime;
    public long processEndTime;
    public long processCost;
    public long drawStartTime;
    public long drawEndTime;
    public long drawCost;
    public long encodeStartTime;
    public long renderStartTime;
    public long encodeCost;
    public long encodeEndTime;
    public boolean encoded;
}
