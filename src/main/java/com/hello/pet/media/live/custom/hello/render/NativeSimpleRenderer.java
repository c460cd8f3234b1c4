/*
 * Forwards each GLSurfaceView renderer callback to a native method, dropping the GL10 and
 * EGLConfig arguments; the callbacks arrive on the GL rendering thread.
 */
package com.hello.pet.media.live.custom.hello.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeSimpleRenderer implements GLSurfaceView.Renderer {

    public native void surfaceCreated();
    public native void surfaceChanged(int width, int height);
    public native void onDrawFrame();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Resolves to the native no-argument overload, not to this method itself.
        onDrawFrame();
    }
}
