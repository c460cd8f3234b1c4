// Stand-in for the mPaaS multimedia SDK (not served): the camera view of the video service, a device. It
// opens the platform camera once it is in a window, shows its preview on a TextureView and reports to
// its record listener. There is no encoder or streaming here: a live record only changes its state
// (started, paused, stopped) and tells the listener.
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;

public class SightCameraView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "SightCameraView";
    /** onInfo code: the camera is open. */
    public static final int INFO_CAMERA_OPEN = 7201;

    public interface OnRecordListener {
        void onFinish(APVideoRecordRsp rsp);

        void onCancel();

        void onError(APVideoRecordRsp rsp);

        void onPrepared(APVideoRecordRsp rsp);

        void onStart();

        void onInfo(int code, Bundle extra);
    }

    private final CameraParams cameraParams;
    private final TextureView textureView;
    private VideoRecordParams recordParams = new VideoRecordParams();
    private OnRecordListener listener;
    private Camera camera;
    private int cameraId = -1;
    private boolean front;
    private boolean muted;
    private boolean recording;
    private boolean paused;
    private String streamId;
    private String liveUrl;
    private long retryInterval;
    private int retryCount;
    private int beautyValue = -1;

    public SightCameraView(Context context, CameraParams params) {
        super(context);
        this.cameraParams = params == null ? new CameraParams() : params;
        this.front = cameraParams.isDefaultCameraFront();
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void setRecordParamas(VideoRecordParams params) {
        if (params != null) {
            this.recordParams = params;
        }
    }

    public VideoRecordParams getRecordParams() {
        return recordParams;
    }

    /** Waiting time between retries of a live record and how many are made. */
    public void setRetryParam(long interval, int count) {
        this.retryInterval = interval;
        this.retryCount = count;
    }

    /** No beauty engine is packaged. */
    public boolean isSupportLiveBeauty() {
        return false;
    }

    public void setBeautyValue(int value) {
        this.beautyValue = value;
    }

    public void setLive(String streamId, String url) {
        this.streamId = streamId;
        this.liveUrl = url;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public boolean isRecording() {
        return recording && !paused;
    }

    public boolean isMuted() {
        return muted;
    }

    public void switchMute() {
        muted = !muted;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // opened after the caller has finished setting the view up
        post(new Runnable() {
            @Override
            public void run() {
                if (camera == null && isAttachedToWindow()) {
                    openCamera(true);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseCamera();
    }

    public void startRecord() {
        if (camera == null) {
            return;
        }
        recording = true;
        paused = false;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void pauseLiveRecord() {
        if (recording) {
            paused = true;
        }
    }

    public void retryLiveRecord() {
        if (recording) {
            paused = false;
        }
    }

    /** Ends the record and closes the camera; the listener hears onFinish for a record that was running. */
    public void stopRecord() {
        boolean wasRecording = recording;
        recording = false;
        paused = false;
        releaseCamera();
        if (wasRecording && listener != null) {
            listener.onFinish(new APVideoRecordRsp());
        }
    }

    /** Opens the camera of the other side; returns it (null when it can't be opened). */
    public Camera switchCamera() {
        releaseCamera();
        front = !front;
        openCamera(false);
        return camera;
    }

    private void openCamera(boolean report) {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            reportError(APVideoRecordRsp.CODE_ERR_PERMISSION);
            return;
        }
        int id = findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        try {
            camera = Camera.open(id);
            cameraId = id;
            Camera.Parameters parameters = camera.getParameters();
            if (cameraParams.autoFucus && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            SurfaceTexture surface = textureView.getSurfaceTexture();
            if (surface != null) {
                camera.setPreviewTexture(surface);
            }
            camera.startPreview();
        } catch (Exception e) {
            Log.w(TAG, "can't open camera " + id, e);
            releaseCamera();
            reportError(APVideoRecordRsp.CODE_ERR_CAMERA_OPEN);
            return;
        }
        if (report && listener != null) {
            APVideoRecordRsp rsp = new APVideoRecordRsp();
            rsp.mCamera = camera;
            listener.onPrepared(rsp);
            listener.onInfo(INFO_CAMERA_OPEN, new Bundle());
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void reportError(int code) {
        if (listener != null) {
            APVideoRecordRsp rsp = new APVideoRecordRsp();
            rsp.mRspCode = code;
            listener.onError(rsp);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewTexture(surface);
                camera.startPreview();
            } catch (Exception e) {
                Log.w(TAG, "can't show preview", e);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
