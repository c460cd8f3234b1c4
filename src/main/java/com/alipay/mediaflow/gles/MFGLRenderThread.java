/*
 * Runs GL rendering on its own HandlerThread: public methods called from a user thread post
 * messages, and the handler does all EGL and GL work in queue order on that thread. Frames come
 * either from an inner SurfaceTexture, whose frame callback posts a draw message, or from an
 * outside texture passed to drawExternalTexture; mDrawExternalFrame picks which. Each frame is
 * drawn to the screen surface and, when encoding is enabled and an encoder surface exists, drawn
 * again into the encoder's input surface. The EGL core is created by the first queued message,
 * which later messages rely on, and shutdown releases everything and quits the looper.
 */
package com.alipay.mediaflow.gles;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glFlush;
import static android.opengl.GLES20.glViewport;

import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.gles.base.EglCore;
import com.alipay.mediaflow.gles.base.FullFrameRect;
import com.alipay.mediaflow.gles.base.GlUtil;
import com.alipay.mediaflow.gles.base.Texture2dProgram;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class MFGLRenderThread {

	private static final String TAG = "MFGLRenderThread";

	/**
	 * Receives the shared EGL context, inner texture id and SurfaceTexture once the screen surface
	 * is ready, so a producer can render into that texture.
	 */
	private ITexturePreparedListener mListener;
	private HandlerThread mThread;
	private Handler mHandler;

	/**
	 * Message codes handled by the render-thread handler; each public setter posts one of them.
	 */
	private static final int MSG_SURFACE_CREATED = 0;
	private static final int MSG_SURFACE_CHANGED = 1;
	private static final int MSG_DRAW_FRAME = 2;
	private static final int MSG_SHUTDOWN = 3;
	private static final int MSG_ENCODER_SET = 4;
	private static final int MSG_ENABLE_ENCODER = 5;
	private static final int MSG_DO_INIT = 6;
	private static final int MSG_DRAW_OUTER_TEXTURE = 7;

	private IDrawFrameListener mDrawFrameListener;

	/**
	 * Read in surfaceCreated to pick the shader program and checked again on every frame, so it
	 * should be set before setSurface for the program to match the frame source.
	 */
	private boolean mDrawExternalFrame;
	/**
	 * Only consulted when mDrawExternalFrame is false; it selects the transparent external-texture
	 * program.
	 */
	private boolean mIsTransparentFrame;
	
	private EglCore mEglCore;

	private EglWindowSurface mScreenSurface;
	private FullFrameRect mOesProgram;
	private int mInnerTextureId;
	private SurfaceTexture mInnerSurfaceTexture;
	/**
	 * Kept so each draw can restore the screen viewport after an encoder pass has set it to the
	 * encoder size.
	 */
	private int mScreenSurfaceWidth;
	private int mScreenSurfaceHeight;
	private EglWindowSurface mEncoderSurface;
	private boolean mEncodeEnabled;
	private MFTextureHWEncoder mVideoEncoder;
	/**
	 * Reused buffer, refilled from the SurfaceTexture after every latch.
	 */
	float[] transformMatrix = new float[16];
	/**
	 * Frames withheld from a non-AVC encoder; encoding starts only once this drops below zero, so
	 * the default 20 skips 21 frames (values 20 down to 0).
	 */
	private int waitHevcCountFrame;
	private int waitTime; // 等待外部画面画完的阈值
	private boolean mIsGetWaitTime = false; // 是否已经取了等待阈值
	private Object mSyncObj = new Object(); // 同步对象

	public interface IDrawFrameListener {
		void onDrawFrame(long pts, boolean isOutTextureFrame);
	}

	public interface ITexturePreparedListener {
		void onPrepared(EGLContext sharedContext, int texId,
				SurfaceTexture surfaceTexture);
	}

	/**
	 * One outside texture to draw; timestamp is wall-clock milliseconds taken at construction and
	 * later serves as the statistics key and the encoder presentation time.
	 */
	private static final class ExternalGLFrame {
		public int texId;
		public int texTarget;
		public int width;
		public int height;
		public float[] matrix;
		public long timestamp;

		public ExternalGLFrame(int texId, int texTarget, int width,
				int height, float[] matrix) {
			this.texId = texId;
			this.texTarget = texTarget;
			this.width = width;
			this.height = height;
			this.matrix = matrix;
			this.timestamp = System.currentTimeMillis();
		}

		public String toString() {
			return "ExternalGLFrame{" + "texId=" + texId + ", texTarget="
					+ texTarget + ", width=" + width + ", height="
					+ height + ", matrix=" + Arrays.toString(matrix) + '}';
		}
	}

	// called on user thread
	public MFGLRenderThread(ITexturePreparedListener listener) {
		mListener = listener;
		mThread = new HandlerThread("MFGLRender");
		waitHevcCountFrame = ConfigUtils.getIntValue("mf_livepush_wait_hevc_count", 20);
		// The thread must be started before getLooper can hand back its looper.
		mThread.start();

		// Bound to the render thread's looper, so handleMessage runs there one message at a time
		// in send order.
		mHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				// Any Throwable is logged and swallowed, so a failing message does not stop the
				// thread and later messages still run.
				try {
					switch (what) {
					case MSG_SURFACE_CREATED: {
						LogProxy.i(TAG,
								"handleMessage, MSG_SURFACE_CREATED, width="
										+ msg.arg1 + ", height=" + msg.arg2
										+ ", obj=" + msg.obj);
						mScreenSurfaceWidth = msg.arg1;
						mScreenSurfaceHeight = msg.arg2;
                        surfaceCreated((Surface) msg.obj);
						// Runs after surfaceCreated has made the screen surface current, so it
						// applies to that surface.
						glViewport(0, 0, msg.arg1, msg.arg2);
						break;
					}
					case MSG_SURFACE_CHANGED: {
						LogProxy.i(TAG,
								"handleMessage, MSG_SURFACE_CHANGED, width="
										+ msg.arg1 + ", height=" + msg.arg2);
						mScreenSurfaceWidth = msg.arg1;
						mScreenSurfaceHeight = msg.arg2;

						glViewport(0, 0, msg.arg1, msg.arg2);
						break;
					}
					case MSG_DRAW_FRAME: {
						// Rebuilds the 64-bit pts split by the frame callback: arg1 holds the high
						// half, and arg2 is masked so a negative low half is not sign-extended;
						// arg1 1 and arg2 5 give (1 << 32) | 5.
						long pts = (((long) msg.arg1) << 32)
								| (((long) msg.arg2) & 0xffffffffL);
						drawFrame(pts);
						break;
					}
					case MSG_SHUTDOWN: {
						LogProxy.i(TAG, "handleMessage, MSG_SHUTDOWN");
						// GL objects go before the core that owns them; quitting the looper then
						// ends message handling.
						releaseGl();
						mEglCore.release();
						mEglCore = null;
						Looper.myLooper().quit();
						break;
					}
					case MSG_ENCODER_SET: {
						LogProxy.i(TAG,
								"handleMessage, MSG_ENCODER_SET, obj="
										+ msg.obj);
						mVideoEncoder = (MFTextureHWEncoder) msg.obj;
						// Needs the core made by MSG_DO_INIT earlier in the queue; passing true
						// ties the encoder's input Surface to this EGL surface's release.
						mEncoderSurface = new EglWindowSurface(mEglCore,
								mVideoEncoder.createInputSurface(), true);
						break;
					}
					case MSG_ENABLE_ENCODER: {
						LogProxy.i(TAG,
								"handleMessage, MSG_ENABLE_ENCODER, obj="
										+ msg.obj);
						mEncodeEnabled = (Boolean) msg.obj;
						break;
					}
					case MSG_DO_INIT: {
						LogProxy.i(TAG, "handleMessage, MSG_DO_INIT");
						if (mEglCore == null) {
							// Created only when absent, so a repeated init keeps the existing
							// core.
							mEglCore = new EglCore(null, 1);
						}
						break;
					}
					case MSG_DRAW_OUTER_TEXTURE: {
						ExternalGLFrame frame = (ExternalGLFrame) msg.obj;
						drawExternalFrame(frame);
						break;
					}
					default:
						LogProxy.i(TAG,
								"handleMessage, Unknown msg, what=" + what);
						break;
					}
				} catch (Throwable e) {
					LogProxy.e(TAG, e);
				}
			}
		};

		// Queued in the constructor so it precedes every message any setter can post.
		mHandler.sendEmptyMessage(MSG_DO_INIT);
	}

	// called on user thread
	public void setSurface(Surface surface, int width, int height) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_SURFACE_CREATED, width,
					height, surface);
			mHandler.sendMessage(msg);
		}
	}

	// called on user thread
	public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width,
			int height) {
		if (mHandler != null) {
			// The new Surface is handed to the screen EglWindowSurface, which releases it on
			// shutdown.
			Message msg = mHandler.obtainMessage(MSG_SURFACE_CREATED, width,
					height, new Surface(surfaceTexture));
			mHandler.sendMessage(msg);
		}
	}

	// called on user thread
	public void onSurfaceChanged(int width, int height) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_SURFACE_CHANGED, width,
					height);
			mHandler.sendMessage(msg);
		}
	}

	public void setIsTransparentFrame(boolean transparent) {
		mIsTransparentFrame = transparent;
	}
	
	// called on user thread
	public void setMirror(boolean mirror) {
		// Runs on the caller's thread; before surfaceCreated the program is null and the call has
		// no effect.
		if (mOesProgram != null) {
			mOesProgram.setMirror(mirror);
		}
	}

	// called on user thread
	public void setEncoderSurface(MFTextureHWEncoder encoder) {
		mVideoEncoder = encoder;
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_ENCODER_SET, 0, 0,
					encoder);
			mHandler.sendMessage(msg);
		}
	}

	public void setDrawFrameListener(IDrawFrameListener listener) {
		mDrawFrameListener = listener;
	}

	// called on user thread
	public void enableOrDisableEncoder(boolean enable) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_ENABLE_ENCODER, 0, 0, enable);
			mHandler.sendMessage(msg);
		}
	}

	// called on user thread
	public void release() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_SHUTDOWN);
			mHandler.sendMessage(msg);
		}
	}

	// render thread call
	private void surfaceCreated(Surface surface) {
		LogProxy.d(TAG, "surfaceCreated, surface=" + surface);
		GlUtil.checkGlError("surfaceCreated start");

		// Passing true makes this surface release the given Surface on shutdown.
		mScreenSurface = new EglWindowSurface(mEglCore, surface, true);

		// Must be current before the program and texture are created so they belong to this
		// context.
		mScreenSurface.makeCurrent();

		if(mDrawExternalFrame) {
			mOesProgram = new FullFrameRect(new Texture2dProgram(
					Texture2dProgram.ProgramType.TEXTURE_2D));
		} else if (mIsTransparentFrame) {
			mOesProgram = new FullFrameRect(
					new Texture2dProgram(
							Texture2dProgram.ProgramType.TEXTURE_EXT_TRANSPARENT));
		} else {
			mOesProgram = new FullFrameRect(new Texture2dProgram(
					Texture2dProgram.ProgramType.TEXTURE_EXT));
		}
		mInnerTextureId = mOesProgram.createTextureObject();
		// The inner SurfaceTexture feeds the texture the program samples in drawFrame.
		mInnerSurfaceTexture = new SurfaceTexture(mInnerTextureId);
		mInnerSurfaceTexture
				.setOnFrameAvailableListener(new OnFrameAvailableListener() {
					@Override
					public void onFrameAvailable(SurfaceTexture surfaceTexture) {
						// The callback only posts; updateTexImage and drawing run later in
						// drawFrame on the render thread.
						if (!mDrawExternalFrame) {
							long pts = surfaceTexture.getTimestamp();
							mHandler.sendMessage(mHandler.obtainMessage(
									MSG_DRAW_FRAME, (int) (pts >> 32),
									(int) pts));
						}
					}
				});

		// Called on the render thread after the texture exists, so the listener can start
		// producing frames.
		if (mListener != null) {
			mListener.onPrepared(mEglCore.getEGLContext(), mInnerTextureId,
					mInnerSurfaceTexture);
		}

		glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		glDisable(GL10.GL_DEPTH_TEST);
		glDisable(GL10.GL_CULL_FACE);

		GlUtil.checkGlError("surfaceCreated end");
	}

	/**
	 * Runs on the producer's thread: posts the frame, then blocks on mSyncObj until
	 * drawExternalFrame notifies or waitTime milliseconds pass, pacing the producer to the
	 * renderer; the timestamp argument is used only to find statistics, while the frame keeps its
	 * own wall-clock time.
	 */
	public void drawExternalTexture(int texId, int texTarget, int width,
			int height, float[] matrix, long timestamp) {
		if (!mDrawExternalFrame) {
			return;
		}
		if (mHandler != null) {
			ExternalGLFrame frame = new ExternalGLFrame(texId, texTarget,
					width, height, matrix);
			CameraParams cameraParmsme = CameraParamStatistics.obtain(timestamp);
			if(cameraParmsme != null)
			{
				cameraParmsme.drawStartTime = System.currentTimeMillis();
				cameraParmsme.encodeStartTime = frame.timestamp;
			}
			else
			{
				LogProxy.d(TAG, "cameraParmsme  = null  get  camera_frame_pts ") ;
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DRAW_OUTER_TEXTURE,
					frame));

			// Read from config on the first call only, defaulting to 30 ms.
			if(!mIsGetWaitTime){
				waitTime = ConfigUtils.getIntValue("mf_draw_external_frame_wait_time", 30);
				mIsGetWaitTime = true;
			}

			synchronized (mSyncObj) {
                try {
                    // Returns whether or not the frame has been drawn; a notify sent before this
                    // wait begins is not seen, so the wait then lasts the full threshold.
                    mSyncObj.wait(waitTime);
                } catch (InterruptedException e) {
                    LogProxy.e(TAG, e);
                }
            }
		}
	}

	// render thread call
	private void drawExternalFrame(ExternalGLFrame frame) {
		GlUtil.checkGlError("drawExternalFrame start");

		mScreenSurface.makeCurrent();
		// Found by frame.timestamp, the value drawExternalTexture stored as encodeStartTime.
		CameraParams cameraParmsme = CameraParamStatistics
				.find(frame.timestamp);
		glClearColor(0f, 0f, 0f, 0f);
		glClear(GL_COLOR_BUFFER_BIT);

		// Restored every frame because the encoder pass leaves the viewport at encoder size.
		glViewport(0, 0, mScreenSurfaceWidth, mScreenSurfaceHeight);

		mOesProgram.drawFrame(frame.texId, frame.texTarget, frame.matrix);

		mScreenSurface.swapBuffers();

		if (mEncodeEnabled && mVideoEncoder != null && mEncoderSurface != null) {
			// non-AVC encoders skip the first configured number of frames
			if (waitHevcCountFrame < 0 || mVideoEncoder.getMimeType().equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
				mEncoderSurface.makeCurrent();
				glViewport(0, 0, mVideoEncoder.getConfigWidth(),
						mVideoEncoder.getConfigHeight());
				if(cameraParmsme != null)
				{
					cameraParmsme.renderStartTime = System.currentTimeMillis();
				}
				mOesProgram.drawFrame(frame.texId, frame.texTarget,
						frame.matrix);
				// Converts milliseconds to nanoseconds; 5 ms becomes 5,000,000 ns.
				mEncoderSurface.setPresentationTime(frame.timestamp * 1000000);
				mEncoderSurface.swapBuffers();
			} else {
				waitHevcCountFrame--;
			}
		}
		GlUtil.checkGlError("drawExternalFrame done");
		mEglCore.makeNothingCurrent();
		glFlush();
		if(cameraParmsme != null)
		{
			cameraParmsme.drawEndTime = System.currentTimeMillis();
			cameraParmsme.drawCost = cameraParmsme.drawEndTime - cameraParmsme.drawStartTime;
		}
		else
		{
			LogProxy.d(TAG, "cameraParmsme  = null  get  camera_frame_up_screen_end_time ") ;
		}
		synchronized (mSyncObj) {
			// Wakes the producer blocked in drawExternalTexture.
			mSyncObj.notifyAll();
		}

		if (mDrawFrameListener != null) {
			mDrawFrameListener.onDrawFrame(frame.timestamp, true);
		}

	}

	// render thread call
	private void drawFrame(long pts) {
		GlUtil.checkGlError("drawFrame start");

		mScreenSurface.makeCurrent();

		// clear screen
		glClearColor(0f, 0f, 0f, 0f);
		glClear(GL_COLOR_BUFFER_BIT);

		// set viewport
		glViewport(0, 0, mScreenSurfaceWidth, mScreenSurfaceHeight);

		// latch the latest frame
		mInnerSurfaceTexture.updateTexImage();

		// Fetched after updateTexImage so the matrix matches the frame just latched.
		mInnerSurfaceTexture.getTransformMatrix(transformMatrix);

		mOesProgram.drawFrame(mInnerTextureId, transformMatrix);

		mScreenSurface.swapBuffers();

		if (mEncodeEnabled && mVideoEncoder != null && mEncoderSurface != null) {
			// non-AVC encoders skip the first configured number of frames
			if (waitHevcCountFrame < 0 || mVideoEncoder.getMimeType().equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
				mEncoderSurface.makeCurrent();
				glViewport(0, 0, mVideoEncoder.getConfigWidth(),
						mVideoEncoder.getConfigHeight());
				mOesProgram.drawFrame(mInnerTextureId, transformMatrix);
				// The SurfaceTexture timestamp, in nanoseconds, is passed on unchanged.
				mEncoderSurface.setPresentationTime(pts);
				mEncoderSurface.swapBuffers();
			} else {
				waitHevcCountFrame--;
			}
		}

		mEglCore.makeNothingCurrent();

		GlUtil.checkGlError("drawFrame done");

		if (mDrawFrameListener != null) {
			// Divides nanoseconds to milliseconds, the unit the outside-texture path reports;
			// 33,000,000 becomes 33.
			mDrawFrameListener.onDrawFrame(pts / 1000000, false);
		}
	}

	// render thread call
	private void releaseGl() {
		GlUtil.checkGlError("releaseGl start");

		// Surfaces are released before the program and encoder; releasing the encoder surface also
		// frees the encoder's input Surface.
		if (mScreenSurface != null) {
			mScreenSurface.release();
			mScreenSurface = null;
		}
		if (mEncoderSurface != null) {
			mEncoderSurface.release();
			mEncoderSurface = null;
		}
		if (mOesProgram != null) {
			mOesProgram.release(false);
			mOesProgram = null;
		}
		if (mVideoEncoder != null) {
			// The encoder is released here, so after shutdown it cannot be reused.
			mVideoEncoder.release();
			mVideoEncoder = null;
		}

		GlUtil.checkGlError("releaseGl done");

		// Unbinds the context before MSG_SHUTDOWN releases the core.
		mEglCore.makeNothingCurrent();
	}

	/**
	 * Only takes effect for the program choice if set before the surface is created.
	 */
	public void setDrawExternalFrame(boolean draw) {
		mDrawExternalFrame = draw;
	}
}
