// Stand-in for the mPaaS AntCamera SDK (not served): camera orientation and capability helpers.
package com.alipay.mobile.antcamera.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * Degrees to pass to Camera.setDisplayOrientation so the preview is upright for the given display
     * rotation (a Surface.ROTATION_* value or degrees) and camera.
     */
    public static int getDisplayOrientation(int displayRotation, int cameraId) {
        int degrees = displayRotation;
        if (displayRotation >= 0 && displayRotation <= 3) {
            degrees = displayRotation * 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The back camera when the device has one, else the front camera. */
    public static ACUserConfigure.CameraFace getFacing(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return ACUserConfigure.CameraFace.Front;
        }
        return ACUserConfigure.CameraFace.Back;
    }

    public static boolean isSupported(String value, List<String> supported) {
        return value != null && supported != null && supported.contains(value);
    }
}
