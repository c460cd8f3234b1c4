package com.cytavel.userbundle.business.certificatephone.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the ID card capture, shared by the preview view and the capture screen: opens
 * it once, shows the preview on a surface, focuses, and hands one preview frame to a callback.
 */
public class CameraUtils {

    private static final CameraUtils INSTANCE = new CameraUtils();

    private Camera camera;

    private CameraUtils() {
    }

    public static CameraUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the back camera unless it is open; null when there is none or it can't be opened. */
    public synchronized Camera open() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                camera = null;
            }
        }
        return camera;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** Starts the preview on the holder's surface at the supported size nearest to width x height. */
    public synchronized boolean startPreview(SurfaceHolder holder, int width, int height) {
        Camera c = open();
        if (c == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = c.getParameters();
            Camera.Size size = nearest(parameters.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            c.setParameters(parameters);
            c.setPreviewDisplay(holder);
            c.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The preview runs in landscape, so the view's long side is matched with the size's width.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width - longSide) + Math.abs((long) size.height - shortSide);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void focus() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** The next preview frame goes to the callback, once. */
    public synchronized void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void release() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }
}
