// Stand-in for the mPaaS AntCamera SDK (not served): thin guarded calls on android.hardware.Camera.
package com.alipay.mobile.antcamera.utils;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraInterfaceUtils {

    public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }

    /** The camera's parameters, or null when there is no camera or the read fails. */
    public static Camera.Parameters getParameters(Camera camera) {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            LogCameraProxy.error("CameraInterfaceUtils", e);
            return null;
        }
    }

    public static void setParameters(Camera camera, Camera.Parameters params) {
        if (camera != null && params != null) {
            camera.setParameters(params);
        }
    }

    public static void setDisplayOrientation(Camera camera, int degrees) {
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    public static void addCallbackBuffer(Camera camera, byte[] buffer) {
        if (camera != null && buffer != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public static void setPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(callback);
        }
    }
}
