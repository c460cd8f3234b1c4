/*
 * Hosts a camera preview on a TextureView and exposes camera controls and state to callers.
 * Building the view only creates the service and registers listeners; the camera is prepared when
 * open is called. The framework's texture goes to the service in onSurfaceTextureAvailable, and
 * the camera is stopped and released when the texture is destroyed or stop is called. Zoom,
 * preview size, torch and facing are read from the service. When a texture is set explicitly on
 * API 16–20, reflection swaps the view's private texture for the inner SurfaceTextureWrapper,
 * which delegates to the real texture.
 */
package com.alipay.mobile.antcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.AntGestureHelper;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ACTextureView extends TextureView implements TextureView.SurfaceTextureListener, ACCallbacks.GestureCallback, ACCallbacks.PreviewCallback
{
    private static final String TAG = "AntCameraTextureView";
    private Activity activity;
    private AntCameraService cameraService;
    private ACCallbacks.FocusCallback focusCallback;
    private AntGestureHelper gestureHelper;
    private ACCallbacks.PreviewCallback previewCallback;
    /**
     * Reflective handle to TextureView's private mSurface field, looked up on first use and reused
     * afterwards.
     */
    private Field surfaceField = null;
    
    public ACTextureView(Context context)
    {
        super(context);
        init(context);
    }
    
    public ACTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public ACTextureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Runs after each setSurfaceTexture call. A null texture, or one already wrapped, is left as
     * it is, so repeated calls never wrap twice. Any reflection failure, such as a missing
     * mSurface field, is logged, and the view keeps its original texture.
     */
    private void wrapSurfaceTexture()
    {
        LogCameraProxy.debug(TAG, "afterSetSurfaceTexture Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // On API 16-20 the view's internal texture is replaced by a wrapper that guards detachFromGLContext
        if ((Build.VERSION.SDK_INT >= 16) && (Build.VERSION.SDK_INT <= 20))
        {
            try
            {
                if (surfaceField == null)
                {
                    surfaceField = TextureView.class.getDeclaredField("mSurface");
                    surfaceField.setAccessible(true);
                }
                SurfaceTexture surfaceTexture = (SurfaceTexture)surfaceField.get(this);
                if ((surfaceTexture != null) && (!(surfaceTexture instanceof SurfaceTextureWrapper)))
                {
                    SurfaceTextureWrapper wrapper = new SurfaceTextureWrapper();
                    // The texture must be set before the wrapper is installed, because each
                    // overridden method dereferences it.
                    wrapper.texture = surfaceTexture;
                    surfaceField.set(this, wrapper);
                    LogCameraProxy.debug(TAG, "afterSetSurfaceTexture wrap mSurface");
                }
                return;
            }
            catch (Exception e)
            {
                LogCameraProxy.error(TAG, e);
                return;
            }
        }
    }
    
    /**
     * Only builds the service and the gesture helper and registers the texture listener; nothing
     * here opens the camera.
     */
    private void init(Context context)
    {
        if (context instanceof Activity)
        {
            activity = (Activity)context;
        }
        cameraService = new AntCameraService();
        gestureHelper = new AntGestureHelper(this);
        setSurfaceTextureListener(this);
        LogCameraProxy.info(TAG, "doInit");
    }
    
    public void doFocus()
    {
        // Passes focusCallback directly, so when no listener is set the service receives null as
        // the callback.
        cameraService.doFocus(new Point(0, 0), focusCallback);
    }
    
    public Camera getCamera()
    {
        return cameraService.getCamera();
    }
    
    /**
     * Always returns 0; it does not query the service.
     */
    public int getCameraDisplayOrientation()
    {
        return 0;
    }
    
    /**
     * Falls back to Back when the service returns no configure.
     */
    public ACUserConfigure.CameraFace getCameraFacing()
    {
        ACUserConfigure configure = cameraService.getConfigure();
        if (configure != null) {
            return configure.getFacing();
        }
        return ACUserConfigure.CameraFace.Back;
    }
    
    public int getCurrentZoom()
    {
        // Despite its name, the service's getCameraIndex returns the camera manager's zoom level.
        return cameraService.getCameraIndex();
    }
    
    public int getPreviewHeight()
    {
        return cameraService.getPreviewHeight();
    }
    
    public int getPreviewWidth()
    {
        return cameraService.getPreviewWidth();
    }
    
    public boolean isTorchOn()
    {
        return cameraService.isFlashOn();
    }
    
    public void onClick(Point point)
    {
        cameraService.doFocus(point, focusCallback);
    }
    
    /**
     * Exceptions, but not Errors, thrown by TextureView's own detach handling are logged and
     * swallowed rather than propagated.
     */
    protected void onDetachedFromWindow()
    {
        try
        {
            super.onDetachedFromWindow();
            return;
        }
        catch (Exception e)
        {
            LogCameraProxy.error(TAG, e);
        }
    }
    
    public void onPreviewFrame(byte[] data, AntCameraInfoWrapper info)
    {
        if (previewCallback != null)
        {
            previewCallback.onPreviewFrame(data, info);
        }
    }
    
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        LogCameraProxy.info(TAG, "onSurfaceTextureAvailable");
        // The service uses the framework-supplied texture as its preview target.
        cameraService.setPreviewTexture(surfaceTexture);
    }
    
    /**
     * Returning false tells TextureView not to release the texture itself, leaving release to the
     * caller.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        LogCameraProxy.info(TAG, "onSurfaceTextureDestroyed");
        cameraService.stopAndReleaseCamera();
        return false;
    }
    
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
        LogCameraProxy.info(TAG, "onSurfaceTextureSizeChanged");
    }
    
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
    
    /**
     * Returns true for every event without calling super, so View's own click handling never runs.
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
    
    /**
     * A null configure is replaced by ACUserConfigure.create() defaults. The activity passed on is
     * null when the view's context is not an Activity.
     */
    public void open(ACUserConfigure configure, ACCallbacks.PrepareCallback callback)
    {
        ACUserConfigure actualConfigure = configure;
        if (configure == null) {
            actualConfigure = ACUserConfigure.create();
        }
        cameraService.prepareCamera(activity, actualConfigure, callback);
    }
    
    public void setFocusListener(ACCallbacks.FocusCallback callback)
    {
        focusCallback = callback;
    }
    
    /**
     * Registers the listener both here and with the service, so frames can reach it from the
     * service as well as through onPreviewFrame.
     */
    public void setFrameListener(ACCallbacks.PreviewCallback callback)
    {
        previewCallback = callback;
        cameraService.setFrameListener(previewCallback);
    }
    
    /**
     * Overrides the public setter so the wrap step runs right after the texture is installed.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture)
    {
        super.setSurfaceTexture(surfaceTexture);
        wrapSurfaceTexture();
    }
    
    public void setTorch(boolean on)
    {
        cameraService.setTorch(on);
    }
    
    public void stop()
    {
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
    
    /**
     * Delegates to the wrapped texture; a failing detachFromGLContext falls back to the native call.
     */
    private final class SurfaceTextureWrapper
            extends SurfaceTexture
    {
        /**
         * The real texture, assigned by wrapSurfaceTexture right after construction; it is null
         * until then.
         */
        public SurfaceTexture texture = null;
        
        /**
         * super(0) gives the wrapper its own native texture on name 0. Only the overridden methods
         * reach the wrapped texture; any other SurfaceTexture method acts on the wrapper's own.
         */
        public SurfaceTextureWrapper()
        {
            super(0);
        }
        
        public final void attachToGLContext(int texName)
        {
            texture.attachToGLContext(texName);
        }
        
        /**
         * If the wrapped call throws, the private nativeDetachFromGLContext is invoked
         * reflectively on the wrapped texture, and its int return code is logged. The original
         * exception is logged afterwards and never rethrown.
         */
        public final void detachFromGLContext()
        {
            try
            {
                texture.detachFromGLContext();
                return;
            }
            catch (Exception e)
            {
                try
                {
                    Method method = SurfaceTexture.class.getDeclaredMethod("nativeDetachFromGLContext");
                    method.setAccessible(true);
                    LogCameraProxy.debug("APSurfaceTexture", "nativeDetachFromGLContext invoke retCode:" + ((Integer)method.invoke(texture)).intValue());
                }
                catch (Exception e1)
                {
                    LogCameraProxy.error("APSurfaceTexture", e1);
                }
                LogCameraProxy.error("APSurfaceTexture", e);
                return;
            }
        }
        
        /**
         * Equality, hashing and toString all delegate to the wrapped texture.
         */
        public final boolean equals(Object other)
        {
            return texture.equals(other);
        }
        
        public final long getTimestamp()
        {
            return texture.getTimestamp();
        }
        
        public final void getTransformMatrix(float[] matrix)
        {
            texture.getTransformMatrix(matrix);
        }
        
        public final int hashCode()
        {
            return texture.hashCode();
        }
        
        /**
         * Releases the wrapper's own texture first, then the wrapped one.
         */
        public final void release()
        {
            super.release();
            texture.release();
        }
        
        public final void releaseTexImage()
        {
            texture.releaseTexImage();
        }
        
        public final void setDefaultBufferSize(int width, int height)
        {
            texture.setDefaultBufferSize(width, height);
        }
        
        public final void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener)
        {
            texture.setOnFrameAvailableListener(listener);
        }
        
        public final String toString()
        {
            return texture.toString();
        }
        
        public final void updateTexImage()
        {
            texture.updateTexImage();
        }
    }
}
