/*
 * Opens an android.hardware.Camera that faces the requested way and keeps the id of the camera it
 * holds. openCamera picks the first camera whose facing matches. openCameraById opens that camera
 * and records camId. releaseCamera clears camId and releases the given camera. getCameraId returns
 * -1 before any open succeeds and after each release.
 */
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

@SuppressWarnings("deprecation")
public class AntCameraInterfaceImpl implements AntCameraInterface {

    private int camId = -1;

    @Override
    public final Camera openCamera(ACUserConfigure.CameraFace cameraFace) throws HardwareException {
        Camera camera = null;
        int count = getCameraCount();
        int cameraId = -1;
        // On a device with no cameras the loop is skipped and cameraId stays -1, which
        // openCameraById turns into a HardwareException.
        for (int i = 0; count > 0 && i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            CameraInterfaceUtils.getCameraInfo(i, info);
            // A Back request matches CAMERA_FACING_BACK in the else branch, and a Front request
            // matches CAMERA_FACING_FRONT in the inner test. The first camera that matches wins,
            // and cameras with any other facing are passed over.
            if (cameraFace != ACUserConfigure.CameraFace.Back
                    || info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (cameraFace == ACUserConfigure.CameraFace.Front && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;// 前置
                    break;
                }
            } else {
                cameraId = i;
                break;
            }
        }

        camera = openCameraById(cameraId);
        return camera;
    }

    private Camera openCameraById(int cameraId) throws HardwareException {
        Camera camera = null;
        // Rejects -1 (no matching camera) and any id out of range before Camera.open is tried.
        if (cameraId >= 0 && cameraId < getCameraCount()) {
            try {
                camera = Camera.open(cameraId);
                // camId changes only after the open succeeds, so a failed open keeps the earlier
                // value.
                camId = cameraId;
            } catch (Throwable e) {
                LogCameraProxy.error(AntCameraInterfaceImpl.class.getSimpleName(), e);
                throw e;
            }
            LogCameraProxy.debug(AntCameraInterfaceImpl.class.getSimpleName(), "openCamera, mCamId=" + camId + ", camera=" + camera);
        } else {
            throw new HardwareException();
        }
        return camera;
    }

    @Override
    public final void releaseCamera(Camera camera) {
        LogCameraProxy.info(AntCameraInterfaceImpl.class.getSimpleName(), "releaseCamera, camera=" + camera);
        // Cleared before the release, so getCameraId reports -1 even if release throws.
        camId = -1;
        try {
            camera.release();
        } catch (Throwable e) {
            LogCameraProxy.error(AntCameraInterfaceImpl.class.getSimpleName(), e);
            throw e;
        }
    }

    private static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public final int getCameraId() {
        return camId;
    }

}
