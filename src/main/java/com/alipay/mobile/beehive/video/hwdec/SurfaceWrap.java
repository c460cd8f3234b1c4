/*
 * A Surface over a SurfaceTexture that reports each new frame to native code along with a render
 * context, size and rotation set beforehand. The constructor installs a frame listener that reads
 * the four fields only when a frame arrives, so a setter takes effect from the next frame on. A
 * config flag can make release do nothing.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

public class SurfaceWrap  extends Surface {

    /**
     * Passed as is to notifyFrameAvailable; both SetRenderCtx and SetData write it, and SetData
     * widens an int tag to long.
     */
    private long mRenderCtx = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mRotation = 0;

    public SurfaceWrap(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]SurfaceWrap " +
                "<init>, surfaceTexture=" + surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // All four values are read here at callback time, so frames that arrive before the
                // setters run report the initial zeros.
                notifyFrameAvailable(mRenderCtx, mWidth, mHeight, mRotation);
            }
        });
    }

    native void notifyFrameAvailable(long renderCtx, int width, int height, int rotation);

    public void SetData(int tag) {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]setData, tag=" + tag);
        mRenderCtx = tag;
    }

    public void SetHeight(int height) {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]setHeight, height=" + height);
        mHeight = height;
    }

    public void SetRenderCtx(long renderCtx) {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]setRenderCtx, ctx=" + renderCtx);
        mRenderCtx = renderCtx;
    }

    public void SetRotation(int rotation) {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]setRotation, rotation=" + rotation);
        mRotation = rotation;
    }

    public void SetWidth(int width) {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap]setWidth, width=" + width);
        mWidth = width;
    }

    @Override
    public void release() {
        LogUtils.debug("MediacodecWrap", "[SurfaceWrap] release() called");
        // The flag defaults to true; when it is off, super.release is skipped and the underlying
        // surface stays held.
        if (ConfigUtils.getConfigBoolean("beevideo_call_release_in_surfacewrap", true)) {
            LogUtils.debug("MediacodecWrap", "[SurfaceWrap] release() called, really call super.release()");
            super.release();
        }
    }

    @Override
    public String toString() {
        return "[SurfaceWrap]toString={" + super.toString() + "}";
    }

}
