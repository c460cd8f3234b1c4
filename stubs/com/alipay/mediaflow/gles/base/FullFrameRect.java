// Stand-in for the media engine's full-frame quad (not served): draws a whole texture over the viewport
// with a Texture2dProgram, mirrored left to right when asked.
package com.alipay.mediaflow.gles.base;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FullFrameRect {
    private static final float[] RECT = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] TEX_MIRRORED = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    private final FloatBuffer mVertices = buffer(RECT);
    private final FloatBuffer mTex = buffer(TEX);
    private final FloatBuffer mTexMirrored = buffer(TEX_MIRRORED);
    private final float[] mIdentity = new float[16];
    private Texture2dProgram mProgram;
    private volatile boolean mMirror;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
        Matrix.setIdentityM(mIdentity, 0);
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    /** Releases the program; doEglCleanup is false when the EGL context is already gone. */
    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }

    public Texture2dProgram getProgram() {
        return mProgram;
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        drawFrame(textureId, mProgram.getTextureTarget(), texMatrix);
    }

    public void drawFrame(int textureId, int textureTarget, float[] texMatrix) {
        mProgram.draw(mIdentity, mVertices, RECT.length / 2, mMirror ? mTexMirrored : mTex, texMatrix,
                textureId, textureTarget);
    }
}
