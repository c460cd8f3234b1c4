/*
 * A camera provider variant that hands frames to a CameraWithBloxProviderAdapter for effects. It
 * reports that it uses external frames and passes each frame wrapper's data, size, facing and
 * start time to the adapter's drawEffect. In initEffect it gives the adapter a GL context and a
 * listener that forwards the adapter's external textures to the inherited render thread. release
 * closes the adapter before the parent's release runs.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.AttributeSet;

import com.alipay.mediaflow.adapter.CameraWithBloxProviderAdapter;

public class AntCameraWithBloxProvider extends AntCameraWithGLProvider {
    private static final String TAG = "AntCameraWithBloxProvider";
    private CameraWithBloxProviderAdapter bloxProviderAdapter;

    public AntCameraWithBloxProvider(Context context) {
        super(context);
        init();
    }

    public AntCameraWithBloxProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntCameraWithBloxProvider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The adapter is built from the inherited mActivity and mProxy once the parent constructor
        // has returned.
        bloxProviderAdapter = new CameraWithBloxProviderAdapter(this.mActivity, this.mProxy);
    }

    @Override
    public boolean isUsingExternalFrame() {
        return true;
    }

    @Override
    public synchronized void drawEffect(AntCameraWithGLProvider.FrameWrapper data) {
        if (data != null && bloxProviderAdapter != null) {
            bloxProviderAdapter.drawEffect(data.data, data.width, data.height, data.face, data.startTime);
        }
    }

    @Override
    public void initEffect(EGLContext mfglCtx) {
        bloxProviderAdapter.initEffect(mfglCtx, new CameraWithBloxProviderAdapter.NativeFrameListenerAdapter() {
            @Override
            public void drawExternalTexture(int texId, int w, int h, int face, float[] mTexMatrix, long timestamp) {
                // The texture id, size, facing, texture matrix and timestamp from the adapter are
                // passed unchanged to the parent's render thread.
                AntCameraWithBloxProvider.this.mfglRenderThread.drawExternalTexture(texId, w, h, face, mTexMatrix, timestamp);
            }
        });
    }

    @Override
    public int release() {
        // The adapter is closed before super.release, so the parent's teardown runs after effect
        // processing has stopped.
        bloxProviderAdapter.close();
        return super.release();
    }


    /**
     * Filter and style setters do nothing here; only the beauty template and the face element
     * reach the adapter.
     */
    public void setFilter(String s , int strength) {
    }

    public void setFilter(Object filter) {
    }

    public void setStyle(Object object){
    }

    public void setBeautyTemplate(Object object){
        bloxProviderAdapter.setBeautyTemplate(object);
    }

    public void setBeautyFaceElem(Object object){
        bloxProviderAdapter.setBeautyFaceElem(object);
    }
}
