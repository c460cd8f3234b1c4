/*
 * Wraps an EGL window surface built on either a SurfaceTexture or a Surface, with the base class
 * creating and releasing the EGL side. Only the Surface constructor keeps its Surface, so recreate
 * works only there, and release frees that Surface only when releaseSurface was true.
 */
package com.alipay.mediaflow.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mediaflow.gles.base.EglCore;
import com.alipay.mediaflow.gles.base.EglSurfaceBase;

public class EglWindowSurface extends EglSurfaceBase {

	private Surface mSurface;
	private boolean mReleaseSurface;

	public EglWindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
		super(eglCore);
		createWindowSurface(surfaceTexture);
	}

	public EglWindowSurface(EglCore eglCore, Surface surface,
			boolean releaseSurface) {
		super(eglCore);
		createWindowSurface(surface);
		mSurface = surface;
		mReleaseSurface = releaseSurface;
	}

	public void recreate(EglCore newEglCore) {
		if (mSurface == null) {
			// A SurfaceTexture-built instance keeps no Surface to rebuild from.
			throw new RuntimeException("not yet implemented for SurfaceTexture");
		}
		mEglCore = newEglCore;
		createWindowSurface(mSurface);
	}

	public void release() {
		releaseEglSurface();
		if (mSurface != null) {
			if (mReleaseSurface) {
				mSurface.release();
			}
			mSurface = null;
		}
	}
}
