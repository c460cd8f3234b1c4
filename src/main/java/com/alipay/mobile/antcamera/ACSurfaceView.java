/*
 * Hosts a camera preview on a SurfaceView, set up for QR-code scanning with the back camera.
 * Construction creates an AntCameraService and starts preparing the camera at once, before any
 * surface exists. The preview is bound to the holder when surfaceCreated fires, and the camera is
 * stopped and released in surfaceDestroyed. Touches go to an AntGestureHelper built with this
 * view. Zoom types arriving in onZooming become service zoom calls, and focus and frame results
 * are forwarded to the listeners stored by setFocusListener and setFrameListener.
 */
package com.alipay.mobile.antcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.AntGestureHelper;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

public class ACSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ACCallbacks.FocusCallback, ACCallbacks.GestureCallback, ACCallbacks.PreviewCallback
{
    private static final String TAG = "AntCameraSurfaceView";
    private Activity activity;
    private AntCameraService cameraService;
    private ACCallbacks.FocusCallback focusCallback;
    private AntGestureHelper gestureHelper;
    private ACCallbacks.PreviewCallback previewCallback;
    
    public ACSurfaceView(Context context)
    {
        super(context);
        init(context);
    }
    
    public ACSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public ACSurfaceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * All three constructors end here. The activity stays null when the context is not an
     * Activity, and it is passed to prepareCamera either way.
     */
    private void init(Context context)
    {
        if (context instanceof Activity)
        {
            activity = (Activity)context;
        }
        ACUserConfigure configure = ACUserConfigure.create().setSceneMode(ACUserConfigure.SceneMode.ScanQRCode).setFacing(ACUserConfigure.CameraFace.Back);
        cameraService = new AntCameraService();
        // Both prepare callbacks are empty, so the view does not react to the prepare state or to
        // the camera info it reports.
        cameraService.prepareCamera(activity, configure, new ACCallbacks.PrepareCallback()
                                    {
            @Override
            public final void onPrepareEvent(int state, String msg)
            {
            }
            
            @Override
            public final void onPrepared(AntCameraInfoWrapper info)
            {
            }
        });
        gestureHelper = new AntGestureHelper(this);
        // This registration is what later links the preview to the surface and releases the camera
        // when the surface goes away.
        getHolder().addCallback(this);
        LogCameraProxy.info(TAG, "doInit");
    }
    
    /**
     * Focuses at (0, 0) with this view as the callback. The result therefore passes through
     * onFocused, which drops it when no focus listener is set.
     */
    public void doFocus()
    {
        cameraService.doFocus(new Point(0, 0), this);
    }
    
    /**
     * Unlike doFocus, this passes the current focus listener straight to the service, so the
     * result bypasses onFocused.
     */
    public void onClick(Point point)
    {
        cameraService.doFocus(point, focusCallback);
    }
    
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
    
    public void onFocused(boolean focused, AntCameraInfoWrapper info)
    {
        if (focusCallback != null)
        {
            focusCallback.onFocused(focused, info);
        }
    }
    
    public void onPreviewFrame(byte[] data, AntCameraInfoWrapper info)
    {
        if (previewCallback != null)
        {
            previewCallback.onPreviewFrame(data, info);
        }
    }
    
    /**
     * Returns true for every event without calling super. The gesture stream therefore stays with
     * this view, and View's own click handling never runs.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        gestureHelper.onTouchEvent(event);
        return true;
    }
    
    /**
     * Type 1 zooms out and type 2 zooms in; any other type does nothing.
     */
    public void onZooming(int zoomType, Rect rect)
    {
        if (zoomType == 1)
        {
            cameraService.zoomOut();
            return;
        }
        if (zoomType == 2)
        {
            cameraService.zoomIn();
        }
    }
    
    public void setFocusListener(ACCallbacks.FocusCallback callback)
    {
        focusCallback = callback;
    }
    
    /**
     * Only stores the listener; onPreviewFrame forwards frames to it when it is non-null.
     */
    public void setFrameListener(ACCallbacks.PreviewCallback callback)
    {
        previewCallback = callback;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        LogCameraProxy.info(TAG, "surfaceChanged");
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
        LogCameraProxy.info(TAG, "surfaceCreated");
        cameraService.setPreviewDisplay(holder);
    }
    
    /**
     * The camera is released whenever the surface is torn down.
     */
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        LogCameraProxy.info(TAG, "surfaceDestroyed");
        cameraService.stopAndReleaseCamera();
    }
    
    public void switchCamera()
    {
        cameraService.switchCamera();
    }
    
    public void switchFlashLight()
    {
        cameraService.switchFlashLight();
    }
}
