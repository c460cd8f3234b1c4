/*
 * Shows a live camera preview on a SurfaceView, using the Camera kept in the shared CameraHolder.
 * When the surface gets its size, the view opens the camera, retrying on failure. It then picks a
 * preview size that matches the surface and a picture size that matches the preview, and starts
 * the preview. When the surface is destroyed, the view stops and releases the camera and clears
 * the holder. pictureCallback stops the preview and passes the image bytes to the hosting
 * OCRTakePhotoActivity.
 */
package com.bytedance.labcv.bytedcertsdk.view.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.labcv.bytedcertsdk.activities.OCRTakePhotoActivity;

import java.util.List;

public class MyPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    public CameraHolder cameraHolder;

    private Context context;
    boolean previewing = false;
    String tag = "MyPreview";


    public MyPreview(Context context) {
        super(context);
        init(context);
    }

    public MyPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        cameraHolder = CameraHolder.getInstance();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // This push-buffers type was required for camera preview on early platform versions; later
        // versions set it on their own.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public int getCamId() {
        return CameraHolder.getCameraId();
    }

    /**
     * The camera is opened in surfaceChanged instead, where the surface's width and height are
     * known.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Removing the preview callback before stopping and releasing keeps frames from arriving for a
     * released camera. Clearing the holder makes CameraHolder's helpers do nothing afterwards.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Camera camera;
        camera = cameraHolder.camera;
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraHolder.camera = camera;
        previewing = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera.Parameters param;
        Camera camera;

        // Stops any running preview before the camera is opened again for the new size.
        if (previewing) {
            cameraHolder.stopPreview();
            previewing = false;
        }
        camera = cameraHolder.camera;
        //最多尝试三次打开相机
        for (int i = 0; i < 3; i++) {
            try {
                camera = Camera.open(CameraHolder.cameraId);
                if (camera != null) {
                    param = camera.getParameters();
                    List<Camera.Size> localSizes = param.getSupportedPreviewSizes();
                    Camera.Size size = null;
                    if (camera != null) {
                        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
                        double aspectTolerance = 0.2;
                        // The sensor's sizes are landscape while the display is turned 90 degrees,
                        // so width/height of each size is compared with height/width of the
                        // surface. Example: a 1080x1920 surface gives 1.78, which matches
                        // 1920x1080 and 1280x720. Of those, 1080 is nearer the surface height.
                        double targetRatio = (double) height / (double) width;
                        if (supportedPreviewSizes != null) {
                            double minDiff = Double.MAX_VALUE;
                            for (Camera.Size s : supportedPreviewSizes) {
                                double ratio = (double) s.width / (double) s.height;
                                if (Math.abs(ratio - targetRatio) > aspectTolerance) continue;
                                if (Math.abs((double) s.height - (double) height) < minDiff) {
                                    size = s;
                                    minDiff = Math.abs((double) s.height - (double) height);
                                }
                            }
                        }
                        // If no size is within the 0.2 tolerance, the ratio is dropped and the
                        // closest height wins.
                        if (size == null) {
                            double minDiff = Double.MAX_VALUE;
                            for (Camera.Size s : supportedPreviewSizes) {
                                if (Math.abs((double) s.height - (double) height) < minDiff) {
                                    size = s;
                                    minDiff = Math.abs((double) s.height - (double) height);
                                }
                            }
                        }
                        if (size == null) {
                            float minDiff = Float.MAX_VALUE;
                            for (Camera.Size s : supportedPreviewSizes) {
                                float diff = (float) s.height / (float) s.width - (float) width / (float) height;
                                if (Math.abs(diff) < minDiff) {
                                    size = s;
                                    minDiff = Math.abs(diff);
                                }
                            }
                        }
                    }
                    // Published in the shared holder so other code can read the chosen preview
                    // size.
                    cameraHolder.previewSize = size;
                    if (cameraHolder.previewSize != null) {
                        List<String> list = param.getSupportedFocusModes();
                        // Preference order: continuous picture focus, then auto focus, then
                        // infinity; otherwise the default is kept.
                        if (list.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                            param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        else if (list.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                            param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        else if (list.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
                            param.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                        param.setPreviewSize(cameraHolder.previewSize.width, cameraHolder.previewSize.height);
                        Camera.Size picSize = null;
                        if (camera != null) {
                            List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
                            float targetRatio = (float) cameraHolder.previewSize.height / (float) cameraHolder.previewSize.width;
                            float minDiff = Float.MAX_VALUE;
                            for (Camera.Size s : supportedPictureSizes) {
                                // Skips sizes with both sides under 400 or both over 1600, then
                                // takes the ratio closest to the preview's. Example: a 1920x1080
                                // preview gives 0.5625, so 1600x900 qualifies while 4000x3000 is
                                // skipped.
                                if (((s.width < 400) && (s.height < 400)) ||
                                        ((s.width > 1600) && (s.height > 1600))) continue;
                                float diff = (float) s.height / (float) s.width - targetRatio;
                                if (Math.abs(diff) < minDiff) {
                                    picSize = s;
                                    minDiff = Math.abs(diff);
                                }
                            }
                        }
                        if (picSize != null) {
                            param.setPictureSize(picSize.width, picSize.height);
                        }

                        // The chosen preview, picture and focus settings reach the camera only
                        // through this call.
                        camera.setParameters(param);
                    } else {
                        param.setPreviewSize(1280, 720);
                        param.setPictureSize(1280, 720);
                    }
                }

                Camera.getCameraInfo(CameraHolder.cameraId, cameraHolder.cameraInfo);
                // Rotates the preview 90 degrees so a landscape sensor image shows upright on a
                // portrait screen.
                camera.setDisplayOrientation(90);
                break;
            } catch (Exception e) {
                try {
                    Thread.sleep(100);
                } catch (Throwable sleepError) {
                    sleepError.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Publishes the camera so surfaceDestroyed and CameraHolder's helpers act on this
        // instance.
        cameraHolder.camera = camera;
        previewing = true;
    }

    /**
     * The hosting context must be an OCRTakePhotoActivity, since it is cast to one; the preview is
     * stopped before the bytes are saved.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            cameraHolder.stopPreview();
            previewing = false;
            if (context != null){
                Intent intent = ((Activity) context).getIntent();
                String type = intent.getStringExtra("type");
                ((OCRTakePhotoActivity) context).saveToDisk(data);
            }
        }
    };
}
