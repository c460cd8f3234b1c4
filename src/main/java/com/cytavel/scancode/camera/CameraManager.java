package com.cytavel.scancode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.hello.pet.R;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the scan view: opens the back camera, runs the preview, hands single preview
 * frames and auto-focus results to the decode handlers, and cuts the scan area out of a frame.
 * Frames arrive landscape (camera resolution x > y) while the screen is portrait.
 */
public final class CameraManager {

    private static final String TAG = "ScanCameraManager";

    /** Delay between two auto-focus cycles. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager instance;

    private final Context context;
    private final Point screenResolution;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    /** Minimum time between two frames handed to the decoder; 0 hands on every requested frame. */
    private long frameInterval;
    private long lastFrameTime;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private Rect framingRect;
    private Rect framingRectInPreview;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            Point resolution = cameraResolution;
            if (handler == null || resolution == null) {
                return;
            }
            Message message = handler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
            long now = SystemClock.uptimeMillis();
            long wait = lastFrameTime + frameInterval - now;
            if (frameInterval > 0 && wait > 0) {
                handler.sendMessageDelayed(message, wait);
                lastFrameTime = now + wait;
            } else {
                message.sendToTarget();
                lastFrameTime = now;
            }
            // one frame per request
            previewHandler = null;
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler == null) {
                return;
            }
            handler.obtainMessage(R.id.auto_focus_finish, success).sendToTarget();
            handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    };

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Creates the one instance; later calls keep it.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the back camera into the given surface and picks the preview size closest to the
     * screen. Does nothing while a camera is open.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no back camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            theCamera.release();
            throw e;
        }
        Camera.Parameters parameters = theCamera.getParameters();
        if (parameters != null) {
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                try {
                    theCamera.setParameters(parameters);
                } catch (RuntimeException e) {
                    Log.w(TAG, "preview size not taken", e);
                }
            }
            Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
            if (previewSize != null) {
                cameraResolution = new Point(previewSize.width, previewSize.height);
            }
        }
        theCamera.setDisplayOrientation(90);
        camera = theCamera;
        framingRect = null;
        framingRectInPreview = null;
    }

    /**
     * The supported size whose aspect is nearest the screen's (in landscape), the larger on a tie.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float screenRatio = Math.max(screenResolution.x, screenResolution.y)
                / (float) Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) Math.max(1, size.height) - screenRatio);
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            previewHandler = null;
            autoFocusHandler = null;
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
            } catch (RuntimeException e) {
                Log.w(TAG, "startPreview error", e);
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview error", e);
            }
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as a message with the frame in obj and its width
     * and height in arg1 and arg2.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * When the focus completes the handler gets auto_focus_finish at once and the given message
     * after the focus interval.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus error", e);
            }
        }
    }

    /** Frames reach the decoder at most once per interval. */
    public void setFrameInterval(long frameInterval) {
        this.frameInterval = Math.max(0, frameInterval);
    }

    /** Preview frame size (landscape), null until a camera was opened. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Size of the preview on the portrait screen: the camera size turned upright and scaled to
     * the screen width. Null until a camera was opened.
     */
    public Point getPreviewSize() {
        if (cameraResolution == null) {
            return null;
        }
        int width = screenResolution.x;
        int height = (int) ((long) width * cameraResolution.x / Math.max(1, cameraResolution.y));
        return new Point(width, height);
    }

    /**
     * The square scan area on screen: 70% of the shorter screen side, centered across, with 30% of
     * the height left above it.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int side = (int) (Math.min(screenResolution.x, screenResolution.y) * 0.7);
            int left = (screenResolution.x - side) / 2;
            int top = (int) ((screenResolution.y - side) * 0.3);
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan area in the upright frame of the given size.
     */
    public Rect getFramingRectInPreview(int width, int height) {
        Rect rect = framingRectInPreview;
        if (rect == null || rect.right > width || rect.bottom > height) {
            Rect onScreen = getFramingRect();
            rect = new Rect(onScreen.left * width / screenResolution.x,
                    onScreen.top * height / screenResolution.y,
                    onScreen.right * width / screenResolution.x,
                    onScreen.bottom * height / screenResolution.y);
            framingRectInPreview = rect;
        }
        return rect;
    }

    /**
     * The luminance of an upright frame (its Y plane comes first), the whole frame for a full
     * screen scan, else the scan area only.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, boolean fullScreen) {
        if (fullScreen) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    public Context getContext() {
        return context;
    }
}
