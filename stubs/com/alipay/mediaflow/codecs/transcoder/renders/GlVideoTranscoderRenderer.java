// Stand-in for the media engine's transcoder renderer (not served): decoded frames arrive on a texture
// through the input surface it makes, and each is drawn whole onto the encoder's input surface with its
// presentation time, on the thread that set the surfaces up.
package com.alipay.mediaflow.codecs.transcoder.renders;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.view.Surface;

import com.alipay.mediaflow.gles.EglWindowSurface;
import com.alipay.mediaflow.gles.base.EglCore;
import com.alipay.mediaflow.gles.base.FullFrameRect;
import com.alipay.mediaflow.gles.base.Texture2dProgram;

public class GlVideoTranscoderRenderer {
    private static final long FRAME_WAIT_MS = 2500;

    private final EGLContext mSharedContext;
    private final Object mFrameLock = new Object();
    private boolean mFrameAvailable;
    private EglCore mEglCore;
    private EglWindowSurface mOutputSurface;
    private FullFrameRect mFrameRect;
    private SurfaceTexture mSurfaceTexture;
    private Surface mInputSurface;
    private final float[] mTexMatrix = new float[16];
    private int mTextureId;
    private int mWidth;
    private int mHeight;

    public GlVideoTranscoderRenderer(EGLContext sharedContext) {
        mSharedContext = sharedContext;
    }

    /** Makes the EGL surface over the encoder's surface and the surface the decoder renders into. */
    public void setOutputSurfaceAndCreateInputSurface(Surface outputSurface) {
        mEglCore = new EglCore(mSharedContext, EglCore.FLAG_RECORDABLE);
        mOutputSurface = new EglWindowSurface(mEglCore, outputSurface, false);
        mOutputSurface.makeCurrent();
        mFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mTextureId = mFrameRect.createTextureObject();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (mFrameLock) {
                    mFrameAvailable = true;
                    mFrameLock.notifyAll();
                }
            }
        });
        mInputSurface = new Surface(mSurfaceTexture);
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /** Takes the output size from the encoder's format (the decoder's when the encoder has none). */
    public void init(MediaFormat decodeFormat, MediaFormat encodeFormat) {
        MediaFormat format = encodeFormat != null ? encodeFormat : decodeFormat;
        if (format != null) {
            mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
    }

    /** Waits for the next decoded frame and draws it for the encoder at ptsNs (nanoseconds). */
    public void renderFrame(long ptsNs) {
        synchronized (mFrameLock) {
            long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
            while (!mFrameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("no decoded frame within " + FRAME_WAIT_MS + " ms");
                }
                try {
                    mFrameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            mFrameAvailable = false;
        }
        mOutputSurface.makeCurrent();
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        if (mWidth > 0 && mHeight > 0) {
            GLES20.glViewport(0, 0, mWidth, mHeight);
        }
        mFrameRect.drawFrame(mTextureId, mTexMatrix);
        mOutputSurface.setPresentationTime(ptsNs);
        mOutputSurface.swapBuffers();
    }

    public void release() {
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mFrameRect != null) {
            mFrameRect.release(true);
            mFrameRect = null;
        }
        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }
}
