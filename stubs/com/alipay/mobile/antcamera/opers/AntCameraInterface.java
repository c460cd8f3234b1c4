// Stand-in for the mPaaS AntCamera SDK (not served): opening and releasing the device camera.
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

@SuppressWarnings("deprecation")
public interface AntCameraInterface {
    Camera openCamera(ACUserConfigure.CameraFace cameraFace) throws HardwareException;

    void releaseCamera(Camera camera);

    int getCameraId();
}
