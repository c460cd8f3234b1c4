/*
 * Base class for MediaCodec video decoders and encoders that holds their settings and a lifecycle
 * state. configureDecode and configureEncode store the parameters, time the call and hand off to
 * realConfigureDecode or realConfigureEncode, which return -1 in this class. Decoding needs a
 * Surface, so configureDecode blocks on surfaceLock until setSurface, stop or release wakes it.
 * start, stop and flush move or check codecState and report codec exceptions to the
 * IStatusListener with code 17004.
 */
package com.alipay.mediaflow.codecs;

import android.media.MediaCodec;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;

public abstract class MFBaseHWDec {
    public static final int COLOR_FORMAT_YUV420P = 0;
    public static final int COLOR_FORMAT_NV21 = 1;
    public static final int COLOR_FORMAT_NV12 = 2;
    public static final int COLOR_FORMAT_FROM_SURFACE = 3;
    public static final int COLOR_FORMAT_UNKNOWN = -1;
    private static final String TAG = "MFBaseHWDec";
    protected MediaCodec codec;
    protected byte[] csd0Info;
    protected int adaptiveInfo;
    protected float fpsInfo;
    protected String mimeType;
    protected int configWidth;
    protected int configHeight;
    protected int configFps;
    protected int configBps;
    protected int configColorFmt;
    protected Surface videoSurface = null;
    protected int inputPktCount = 0;
    protected int outputFrameCount = 0;
    /**
     * Monitor for the surface wait in configureDecode; setSurface, stop and release wake it.
     */
    protected Object surfaceLock = new Object();
    /**
     * start sets Started, stop sets Stopped and release sets Released; nothing in this class sets
     * Configured.
     */
    protected CodecState codecState = CodecState.Uninitialized;
    /**
     * Milliseconds configureDecode spent waiting for a surface; stop and release reset it to 0.
     */
    private long waitForSurfaceCost;
    protected IStatusListener statusListener;

    public MFBaseHWDec() {
        waitForSurfaceCost = 0;
    }


    public int configureDecode(String mime, byte[] csd0, int adaptive, int width, int height, float fps, int orientation) {
        LogProxy.e(TAG, "configureDecode, mime=" + mime + ", adapative=" + adaptive + ", width=" + width + ", height=" + height + ", fps=" + fps + ", angle=" + orientation);
        this.mimeType = mime;
        this.csd0Info = csd0;
        this.adaptiveInfo = adaptive;
        this.configWidth = width;
        this.configHeight = height;
        this.fpsInfo = fps;
        if (videoSurface == null) {
            LogProxy.e(TAG, "configureVideo, surface is null, wait for surface!");
            long startWaitTime = System.currentTimeMillis();
            synchronized (surfaceLock) {
                try {
                    // Checked again under the lock so that a setSurface that ran just before the
                    // lock was taken is not missed.
                    if (videoSurface == null) {
                        // A single wait with no loop: any notify, including those from stop or
                        // release, ends it, and the null check below then decides the result.
                        surfaceLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached with no surface when stop or release woke the wait, or when the thread was
            // interrupted; configuration then fails with -1.
            if (videoSurface == null) {
                LogProxy.e(TAG, "configureVideo, surface is still null, configure error!!");
                return -1;
            }
            waitForSurfaceCost = System.currentTimeMillis() - startWaitTime;
            LogProxy.e(TAG, "configureVideo, wait for surface finished, waitForSurfaceCost=" + waitForSurfaceCost);
        }
        // A stop that arrived during the wait leaves Stopped here, so configuration is abandoned
        // even though a surface exists.
        if (codecState == CodecState.Stopped) {
            LogProxy.e(TAG, "configureVideo, already stopped , return -1");
            return -1;
        }
        long configStartTime = System.currentTimeMillis();
        int ret = realConfigureDecode(mime, csd0, adaptive, width, height, fps, orientation);
        LogProxy.e(TAG, "configureDecode, used " + (System.currentTimeMillis() - configStartTime) + " ms");
        return ret;
    }


    public int configureEncode(String mime, int width, int height, int fps, int bps, int colorFormat, int iLevel, Object extraObj) {
        LogProxy.e(TAG, "configureEncode, mime=" + mime + ", width=" + width + ", height=" + height + ", fps=" + fps + ", bps=" + bps + ", colorFormat=" + colorFormat + ", iFrameInterval=" + iLevel);
        this.mimeType = mime;
        this.configWidth = width;
        this.configHeight = height;
        this.configFps = fps;
        this.configBps = bps;
        this.configColorFmt = colorFormat;

        long configStartTime = System.currentTimeMillis();
        int ret = realConfigureEncode(mime, width, height, fps, bps, colorFormat, iLevel, extraObj);
        LogProxy.e(TAG, "configureEncode, used " + (System.currentTimeMillis() - configStartTime) + " ms");
        return ret;
    }

    public int realConfigureEncode(String mime, int width, int height, int fps, int bps, int colorFormat, int iLevel, Object extraObj) {
        return -1;
    }

    public int realConfigureDecode(String mime, byte[] csd0, int adaptive, int width, int height, float fps, int orientation) {
        return -1;
    }


    public int flush() {
        LogProxy.e(TAG, "flush()");
        // Flush is allowed in the Configured, Started or Stopped states, as long as a codec
        // exists.
        if (codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released) {
            LogProxy.e(TAG, "codec is null or not Started! flush failed!");
            return -1;
        }
        try {
            codec.flush();
        } catch (Exception e) {
            LogProxy.e(TAG, "codec flush exception:" + e);
            if (statusListener != null) {
                // The error text carries only the exception's class name, not its message.
                statusListener.onRuntimeFailed(17004, "codec.flush failed, e=" + e.getClass().getName());
            }
            return -1;
        }

        return 0;
    }

    public int getConfigHeight() {
        return configHeight;
    }

    public int getConfigWidth() {
        return configWidth;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getWaitForSurfaceCost() {
        return waitForSurfaceCost;
    }

    public boolean isRunning() {
        return codecState == CodecState.Started;
    }

    public int release() {
        LogProxy.e(TAG, "release()");
        // The state is set and waiters are woken before the codec is freed, so a blocked
        // configureDecode returns -1. The method returns -1 only when there is no codec, and 0
        // even if codec.release throws.
        codecState = CodecState.Released;
        waitForSurfaceCost = 0;
        surfaceLockNotify();
        try {
            if (codec == null) {
                return -1;
            }
            codec.release();
            codec = null;
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return 0;
    }

    public void setStatusListener(IStatusListener listener) {
        statusListener = listener;
    }


    public int setSurface(Surface surface) {
        LogProxy.e(TAG, "[PlayTrack]setVideoSurface() surface:" + surface);
        // A null surface also wakes waiters; configureDecode then sees null and returns -1.
        this.videoSurface = surface;
        surfaceLockNotify();
        return 0;
    }


    public int start() {
        LogProxy.e(TAG, "start()");
        if (codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released) {
            LogProxy.e(TAG, "start, codec is null or not Configured! start failed!");
            return -1;
        }
        try {
            codec.start();
        } catch (Exception e) {
            LogProxy.e(TAG, "codec start exception:" + e);
            if (statusListener != null) {
                statusListener.onRuntimeFailed(17004, "codec.start failed, e=" + e.getClass().getName());
            }
            return -1;
        }

        // Started is set only after codec.start succeeds; if it throws, the state is left as it
        // was.
        codecState = CodecState.Started;
        return 0;
    }

    public int stop() {
        LogProxy.e(TAG, "stop()");
        if (codec == null || codecState != CodecState.Started) {
            LogProxy.e(TAG, "stop, codec is null or not Started! stop failed!");
            return -1;
        }
        // The state changes and waiters are woken before codec.stop, so the state is Stopped even
        // when codec.stop throws.
        codecState = CodecState.Stopped;
        waitForSurfaceCost = 0;
        surfaceLockNotify();
        try {
            codec.stop();
        } catch (Exception e) {
            LogProxy.e(TAG, "codec stop exception:" + e);
            if (statusListener != null) {
                statusListener.onRuntimeFailed(17004, "codec.stop failed, e=" + e.getClass().getName());
            }
            return -1;
        }
        return 0;
    }

    public void surfaceLockNotify() {
        synchronized (surfaceLock) {
            // notifyAll wakes every thread blocked in configureDecode, not just one.
            surfaceLock.notifyAll();
        }
    }

    /**
     * Only onRuntimeFailed is called in this class, each time with code 17004.
     */
    public interface IStatusListener {
        void onInitFailed(int errCode, String errorInfo);
        void onRuntimeFailed(int errCode, String errorInfo);
        void onCodecConfigure(String configInfo);
    }

    public enum CodecState {
        Uninitialized,
        Configured,
        Started,
        Stopped,
        Released
    }
}
