/*
 * Builds a camera preview view that ties a camera service, a GL render thread and a centre-crop
 * TextureView together, and hands preview frames to a data listener. Each preview frame takes one
 * of three paths: straight to the listener, through the drawEffect hook, or, in steady-fps mode,
 * into one shared FrameWrapper that a background handler thread drains at a fixed interval. The
 * FrameWrapper's monitor orders the copy from the camera callback against delivery by the capture
 * tick and the render thread's draw listener. openAsync starts the camera and the ticks, close
 * stops them but keeps the threads, and release tears down the render thread, the capture thread
 * and the camera service.
 */
package com.alipay.mediaflow.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.gles.MFGLRenderThread;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.view.MFCenterCropTextureView;
import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

public class AntCameraWithGLProvider extends AntCameraBaseProvider {

  protected static final String TAG = "AntCameraWithGLProvider";
  /**
   * Message code for the periodic capture tick; handleCapture reposts it only when none is queued,
   * so at most one tick is pending at a time.
   */
  private static final int CAP_FRAME_MSG = 10000;

  /**
   * A single reusable frame slot: the camera callback writes into it, and the capture tick or draw
   * listener reads it under its monitor. used starts true, so a tick before the first frame
   * arrives delivers nothing.
   */
  public static class FrameWrapper {
    byte[] data;
    int width;
    int height;
    int format;
    Bundle bundle;
    long startTime;
    ACUserConfigure.CameraFace face;
    /**
     * 标记接受的数据是否已被处理，[true-已处理；false-未处理]
     */
    boolean used = true;

    public void clear() {
      data = null;
      bundle = null;
    }

    /**
     * Returns silently on null data or a non-positive size and keeps the previous frame. The
     * buffer is reallocated only when the length changes: 1000-byte frames keep reusing one array,
     * and a 1500-byte frame allocates a new one. The copy length follows the input, and the bundle
     * is replaced by reference.
     */
    public void copyDataIn(
        byte[] d, int w, int h, int f, long startTime, Bundle bn) {
      if (d == null || w <= 0 || h <= 0) {
        return;
      }

      if (data == null || data.length != d.length) {
        data = new byte[d.length];
      }

      if (data == null) {
        return;
      }

      System.arraycopy(d, 0, data, 0, data.length);
      width = w;
      height = h;
      format = f;
      bundle = bn;
      this.startTime = startTime;
    }

    public void setFacing(ACUserConfigure.CameraFace face) {
      this.face = face;
    }
  }

  protected MFGLRenderThread mfglRenderThread;
  protected MFDataProvider.MFDataListener mDataListener;
  protected FpsCalculator mFpsCal = new FpsCalculator();
  protected FpsCalculator mCapRunnableFpsCal = new FpsCalculator();
  // used for drawEffect buffer
  private FrameWrapper mDataWrapper = new FrameWrapper();
  protected Activity mActivity;
  protected MFCenterCropTextureView mTextureView;
  private HandlerThread mThread;
  private Handler mCapHandler;
  /**
   * Set true by openAsync and false by close; while false, preview frames are dropped and capture
   * ticks stop reposting.
   */
  private boolean mIsRunning = false;
  /**
   * When true, preview frames are only buffered and the capture thread delivers them every
   * mCapInterval ms.
   */
  private boolean mUseSteadyFps = false;
  /**
   * Tick delay in ms, found as 1000 / fps with integer division: 25 fps gives 40 ms and 30 fps
   * gives 33 ms.
   */
  private int mCapInterval = 50;

  protected SurfaceTexture mPreviewTexture;
  protected AntCameraService mProxy;
  protected ACUserConfigure mUserConfig = ACUserConfigure.create();
  /**
   * Reports the preview size to the listener, then passes height before width to the view's
   * setRealSize, the same order openAsync uses.
   */
  protected ACCallbacks.PrepareCallback mPrepareCB = new ACCallbacks.PrepareCallback() {

    @Override
    public void onPrepared(AntCameraInfoWrapper info) {
      LogProxy.d(TAG, "onPrepared, info=" + info + ", mDataListener=" + mDataListener);
      if (mDataListener != null) {
        mDataListener.onPrepared(14
            , info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(), info.toPreviewInfo().getFormat(), null);
      }

      if (mTextureView == null){
        return;
      }

      mTextureView.setRealSize(info.toPreviewInfo().getHeight(), info.toPreviewInfo().getWidth());
    }

    @Override
    public void onPrepareEvent(int code, String msg) {
      // Any prepare event, whatever its code, is forwarded as an error.
      LogProxy.d(TAG, "onFailed, code=" + code + ", msg=" + msg);
      if (mDataListener != null) {
        mDataListener.onError(code, msg);
      }
    }
  };
  protected ACCallbacks.EventCallback mEvenCB = new ACCallbacks.EventCallback() {

    @Override
    public void onEvent(int code, String msg) {
      LogProxy.d(TAG, "mEvenCB , code=" + code + ", msg=" + msg);
      if (mDataListener != null) {
        mDataListener.onError(code, msg);
      }
    }
  };
  protected ACCallbacks.PreviewCallback mPreviewCB = new ACCallbacks.PreviewCallback() {

    @Override
    public void onPreviewFrame(byte[] bytes, AntCameraInfoWrapper camInfo) {
      // Drops frames that arrive before openAsync has created the handler, after close, or after
      // release has nulled the camera service.
      if (mDataWrapper == null || mCapHandler == null || (mProxy == null) || !mIsRunning) {
        return;
      }

      mFpsCal.count();
      mFpsCal.print(TAG, "[FpsCal]Camera.onPreviewFrame");
      long start = System.currentTimeMillis();
      long durationLock =0;
      long durationCopy =0;
      // Steady mode only copies into the slot and marks it undelivered. A newer frame overwrites
      // one that is not yet delivered, so frames that arrive faster than the tick interval are
      // dropped. Exceptions during the copy are swallowed so the camera callback never throws.
      if (mUseSteadyFps) {
        synchronized (mDataWrapper) {
          // Time spent waiting for the monitor, which handleCapture holds while the listener's
          // onRecv runs.
          durationLock = System.currentTimeMillis() - start;

          try {
            mDataWrapper.copyDataIn(bytes, camInfo.toPreviewInfo().getWidth(), camInfo.toPreviewInfo().getHeight(), camInfo.toPreviewInfo().getFormat(), camInfo.toPreviewInfo().getTimestamp(), null);
            mDataWrapper.setFacing(mProxy.getConfigure().getFacing());
            mDataWrapper.used = false;
          } catch (Throwable t) {
            // nothing to do
          }
          durationCopy = System.currentTimeMillis() - start;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 50) {
          LogProxy.e(TAG, "[FpsCal]Camera.onPreviewFrame, cost too much time, usedTime=" + duration + " ms, waitForLockcost=" + durationLock +"ms, copyDataCost=" + durationCopy);
        }
        return;
      }

      long durationDraw=0;
      // In external-frame mode the frame is copied into the slot so the render thread's draw
      // listener can read it, and the effect is drawn on this callback's thread. Otherwise the
      // bytes go straight to the listener with the camera timestamp under "camera_time".
      if (isUsingExternalFrame()) {
        synchronized (mDataWrapper) {
          mDataWrapper.copyDataIn(bytes, camInfo.toPreviewInfo().getWidth(), camInfo.toPreviewInfo().getHeight(), camInfo.toPreviewInfo().getFormat(), camInfo.toPreviewInfo().getTimestamp(), null);
          mDataWrapper.setFacing(mProxy.getConfigure().getFacing());
        }
        drawEffect(mDataWrapper);
        durationDraw= System.currentTimeMillis() - start;
      } else {

        Bundle bundle = new Bundle();
        if (mDataListener != null) {
          bundle.putLong("camera_time", camInfo.toPreviewInfo().getTimestamp());
          mDataListener.onRecv(bytes, camInfo.toPreviewInfo().getWidth(), camInfo.toPreviewInfo().getHeight(), camInfo.toPreviewInfo().getFormat(), bundle);
        }
      }

      long duration = System.currentTimeMillis() - start;
      // Frames slower than 50 ms are logged along with their split timings.
      if (duration > 50) {
        LogProxy.e(TAG, "[FpsCal]Camera.onPreviewFrame, cost too much time, totalCost=" + duration + " ms, drawEffectCost=" + durationDraw);
      }
    }
  };

  public AntCameraWithGLProvider(Context context) {
    super(context);
    doInit(context);
  }

  public AntCameraWithGLProvider(Context context, AttributeSet attrs) {
    super(context, attrs);
    doInit(context);
  }

  public AntCameraWithGLProvider(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    doInit(context);
  }

  /**
   * Runs from every constructor, reading the capture fps (default 25, so 40 ms) and the steady
   * flag (default true). isUsingExternalFrame is called here, during construction, so a subclass
   * override runs before that subclass's own fields are set and must not depend on them.
   */
  private void doInit(Context context) {
    if (context instanceof Activity) {
      mActivity = (Activity)context;
    }

    mCapInterval = 1000 / ConfigUtils.getIntValue("mf_livepush_capture_fps", 25);
    mUseSteadyFps = ConfigUtils.getBooleanValue("mf_livepush_steady_fps", true);

    // Routes the camera library's logging into LogProxy; each method returns 0.
    LogCameraProxy.setLogProxyWorker(new LogCameraProxy.LogProxyWorker() {
      @Override
      public int d(String tag, String message) {
        LogProxy.d(tag, message);
        return 0;
      }

      @Override
      public int i(String tag, String message) {
        LogProxy.i(tag, message);
        return 0;
      }

      @Override
      public int w(String tag, String message) {
        LogProxy.w(tag, message);
        return 0;
      }

      @Override
      public int e(String tag, String message) {
        LogProxy.e(tag, message);
        return 0;
      }
    });
    
    // proxy
    mProxy = new AntCameraService();
    mProxy.setFrameListener(mPreviewCB);

    // render thread
    mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
      @Override
      public void onPrepared(EGLContext ctx, int tex, SurfaceTexture st) {
        LogProxy.e(TAG, "MFGLRenderThread.onPrepared, texture="+st);
        mPreviewTexture = st;
        mProxy.setPreviewTexture(mPreviewTexture);
        initEffect(ctx);
      }
    });
    mfglRenderThread.setDrawExternalFrame(isUsingExternalFrame());
    // The draw listener is only registered in external-frame mode, where onDrawFrame delivers
    // frames.
    if (isUsingExternalFrame()) {
      // 取数据的时机
      mfglRenderThread.setDrawFrameListener(mDrawFrameListener);
    }

    // ui(textureView)
    mTextureView = new MFCenterCropTextureView(context);
    mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture st) {
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        LogProxy.d(TAG, "onSurfaceTextureSizeChanged, surface=" + st + ", width=" + width + ", height=" + height);

        // Keeps the render thread's output size in step with the view.
        mfglRenderThread.onSurfaceChanged(width, height);
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        LogProxy.d(TAG, "onSurfaceTextureDestroyed, surface=" + st);
        // Returning true tells TextureView to release the SurfaceTexture itself after this call.
        return true;
      }

      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        LogProxy.d(TAG, "onSurfaceTextureAvailable, surface=" + st + ", width=" + width + ", height=" + height);
        try {
          // Exceptions from handing the surface to the render thread are swallowed.
          mfglRenderThread.setSurfaceTexture(st, width, height);
        } catch (Throwable t) {
          // nothing to do
        }
      }
    });

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    addView(mTextureView, layoutParams);

    LogCameraProxy.i(TAG, "doInit, mCapInterval=" + mCapInterval);
  }

  /**
   * Does nothing while a thread exists; release nulls mThread, so the next openAsync starts a
   * fresh thread.
   */
  private void initHandler() {
    if (mThread != null) {
      return;
    }

    mThread = new HandlerThread("AntCameraProvider");
    mThread.start();


    mCapHandler = new Handler(mThread.getLooper(), new Handler.Callback() {

      @Override
      public boolean handleMessage(Message msg) {
        if (msg.what ==CAP_FRAME_MSG) {
          handleCapture();
        }
        return true;
      }
    });
  }

  /**
   * Runs on the capture thread and delivers the slot only if a frame has arrived since the last
   * tick, then marks it used. The listener's onRecv runs inside the monitor, so the camera
   * callback's copy waits for it. The next tick is posted after the work, so the period is work
   * plus interval: 10 ms of delivery with a 40 ms interval gives roughly one tick per 50 ms, about
   * 20 fps.
   */
  private void handleCapture() {
    long start = System.currentTimeMillis();
    long durationDraw=0;
    long durationLock=0;
    synchronized (mDataWrapper) {
      durationLock = System.currentTimeMillis() - start;

      mCapRunnableFpsCal.count();
      mCapRunnableFpsCal.print(TAG, "[FpsCal]CapRunnable.drawEffect");
      if (!mDataWrapper.used) {
        if (isUsingExternalFrame()) {
          drawEffect(mDataWrapper);
          durationDraw = System.currentTimeMillis() - start;
        } else {
          Bundle bundle = new Bundle();

          if (mDataListener != null) {
            bundle.putLong("camera_time", mDataWrapper.startTime);
            mDataWrapper.bundle = bundle;
            mDataListener.onRecv(mDataWrapper.data, mDataWrapper.width, mDataWrapper.height, mDataWrapper.format, mDataWrapper.bundle);
          }
        }
        mDataWrapper.used = true;
      }
    }

    // The hasMessages check keeps this from starting a second chain if openAsync posted a tick in
    // the meantime.
    if (mIsRunning && mCapHandler != null && !mCapHandler.hasMessages(CAP_FRAME_MSG)) {
      mCapHandler.sendEmptyMessageDelayed(CAP_FRAME_MSG, mCapInterval);
    }

    long duration = System.currentTimeMillis() - start;
    if (duration > 50) {
      LogProxy.e(TAG, "[FpsCal]CapRunnable.run, cost too much time, usedTime=" + duration + " ms, waitForLockcost=" + durationLock +"ms, drawEffectCost=" + durationDraw);
    }
  }

  @Override
  public int close() {
    LogProxy.d(TAG, "close");
    mIsRunning = false;

    if (mProxy != null) {
      mProxy.stopAndReleaseCamera();
    }

    if (mCapHandler != null) {
      mCapHandler.removeMessages(CAP_FRAME_MSG);
    }

    LogProxy.d(TAG, "close finished");
    return 0;
  }

  @Override
  public void enableOrDisableEncoder(boolean enable) {
    mfglRenderThread.enableOrDisableEncoder(enable);
  }

  /**
   * Returns 0 for the back camera and 1 for the front camera or a missing configure; returns 0
   * once release has nulled the service.
   */
  @Override
  public int getCameraFacing() {
    if (mProxy == null) {
      return 0;
    }

    ACUserConfigure config = mProxy.getConfigure();

    if (config == null) {
      return 1;
    }

    return (config.getFacing()==ACUserConfigure.CameraFace.Back ? 0 : 1);
  }

  public boolean getPushing() {
    return mProxy.isCameraReady();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public int openAsync(final Bundle config, MFDataProvider.MFDataListener listener) {

    LogProxy.d(TAG, "openAsync, data=" + config + ", listener=" + listener);
    mDataListener = listener;
    initHandler();

    int previewWidth = config.getInt("previewWidth", 1280);
    int previewHeight = config.getInt("previewHeight", 720);
    int face = config.getInt("cameraFacing", 1);

    mUserConfig = ACUserConfigure.create().setFacing((face==1 ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back)).setPreviewSize(previewWidth, previewHeight).setSceneMode(ACUserConfigure.SceneMode.OnlyPreview);
    mTextureView.setRendMode("fill");
    mTextureView.setRealSize(previewHeight, previewWidth);
    if (mProxy != null) {
      mProxy.prepareCamera(mActivity, mUserConfig, mPrepareCB);
      mProxy.setEventCallback(mEvenCB);

      if (mPreviewTexture != null) {
        mProxy.setPreviewTexture(mPreviewTexture);
      }
    }
    mIsRunning = true;

    if (mCapHandler != null) {
      mCapHandler.removeMessages(CAP_FRAME_MSG);
      if (mUseSteadyFps) {
        mCapHandler.sendEmptyMessageDelayed(CAP_FRAME_MSG, mCapInterval);
      }
    }

    LogProxy.d(TAG, "openAsync finished");
    return 0;
  }

  @Override
  public int release() {
    LogProxy.d(TAG, "release");
    mfglRenderThread.release();
    if (mCapHandler != null) {
      mCapHandler.removeMessages(CAP_FRAME_MSG);
      mCapHandler = null;
    }

    if (mThread != null) {
        mThread.quit();
        mThread = null;
      }

    if (mDataWrapper != null) {
      mDataWrapper.clear();
    }

    synchronized (mDataWrapper) {
      if (mProxy != null) {
        mProxy.stopAndReleaseCamera();
        mProxy.release();
        mProxy = null;
      }
    }

    LogProxy.d(TAG, "close finished");
    return 0;
  }

  public void setEncoderSurface(final MFTextureHWEncoder encoder) {
    mfglRenderThread.setEncoderSurface(encoder);
  }

  @Override
  public void setMirror(final boolean mirror) {
    if (mfglRenderThread != null) {
      mfglRenderThread.setMirror(mirror);
    }
  }

  /**
   * The pushing flag maps onto the camera's autofocus.
   */
  public void setPushing(boolean on) {
    mProxy.setAutoFocus(on);
  }

  @Override
  public void switchCamera() {
    LogProxy.d(TAG, "switchCamera");
    if (mProxy != null) {
      mProxy.switchCamera();
    }
  }

  @Override
  public void toggleTorch(boolean on) {
    LogProxy.d(TAG, "toggleTorch");
    if (mProxy != null) {
      mProxy.setTorch(on);
    }
  }

  @Override
  public void updateCaptureFps(int fps) {
    if (fps == 0) {
      LogProxy.e(TAG, "updateCaptureFps, current fps=" + fps);
      return;
    }

    int newFps = 1000/fps;
    if (newFps != mCapInterval) {
      mCapInterval = newFps;
      LogProxy.i(TAG, "updateCaptureFps, current fps=" + fps);
    }
  }

  protected MFGLRenderThread.IDrawFrameListener mDrawFrameListener = new MFGLRenderThread.IDrawFrameListener() {
    @Override
    public void onDrawFrame(long timestamp, boolean encodeEnabled) {
      // In external-frame mode each render-thread draw delivers the latest wrapped frame. The
      // frame is delivered under the frame lock, as in handleCapture.
      if (mDataListener != null && mDataWrapper != null) {
        // The used flag and the timestamp argument are not consulted, so successive draws can
        // deliver the same frame again.
        Bundle bundle = new Bundle();
        synchronized (mDataWrapper) {
          bundle.putLong("camera_time", mDataWrapper.startTime);

          mDataWrapper.bundle = bundle;
          mDataListener.onRecv(mDataWrapper.data, mDataWrapper.width, mDataWrapper.height, mDataWrapper.format, mDataWrapper.bundle);
        }
      }
    }
  };

  /**
   * Called from the render thread's texture-prepared listener with its EGL context; the base
   * version does nothing.
   */
  public void initEffect(EGLContext ctx) {
    // to be overridden
  }

  /**
   * Receives the shared slot, from handleCapture inside its monitor or from the preview callback
   * right after the copy.
   */
  public void drawEffect(FrameWrapper data) {
    // to be overridden
  }

  /**
   * Read during construction and on each frame. Returning true routes frames through drawEffect
   * and the render thread's onDrawFrame.
   */
  public boolean isUsingExternalFrame() {
    return false;
  }
}
