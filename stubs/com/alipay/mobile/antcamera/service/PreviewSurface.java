// Stand-in for the mPaaS AntCamera SDK (not served): the preview target handed to the camera, either a
// SurfaceHolder (SurfaceView) or a SurfaceTexture (TextureView).
package com.alipay.mobile.antcamera.service;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public class PreviewSurface {
    private final SurfaceHolder surfaceHolder;
    private final SurfaceTexture surfaceTexture;

    public PreviewSurface(SurfaceHolder surfaceHolder, SurfaceTexture surfaceTexture) {
        this.surfaceHolder = surfaceHolder;
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public String toString() {
        return "PreviewSurface{holder=" + surfaceHolder + ", texture=" + surfaceTexture + "}";
    }
}
