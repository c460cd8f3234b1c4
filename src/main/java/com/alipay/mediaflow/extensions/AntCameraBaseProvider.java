/*
 * A base camera view that fills the MFDataProvider contract with methods returning 0 and camera
 * controls that do nothing, so subclasses override only what they support. Because it is a
 * FrameLayout, it can sit in a layout and host a preview child view.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.protocols.MFDataProvider;

public abstract class AntCameraBaseProvider extends FrameLayout implements MFDataProvider {
    public AntCameraBaseProvider(Context context) {
        super(context);
    }

    public AntCameraBaseProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntCameraBaseProvider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int open(Bundle bundle) {
        return 0;
    }

    @Override
    public int openAsync(Bundle bundle, MFDataListener dataListener) {
        return 0;
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int write() {
        return 0;
    }

    @Override
    public int sendUserData() {
        return 0;
    }

    @Override
    public int seek() {
        return 0;
    }

    @Override
    public int close() {
        return 0;
    }

    @Override
    public int forceClose() {
        return 0;
    }

    @Override
    public int getInfo(int type, Bundle bundle) {
        return 0;
    }

    /**
     * The default facing is 0; AntCameraProvider maps the back camera to 0 and every other facing
     * to 1.
     */
    public int getCameraFacing(){ return 0; }
    public void setMirror(boolean flag) {}
    public void switchCamera() {}
    public void enableOrDisableEncoder(boolean flag){}
    public void toggleTorch(boolean flag){}
    public void updateCaptureFps(int fps){}


    /**
     * Here release frees nothing and returns 0; subclasses that hold threads or adapters override
     * it and chain to super.
     */
    public int release(){ return 0; }
}
