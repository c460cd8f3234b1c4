package com.cytavel.bundlelibrary.business.scancode.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
public final class CameraManager {

    /**
     * Only one instance exists. It is created by the first init call and keeps that first context,
     * because later init calls are ignored.
     */
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager instance;
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 480;
    private static final int MAX_FRAME_HEIGHT = 360;
    private final Context context;
    private final CameraConfigManager configManager;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    private final boolean useOneShotPreviewCallback;
    /**
     * Preview frames are delivered here, which we pass on to the registered handler.
     */
    private final CameraPreviewCallback previewCallback;
    /**
     * Autofocus callbacks arrive here, and are dispatched to the Handler which requested them.
     */
    private final AutoFocusHandler autoFocusCallback;
    /**
     * The rectangle to be scanned inside of the full screen scan area.
     */
    private Rect framingRect;
    /**
     * The rectangle to be scanned inside of the preview frame.
     */
    private Rect framingRectInPreview;


    /**
     * If the SDK string does not parse, the value falls back to 10000, so version checks treat the
     * device as new.
     */
    static final int SDK_INT;

    static {
        int sdkInt;
        try {
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigManager(context);
        // Above API 3, one-shot callbacks are used, so each requestPreviewFrame delivers at most
        // one frame.
        useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > 3; // 3 = Cupcake
        previewCallback = new CameraPreviewCallback(configManager, useOneShotPreviewCallback);
        autoFocusCallback = new AutoFocusHandler();
    }

    /**
     * The rect spans center plus or minus width and height in Camera.Area space, which runs from
     * -1000 to 1000 with 0,0 at the center. For (0,0,600,600) that gives -600..600, the middle 60%
     * of each axis, at the maximum weight 1000. Parameters are written back even when no area is
     * set, and errors are only logged.
     */
    private void setMeteringArea(int centerX, int centerY, int width, int height) {

        try {
            Camera.Parameters param = camera.getParameters();

            if(param == null) {
                return ;
            }
            if (width > 0 && param.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> list = new ArrayList<Camera.Area>();
                Rect rect = new Rect(centerX - width, centerY - height, centerX + width, centerY + height);
                list.add(new Camera.Area(rect, 1000));

                param.setMeteringAreas(list);

            }
            try {
                camera.setParameters(param);
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable(TAG, "set camera param error", e);
            }

        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "set camera param error", e);
        }
    }

    /**
     * Initializes this static object with the Context of the calling Activity.
     *
     * @param context The Activity which wants to use the camera.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance(){
        return instance;
    }

    public Camera getCamera(){
        return camera;
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on the format
     * of the preview buffers, as described by Camera.Parameters.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop is the framing rect in preview coordinates. Any format other than the two SP
        // formats or yuv420p throws.
        Rect rect = getFramingRectInPreview();
        int previewFormat = configManager.getFormat();
        String previewFormatString = configManager.getFormatName();
        switch (previewFormat) {
            case PixelFormat.YCbCr_420_SP:
            case PixelFormat.YCbCr_422_SP:
                return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                        rect.width(), rect.height());
            default:
                // The Y data of this format also comes first, so it can be read the same way.
                if ("yuv420p".equals(previewFormatString)) {
                    return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                            rect.width(), rect.height());
                }
        }
        throw new IllegalArgumentException("Unsupported picture format: " +
                previewFormat + '/' + previewFormatString);
    }


    /**
     * A single preview frame will be returned to the handler supplied.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // This does nothing unless the camera is open and previewing. Each call replaces the
        // target handler.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // This does nothing while a camera is held. Camera.open returns null when there is no back
        // camera, which is reported as IOException. initFromCameraParameters runs once per
        // manager, and the desired parameters are applied on every open.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);

            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.setDesiredCameraParameters(camera);

            // Started here and stopped only in closeDriver, so the two calls stay paired with the
            // camera's lifetime.
            AmbientLightManager.start();
        }
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     * @param message The message to deliver.
     */
    public void requestAutoFocus(Handler handler, int message) {
        // A running focus is cancelled before a new one starts. Both failures are only logged, so
        // a failed focus sends no message.
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);

            //set metering area to the center (finder area)
            setMeteringArea(0, 0, 600, 600);

            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable(TAG, "cancel auto focus error!", e);
            }
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable(TAG, "auto focus error!", e);
            }
        }
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        if (camera != null) {
            AmbientLightManager.stop();
            camera.release();
            camera = null;
        }
    }

    /**
     * Tells the camera to start drawing preview frames.
     */
    public void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            try {
                theCamera.startPreview();
                previewing = true;
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable(TAG, "startPreview error", e);
            }
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        // The repeating callback is cleared only when it was installed. Clearing the handlers
        // makes late frames and focus results go nowhere. Exceptions are swallowed and reported
        // only if they carry a cause.
        try {
            if (camera != null && previewing) {
                if (!useOneShotPreviewCallback) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                previewCallback.setHandler(null, 0);
                autoFocusCallback.setHandler(null, 0);
                previewing = false;
            }
        } catch (Exception e) {
            if (e.getCause() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("message", e.getCause().getMessage());
                UbtUtil.addPlatformCustomEvent("APP_安卓_exception", map);
            }
        }
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user where to place the
     * barcode.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public Rect getFramingRect() {
        // The result is a square whose side is 70% of the shorter screen axis, centered
        // horizontally, with 30% of the leftover height above it. For 1080x1920 the side is 756,
        // left is 162 and top is (1920-756)*0.3 = 349, giving 162,349,918,1105. It is cached after
        // the first non-null result.
        Point screenResolution = configManager.getScreenResolution();
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                // Called early, before init even finished
                return null;
            }
            int width = (int) (screenResolution.x * 0.7);
            int height = (int) (screenResolution.y * 0.7);

            if (height < width) {
                width = height;
            }

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (int) ((screenResolution.y - width) * 0.3);
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
     * not UI / screen.
     *
     * @return {@link Rect} expressing barcode scan area in terms of the preview size
     */
    public Rect getFramingRectInPreview() {
        // The preview is landscape while the screen is portrait, so x scales by camera height and
        // y by camera width. For camera 1280x720 and the rect above, this gives left 108, right
        // 612, top 232 and bottom 736 after integer truncation. The result is cached and never
        // recomputed.
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();

            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    public Context getContext() {
        return context;
    }
}
