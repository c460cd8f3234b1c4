// Stand-in for the mPaaS AntCamera SDK (not served): the latest preview size and frame rate, copied into
// each frame's CameraParams.
package com.alipay.mobile.antcamera.utils;

public class CameraParamStatistics {

    private static volatile int previewWidth;
    private static volatile int previewHeight;
    private static volatile int fps;

    public static void update(int width, int height, int framesPerSecond) {
        previewWidth = width;
        previewHeight = height;
        fps = framesPerSecond;
    }

    public static void fill(CameraParams params) {
        params.previewWidth = previewWidth;
        params.previewHeight = previewHeight;
        params.fps = fps;
    }
}
