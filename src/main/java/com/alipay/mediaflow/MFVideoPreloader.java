/*
 * Copies a source into a destination file through a native engine graph: a URL provider feeds
 * video and audio packet pipes, which a file muxer node consumes. start configures the source, a
 * play range from 0 to the given maximum, the destination and the copy settings, then starts the
 * engine. The calling thread then waits on mWaitObject until the EOF or error callback sets
 * mFinished. After that the engine is released. Listener callbacks report progress, completion and
 * errors along the way.
 */
package com.alipay.mediaflow;

import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * Preloads a video source into a destination file; start blocks until the engine finishes or fails.
 */

public class MFVideoPreloader {
    public static interface IPreloadListener {
        public void onProgress(int progress, long current, long duration);
        public void onFinished(String dstPath);
        public void onError(int what, int arg1, int arg2, String extra);
    }

    /**
     * Video pipe capacity is 30 and audio pipe capacity is 50. "UrlProvider" and "FileMuxer" are
     * the node names that the setParams calls in start target.
     */
    private static final String graphJson = "{\"name\":\"VideoPreLoader\",\"nodes\":[{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":30},{\"name\":\"aPktPipe\",\"type\":\"AudioPacket\",\"content\":\"AudioPacket\",\"capacity\":50}]},{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\",\"inputs\":[{\"name\":\"vPktPipe\"},{\"name\":\"aPktPipe\"}]}]}";
    private static final String TAG = "MFVideoPreloader";
    private String mPath;
    private long mMaxDuration;
    private String mDstPath;
    private MFCommonEngine mEngine;

    /**
     * Monitor and flag that the engine callbacks use to wake the blocked start call. mFinished is
     * only read or written while holding mWaitObject.
     */
    private Object mWaitObject = new Object();
    private boolean mFinished;

    private IPreloadListener mListener;

    static {
        SysLoadLib.loadLibraries();
    }

    /**
     * maxDuration becomes the provider's end position in start.
     */
    public MFVideoPreloader(String path, long maxDuration) {
        mPath = path;
        mMaxDuration = maxDuration;
    }

    /**
     * Blocks the caller until the engine reports EOF or an error, or until the waiting thread is
     * interrupted.
     */
    public void start(String dst, IPreloadListener listener) {
        LogProxy.d(TAG, "start, dstPath=" + dst);
        if (mEngine == null) {
            mEngine = new MFCommonEngine(graphJson);
        }
        mDstPath = dst;
        mListener = listener;
        synchronized(mWaitObject) {
            // Reset under the lock, so a true value left from an earlier run cannot end this run's
            // wait early.
            mFinished = false;
        }
        mEngine.setOnEventListener(new MFCommonEngine.IEventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String extra) {
                LogProxy.i(TAG, "onNativeEvent, what=" + what +", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                switch (what) {
                    case MFNativeMsgCode.NATIVE_MSG_EOF:
                        LogProxy.i(TAG, "onNativeEvent NATIVE_MSG_EOF, what=" + what +", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                        if (mListener != null) {
                            // onFinished runs before the flag is set, so it has completed by the
                            // time start unblocks.
                            mListener.onFinished(mDstPath);
                        }
                        synchronized(mWaitObject) {
                            mFinished = true;
                            mWaitObject.notifyAll();
                        }
                        break;
                    case MFNativeMsgCode.NATIVE_MSG_PROGRESS_UPDATE:
                        if (mListener != null) {
                            // Example: arg1 = 250 and arg2 = 1000 give 1.0f * 250 / 1000 * 100 =
                            // 25. When arg2 is 0, the float result is Infinity, which casts to
                            // Integer.MAX_VALUE, or NaN when arg1 is also 0, which casts to 0.
                            mListener.onProgress((int)(1.0f * arg1 / arg2 * 100), arg1, arg2);
                        }
                        break;
                    case MFNativeMsgCode.NATIVE_MSG_VIDEO_INFO:
                        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_VIDEO_INFO, what=" + what +", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                        break;
                    case MFNativeMsgCode.NATIVE_MSG_AUDIO_INFO:
                        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_AUDIO_INFO, what=" + what +", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                        break;
                    default:
                        break;
                }
            }
        });
        mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
            @Override
            public void onError(int what, int arg1, int arg2, String desc) {
                LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
                if (mListener != null) {
                    mListener.onError(what, arg1, arg2, desc);
                }
                synchronized(mWaitObject) {
                    // Errors also set the flag, so a failed run ends the wait in start just like
                    // EOF does.
                    mFinished = true;
                    mWaitObject.notifyAll();
                }
            }
        });
        mEngine.setParams("UrlProvider", MFNativeParamCode.MF_PARAM_SET_URL, mPath);
        // The range runs from position 0 to mMaxDuration. Both calls use the two-long setParams
        // form with 0 as the second value.
        mEngine.setParams("UrlProvider", MFNativeParamCode.MF_PARAM_PLAY_START_POSITION, 0L, 0L);
        mEngine.setParams("UrlProvider", MFNativeParamCode.MF_PARAM_PLAY_END_POSITION, mMaxDuration, 0L);
        // FileMuxer is given the same MF_PARAM_SET_URL as UrlProvider, but here it carries the
        // destination path.
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_URL, dst);
        // Output format and stream copy settings go to the muxer before start, together with its
        // destination.
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_OUTPUT_FILE_FORMAT, 0);
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_V_COPY, 1L, 0L);
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_A_COPY, 1L, 0L);
        // Callbacks may fire from here on, so both listeners are installed above before the engine
        // starts.
        mEngine.start();

        // block until the engine reports EOF or an error
        synchronized(mWaitObject) {
            try {
                // The loop rechecks the flag. If a callback already set it, no wait happens, and a
                // spurious wakeup waits again.
                while (!mFinished) {
                    mWaitObject.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait before the engine finishes. The interrupt status is
                // not restored.
                LogProxy.e(TAG, e);
            }
        }

        // Released on every exit path from the wait, including an interrupt.
        mEngine.release();
    }

}
