/*
 * A camera-backed data provider that shows an ACTextureView preview and forwards preview frames to
 * an MFDataListener at a throttled rate. openAsync stores the listener, starts a background
 * handler thread and opens the camera. Each preview frame is copied into one shared FrameData
 * under its lock, and a delayed runnable on the handler thread hands the latest copy to the
 * listener. The delay comes from a configured capture fps. close stops the camera, drops pending
 * sends, quits the thread and releases the frame buffer.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.ACTextureView;
import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

public class AntCameraProvider extends AntCameraBaseProvider {
    protected String TAG;

    /**
     * A single reusable frame buffer: its byte array is reallocated only when the incoming length
     * changes, so a stream of same-size frames reuses one allocation.
     */
    private static final class FrameData {
        byte[] data;
        Bundle extras;

        int width;
        int height;
        int face;

        long timestamp;

        FrameData() {

        }

        public final void clear() {
            data = null;
            extras = null;
        }

        public final void update(byte[] d, int w, int h, int f, long t) {
            // Frames with null data or a non-positive width or height are ignored, leaving the
            // previous frame's data and size in place.
            if (d != null && w > 0 && h > 0) {
                if (data == null || data.length != d.length) {
                    data = new byte[d.length];
                }

                if (data == null) {
                    return;
                }

                System.arraycopy(d, 0, data, 0, data.length);
                width = w;
                height = h;
                face = f;
                // Clearing extras drops the Bundle attached by the previous send; the runnable
                // attaches a fresh one before each delivery.
                extras = null;
                timestamp = t;
            }
        }
    }

    private FrameData mDataWrapper = new FrameData();
    protected MFDataProvider.MFDataListener mDataListener;
    protected Context mContext;
    protected ACTextureView mCameraView;

    private Handler mCapHandler;
    private HandlerThread mThread;

    private int mCapInterval = 50; // 向Native端推一帧的间隔（毫秒）
    /**
     * This flag is set on the camera callback thread and cleared on the handler thread, hence
     * volatile.
     */
    private volatile boolean mCapPending;
    private Runnable mCapRunnable = new Runnable() {

        @Override
        public void run() {
            // The flag is cleared before sending, so a frame arriving while onRecv runs can
            // schedule the next post.
            mCapPending = false;
            // The wrapper is read here under the same lock taken in onPreviewFrame, so width,
            // height and data come from the same frame.
            if (mDataListener != null && mDataWrapper != null){
                synchronized (mDataWrapper) {
                    LogProxy.d(TAG, "send One Frame now!");
                    // A new Bundle is built for each send, carrying the stored capture timestamp
                    // under the key camera_time.
                    Bundle extra = new Bundle();
                    extra.putLong("camera_time", mDataWrapper.timestamp);

                    mDataWrapper.extras = extra;

                    // onRecv runs with the wrapper lock held, so onPreviewFrame blocks until the
                    // listener returns. The listener receives the shared array, not a copy, and
                    // the next frame may overwrite it once the lock is released.
                    mDataListener.onRecv(mDataWrapper.data, mDataWrapper.width, mDataWrapper.height, mDataWrapper.face, mDataWrapper.extras);
                }
            }
        }
    };

    public AntCameraProvider(Context context) {
        super(context);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit(context);
    }

    private void doInit(Context context) {
        // The hashCode in the tag tells provider instances apart in logs.
        TAG = "AntCameraProvider[" + hashCode() + "]";

        mContext = context;
        mCameraView = new ACTextureView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mCameraView, layoutParams);
        // With the default 20 fps the interval is 1000 / 20 = 50 ms; integer division makes 30 fps
        // give 33 ms.
        mCapInterval = 1000 / ConfigUtils.getIntValue("mf_livepush_capture_fps", 20);
    }

    private void initHandler() {
        // A repeated openAsync reuses the running thread; after close sets mThread to null, the
        // next call starts a new thread and handler.
        if (mThread != null) return;
        mThread = new HandlerThread("AntCameraProvider");
        mThread.start();
        mCapHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int openAsync(Bundle bundle, MFDataProvider.MFDataListener dataListener) {
        mDataListener = dataListener;
        initHandler();

        // Bundle keys and their defaults are a 1280 by 720 preview and facing 1, which selects the
        // front camera; any other facing value selects the back camera.
        int aWidth = bundle.getInt("previewWidth", 1280);
        int aHeight = bundle.getInt("previewHeight", 720);
        int cameraFacing = bundle.getInt("cameraFacing", 1);

        ACUserConfigure params = ACUserConfigure.create()
                                                .setFacing(cameraFacing == 1 ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back)
                                                .setPreviewSize(aWidth, aHeight)
                                                .setSceneMode(ACUserConfigure.SceneMode.OnlyPreview);

        mCameraView.setFrameListener(new ACCallbacks.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, AntCameraInfoWrapper info) {
                // Frames that arrive while mCapHandler is null are dropped.
                if (mDataWrapper != null && mCapHandler != null) {
                    synchronized (mDataWrapper) {
                        mDataWrapper.update(data, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(),
                                info.toPreviewInfo().getFormat(), info.toPreviewInfo().getTimestamp());
                    }
                    // At most one delayed post is pending at a time. Each post sends whatever
                    // frame is latest when it runs.
                    if (!mCapPending) {
                        mCapPending = true;
                        mCapHandler.postDelayed(mCapRunnable, mCapInterval);
                    }
                }
            }
        });

        mCameraView.open(params, new ACCallbacks.PrepareCallback() {
            @Override
            public void onPrepared(AntCameraInfoWrapper info) {
                if (mDataListener != null) {
                    // Passes 14 as the first argument together with the prepared preview's width,
                    // height and format, with no extras.
                    mDataListener.onPrepared(14, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(),
                            info.toPreviewInfo().getFormat(),
                            null);
                }
            }

            @Override
            public void onPrepareEvent(int code, String msg) {
                if (mDataListener != null) {
                    mDataListener.onError(code, msg);
                }
            }
        });

        // Returns 0 right after requesting the open; the preparation result and errors arrive
        // later through the listener.
        return 0;
    }

    @Override
    public int close() {
        // The camera is stopped first so no new frames get queued. Pending runnables are then
        // removed and mCapPending is reset, so a later openAsync can post again.
        mCameraView.stop();
        if (mCapHandler != null) {
            mCapHandler.removeCallbacksAndMessages(null);
        }
        mCapPending = false;

        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }

        if (mDataWrapper != null) {
            // Clearing the wrapper drops the frame array; the next update allocates a new one at
            // the incoming size.
            mDataWrapper.clear();
        }

        return 0;
    }


    @Override
    public int getCameraFacing() {
        // Maps Back to 0 and any other facing to 1, the same convention openAsync reads from its
        // bundle.
        if (mCameraView.getCameraFacing() == ACUserConfigure.CameraFace.Back) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void switchCamera() {
        if (mCameraView != null) {
            mCameraView.switchCamera();
        }
    }

    @Override
    public void toggleTorch(boolean flag) {
        if (mCameraView != null) {
            mCameraView.setTorch(flag);
        }
    }
}
