package com.cytavel.userbundle.business.certificatephone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytavel.userbundle.business.certificatephone.camera.CameraUtils;

/**
 * The back camera's live preview of the ID card capture screen. The preview runs while the surface
 * exists and the screen is started; a tap focuses (the screen calls {@link #focus()}).
 */
public class BackCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private boolean started;
    private boolean surfaceReady;

    public BackCameraPreview(Context context) {
        this(context, null);
    }

    public BackCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addCallback();
    }

    /** Listens to the surface again (after a capture froze the preview). */
    public void addCallback() {
        getHolder().removeCallback(this);
        getHolder().addCallback(this);
    }

    public void onStart() {
        started = true;
        startPreview();
    }

    public void onStop() {
        started = false;
        CameraUtils.getInstance().stopPreview();
    }

    public void startPreview() {
        if (started && surfaceReady) {
            CameraUtils.getInstance().startPreview(getHolder(), getWidth(), getHeight());
        }
    }

    public void focus() {
        CameraUtils.getInstance().focus();
    }

    public void release() {
        CameraUtils.getInstance().release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraUtils.getInstance().stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        CameraUtils.getInstance().stopPreview();
    }
}
