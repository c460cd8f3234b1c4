/*
 * Holds, in one process-wide instance, the Camera that MyPreview opens and releases, along with
 * its id, info and chosen preview size. The flash and preview helpers do nothing while no camera
 * is set, and they print and swallow any exception the camera throws.
 */
package com.bytedance.labcv.bytedcertsdk.view.camera;

import android.hardware.Camera;

public final class CameraHolder {
    private static CameraHolder instance = new CameraHolder();
    public Camera camera = null;
    /**
     * Static and read by MyPreview when opening; 0 is the first camera in Camera.open's indexing.
     */
    public static int cameraId = 0;
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    Camera.Size previewSize = null;

    public final void stopPreview() {
        try {
            if (camera != null) camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, changes and writes back the full parameter set, because Camera applies only whole
     * Parameters objects.
     */
    public final void turnOnTorch() {
        try {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void turnOffFlash() {
        try {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CameraHolder getInstance() {
        return instance;
    }

    public static int getCameraId() {
        return cameraId;
    }
}
