/*
 * Surface over a SurfaceTexture that forwards each frame-available callback to a native method
 * with a render context, width and height. The caller sets those three values through the setters.
 * The listener reads the fields only when a frame arrives, so values set later apply to the
 * following frames. Release can be switched off by a config flag.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class SurfaceWrap extends Surface {
    private int       mHeight;
    /**
     * Native handle passed back on every frame; it is zero until SetData or SetRenderCtx is
     * called.
     */
    private long      mRenderCtx;
    private int       mWidth;

    public SurfaceWrap(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
        mRenderCtx=0;
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]SurfaceWrap <init>, surfaceTexture=" + surfaceTexture);
        // Registering this listener replaces any listener already set on the texture.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
                notifyFrameAvailable(mRenderCtx, mWidth, mHeight);
            }
        });
    }

    private native void notifyFrameAvailable(long renderCtx, int width, int height);

    /**
     * Writes the same field as SetRenderCtx, widening the int, so whichever setter ran last
     * decides the context.
     */
    public void SetData(int data) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setData, tag=" + data);
        mRenderCtx = data;
    }

    public void SetHeight(int height) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setHeight, height=" + height);
        mHeight = height;
    }

    public void SetRenderCtx(long renderCtx) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setRenderCtx, ctx=" + renderCtx);
        mRenderCtx = renderCtx;
    }

    public void SetWidth(int width) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setWidth, width=" + width);
        mWidth = width;
    }

    @Override
    public void release() {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap] release() called");
        // The flag defaults to true; when it is false, release only logs and the underlying
        // surface is not released here.
        final boolean needCallRelease = ConfigUtils.getBooleanValue("mediaflow_call_release_in_surfacewrap", true);
        if (needCallRelease) {
            LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap] release() called, really call super.release()");
            super.release();
        }
    }

    @Override
    public String toString() {
        return "[SurfaceWrap]toString={" + super.toString() + "}";
    }
}
