/*
 * Fronts an AntCameraManager for a camera screen. prepareCamera stores the user configuration,
 * fills in facing and screen size from the activity, and opens the camera. setPreviewTexture or
 * setPreviewDisplay then binds a surface, starts the preview asynchronously and asks for
 * autofocus. The service registers itself as the manager's preview and focus callback, passes
 * frames and focus results on to the listeners set through setFrameListener and doFocus, and logs
 * timing points to the PerformStatistics singleton. The previewStarted flag keeps the camera from
 * being opened again until stopAndReleaseCamera clears it.
 */
package com.alipay.mobile.antcamera.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.manager.AntCameraManager;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

/**
 * The service provider of Ant Camera SDK.
 */
public class AntCameraService implements ACCallbacks.FocusCallback, ACCallbacks.PreviewCallback {

    private AntCameraManager cameraManager;
    /**
     * Guards openCamera in both prepareCamera and startPreview. Only stopAndReleaseCamera sets it
     * back to false; release leaves it set.
     */
    private boolean previewStarted;
    /**
     * Cleared by each prepareCamera, so the "First Frame Arrived" mark is recorded once per
     * prepare.
     */
    private volatile boolean firstFrameArrived;
    /**
     * Set only by prepareCamera; startPreview opens the camera with whatever this holds.
     */
    private ACUserConfigure configure;
    /**
     * Only the last listener set is kept; when null, frames are still counted for the first-frame
     * mark but go nowhere else.
     */
    private ACCallbacks.PreviewCallback previewCallback;
    private ACCallbacks.FocusCallback focusCallback;

    public AntCameraService() {
        cameraManager = new AntCameraManager();
    }

    /**
     * With a null activity, the facing and screen size already in config are kept; with a non-null
     * activity, config must not be null because it is written straight away.
     */
    public final void prepareCamera(final Activity activity,
                              final ACUserConfigure config,
                              final ACCallbacks.PrepareCallback callback) {
        PerformStatistics.getInstance().recordCamera("Fragment onCreate, prepareCamera");
        PerformStatistics.getInstance().recordUi("Fragment onCreate");

        LogCameraProxy.info("AntCameraService", "prepareCamera, configure=" + config);
        configure = config;

        if (activity != null) {
            configure.setFacing(CameraUtils.getFacing(activity));

            //get screen size
            WindowManager window = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            configure.setScreenSize(screenSize);
        }
        // The prepare callback is set every time, even when the camera is already open and
        // openCamera is skipped.
        cameraManager.setPrepareCallback(callback);
        if (!previewStarted) {
            cameraManager.openCamera(configure);
            cameraManager.setPreviewCallback(this);
            previewStarted = true;
        }
        // Reset after the open so the next frame delivered to onPreviewFrame is logged as the
        // first one.
        firstFrameArrived = false;
    }

    /**
     * The point is only logged. Focus is requested through the manager with this service as the
     * callback, and onFocused relays the result to the given callback.
     */
    public final void doFocus(final Point point, final ACCallbacks.FocusCallback callback) {
        LogCameraProxy.info("AntCameraService", "doFocus, point=" + point + ", callback=" + callback);
        focusCallback = callback;
        cameraManager.autoFocus(this);
    }

    /**
     * Only one side of PreviewSurface is filled; startPreview checks the holder first, then the
     * texture.
     */
    public final void setPreviewTexture(final SurfaceTexture texture) {
        startPreview(new PreviewSurface(null, texture));
    }

    public final void setPreviewDisplay(final SurfaceHolder holder) {
        startPreview(new PreviewSurface(holder, null));
    }

    public final void setEventCallback(ACCallbacks.EventCallback callback) {
        cameraManager.setEventCallback(callback);
    }

    public final void setFrameListener(final ACCallbacks.PreviewCallback callback) {
        LogCameraProxy.info("AntCameraService", "setFrameListener, callback=" + callback);
        previewCallback = callback;
    }

    /**
     * Passes the flag to the manager's started state, the same state that isCameraReady reads
     * back.
     */
    public final void setAutoFocus(boolean startPreview) {
        cameraManager.setStarted(startPreview);
    }

    public final boolean isCameraReady() {
        return cameraManager.getStarted();
    }

    /**
     * Clearing previewStarted lets the next prepare or surface call open the camera again.
     * takeReport also empties all the statistics queues.
     */
    public final void stopAndReleaseCamera() {
        LogCameraProxy.info("AntCameraService", "stopAndReleaseCamera");
        cameraManager.releaseCamera();
        previewStarted = false;
        LogCameraProxy.info("AntCameraService", PerformStatistics.getInstance().takeReport());
    }

    public final void setTorch(final boolean on) {
        LogCameraProxy.info("AntCameraService", "setTorch, torch=" + on);
        if (on) {
            cameraManager.openFlash();
        } else {
            cameraManager.closeFlash();
        }
    }

    public final void release() {
        LogCameraProxy.info("AntCameraService", "release");
        if (cameraManager != null) {
            cameraManager.release();
        }
    }

    /**
     * Toggles using the manager's isFlashOn state.
     */
    public final void switchFlashLight() {
        LogCameraProxy.info("AntCameraService", "switchFlashLight");
        if (cameraManager.isFlashOn()) {
            closeFlashLight();
        } else {
            openFlashLight();
        }
    }

    public final void switchCamera() {
        LogCameraProxy.info("AntCameraService", "switchCamera");
        cameraManager.switchCamera(true);
    }

    /**
     * Returns the manager's configuration, not the configure field stored here.
     */
    public final ACUserConfigure getConfigure() {
        return cameraManager.getConfigure();
    }

    public final void zoomOut() {
        LogCameraProxy.info("AntCameraService", "doZoomOut");
        cameraManager.zoomOut();
    }

    public final void zoomIn() {
        LogCameraProxy.info("AntCameraService", "doZoomIn");
        cameraManager.zoomIn();
    }

    public final int getCameraIndex() {
        return cameraManager.getZoom();
    }

    public final Camera getCamera() {
        return cameraManager.getCamera();
    }

    public final int getPreviewWidth() {
        return cameraManager.getPreviewWidth();
    }

    public final int getPreviewHeight() {
        return cameraManager.getPreviewHeight();
    }

    public final boolean isFlashOn() {
        return cameraManager.isTorchOn();
    }

    /**
     * Relays first, then records only successful focus events in the statistics.
     */
    @Override
    public void onFocused(final boolean success, final AntCameraInfoWrapper info) {
        LogCameraProxy.info("AntCameraService", "onFocused, success=" + success + ", info=" + info);
        if (focusCallback != null) {
            focusCallback.onFocused(success, info);
        }

        if (success) {
            PerformStatistics.getInstance().recordCamera("OnFocused!");
        }
    }

    /**
     * The listener sees each frame before the first-frame mark is written.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final AntCameraInfoWrapper info) {
        if (previewCallback != null) {
            previewCallback.onPreviewFrame(data, info);
        }

        if (!firstFrameArrived) {
            firstFrameArrived = true;
            PerformStatistics.getInstance().recordCamera("First Frame Arrived");
        }
    }

    /**
     * Opens the camera if needed, binds the surface, starts the preview and then asks for focus,
     * in that order.
     */
    private void startPreview(final PreviewSurface holder) {
        LogCameraProxy.info("AntCameraService", "startPreview, holder=" + holder);
        if (!previewStarted) {
            cameraManager.openCamera(configure);
            cameraManager.setPreviewCallback(this);
            previewStarted = true;
        }

        // 1. set surface texture or holder.
        if (holder.getSurfaceHolder() != null) {
            cameraManager.setSurfaceHolder(holder.getSurfaceHolder());
        } else if (holder.getSurfaceTexture() != null) {
            cameraManager.setSurfaceTexture(holder.getSurfaceTexture());
        } else {
            // When neither surface is set, the error is logged but the preview start and focus
            // request below still run.
            LogCameraProxy.error("AntCameraService", "startPreview, holder invalid!");
        }

        // 2. start preview.
        cameraManager.startPreviewAsync();

        // 3. do auto focus.
        new Point(0, 0);
        cameraManager.autoFocus(this);
    }

    /**
     * Used only by switchFlashLight.
     */
    private void openFlashLight() {
        LogCameraProxy.info("AntCameraService", "openFlashLight");
        cameraManager.openFlash();
    }

    private void closeFlashLight() {
        LogCameraProxy.info("AntCameraService", "closeFlashLight");
        cameraManager.closeFlash();
    }
}
