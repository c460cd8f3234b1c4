/*
 * Wraps a native media engine as a video preview player, building it from one of two JSON graphs
 * that differ only in decoder and render cores: software or MediaCodec-based. Native events fill
 * in the cached video size and duration and are passed on to optional prepared, EOF and error
 * listeners. Callers give the URL through setParams and the surface through setSurface, then call
 * startPreview. startPreview returns without starting while the URL is empty. In hardware mode,
 * the same MFVideoHWDecoder instance is handed to the decoder node at construction and later
 * receives the surface in setSurface.
 */
package com.alipay.mediaflow;

import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * Video preview player class. You can use this class to preview video.
 */
public class MFVPreviewPlayerV2 extends IVPreviewPlayer {
    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String extra);
    }

    public interface OnEOFListener {
        void onEofReached();
    }

    /**
     * Software graph: the provider feeds a packet pipe of capacity 20 into the decoder, which
     * feeds a frame pipe of capacity 3 into the renderer. The node names "UrlProvider",
     * "VideoDecoder" and "VideoRender" are the targets of the setParams calls in this class, so
     * renaming a node here breaks those calls.
     */
    public static final String previewJson = "{\"name\":\"VideoPreviewEngine\",\"nodes\":[{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe1\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":20,}]},{\"name\":\"VideoDecoder\",\"type\":\"Filter\",\"core\":\"FFmpegVideoDecoder\",\"inputs\":[{\"name\":\"vPktPipe1\"}],\"outputs\":[{\"name\":\"vFrmPipe1\",\"type\":\"VideoFrame\",\"content\":\"VideoFrame\",\"capacity\":3,},]},{\"name\":\"VideoRender\",\"type\":\"Consumer\",\"core\":\"OpenGLConsumer\",\"inputs\":[{\"name\":\"vFrmPipe1\"}]}]}";
    /**
     * Same nodes, names and pipe capacities as the software graph, but with MediaCodec-based
     * decoder and consumer cores and no "content" keys.
     */
    public static final String previewJsonHardware = "{\"name\":\"VideoPreviewEngine\",\"nodes\":[{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe1\",\"type\":\"VideoPacket\",\"capacity\":20,}]},{\"name\":\"VideoDecoder\",\"type\":\"Filter\",\"core\":\"MediaCodecVideoDecoder\",\"inputs\":[{\"name\":\"vPktPipe1\"}],\"outputs\":[{\"name\":\"vFrmPipe1\",\"type\":\"VideoFrame\",\"capacity\":3,},]},{\"name\":\"VideoRender\",\"type\":\"Consumer\",\"core\":\"MediaCodecConsumer\",\"inputs\":[{\"name\":\"vFrmPipe1\"}]}]}";
    /**
     * Stays 0 until a NATIVE_MSG_VIDEO_INFO event arrives.
     */
    private long videoDuration;
    /**
     * Height and width stay 0 until NATIVE_MSG_PREPARED reports them.
     */
    private int videoH;
    private int videoW;
    private String TAG;
    private MFCommonEngine mEngine;
    private OnErrorListener errorListener;
    private OnEOFListener eofListener;
    private OnPreparedListener preparedListener;
    static {
        // Loads the native libraries once per class, before any engine in this class is
        // constructed.
        SysLoadLib.loadLibraries();
    }

    public MFVPreviewPlayerV2() {
        videoW = 0;
        videoH = 0;
        initPlayer(false);
    }

    public MFVPreviewPlayerV2(boolean useHardware) {
        videoW = 0;
        videoH = 0;
        initPlayer(useHardware);
    }

    /**
     * Both constructors end here, so every instance gets its engine and native listeners at
     * construction time.
     */
    private void initPlayer(boolean useHardware) {
        long start = System.currentTimeMillis();
        // The hash code separates the log lines of several player instances.
        TAG = "[MFlow-PreviewPlayerV2-" + hashCode() + "]";
        if (useHardware) {
            mEngine = new MFCommonEngine(previewJsonHardware);
            // The decoder object is kept in mHWDecoder so setSurface can give it the output
            // surface later. In software mode it stays null.
            mHWDecoder = new MFVideoHWDecoder();
            mEngine.setParams("VideoDecoder", MFNativeParamCode.MF_PARAM_HARD_DECODER, mHWDecoder);
        } else {
            mEngine = new MFCommonEngine(previewJson);
        }
        LogProxy.d(TAG, "initPlayer, MFlow, used=" + (System.currentTimeMillis() - start));
        if (mEngine != null) {
            mEngine.setOnEventListener(new MFCommonEngine.IEventListener() {
                @Override
                public final void onEvent(int what, int arg1, int arg2, String extra) {
                    LogProxy.e(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2="
                            + arg2 + ", extra=" + extra);
                    switch (what) {
                        case MFNativeMsgCode.NATIVE_MSG_PREPARED: // arg1/arg2 carry the video size
                            videoW = arg1;
                            videoH = arg2;
                            if (preparedListener != null) {
                                preparedListener.onPrepared(videoW, videoH);
                            }
                            break;
                        case MFNativeMsgCode.NATIVE_MSG_EOF:
                            if (eofListener != null) {
                                eofListener.onEofReached();
                            }
                            break;
                        case MFNativeMsgCode.NATIVE_MSG_VIDEO_INFO: // arg1 carries the duration
                            // arg1 is an int widened to long, so the duration can never exceed the
                            // int range.
                            videoDuration = arg1;
                            break;
                    }
                }
            });
            mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
                @Override
                public final void onError(int what, int arg1, int arg2, String desc) {
                    LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2="
                            + arg2 + ", desc=" + desc);
                    // The listener is read when the error fires, so a listener set after
                    // construction still receives it.
                    if (MFVPreviewPlayerV2.this.errorListener != null) {
                        MFVPreviewPlayerV2.this.errorListener.onError(what, arg1, arg2, desc);
                    }
                }
            });
        }
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return videoDuration;
    }

    public int getVideoHeight() {
        return videoH;
    }

    public int getVideoWidth() {
        return videoW;
    }

    public boolean isPlaying() {
        return true;
    }

    @Override
    public void pausePreview() {
        LogProxy.d(TAG, "pausePreview");
        if (mEngine != null) {
            mEngine.pause();
        }
    }

    @Override
    public void release() {
        LogProxy.d(TAG, "release");
        if (mEngine != null) {
            mEngine.release();
        }
    }

    @Override
    public void resumePreview() {
        LogProxy.d(TAG, "resumePreview");
        if (mEngine != null) {
            mEngine.resume();
        }
    }

    public void seekTo(long msec) {
    }

    @Override
    public void setLooping(boolean isLoop) {
        LogProxy.d(TAG, "setLooping, isLoop=" + isLoop);
        // The flag goes to the provider node as the string "true" or "false".
        mIsLooping = isLoop;
        if (mEngine != null) {
            mEngine.setParams("UrlProvider", MFNativeParamCode.MF_PARAM_SET_LOOPING, String.valueOf(isLoop));
        }
    }

    public void setOnEOFListener(OnEOFListener listener) {
        eofListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setParams(String url, boolean isLoop) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + isLoop);
        // The stored URL is what startPreview checks before it starts the engine.
        mUrl = url;
        if (mEngine != null) {
            mEngine.setParams("UrlProvider", MFNativeParamCode.MF_PARAM_SET_URL, 0L, 0L, mUrl);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    private String mUrl;
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mIsLooping;
    private MFVideoHWDecoder mHWDecoder;

    @Override
    public void setSurface(Surface surface, int w, int h) {
        // A null surface is stored but not forwarded, so the engine keeps whatever surface it was
        // last given.
        LogProxy.d(TAG, "setSurface, surface=" + surface + ", width=" + w + "x" + h);
        mSurface = surface;
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        if (mSurface != null && mEngine != null) {
            // The hardware decoder receives the surface before the render node does.
            if (mHWDecoder != null) {
                mHWDecoder.setSurface(mSurface);
            }
            // Both sizes are passed as longs. The width is cast, and the int height is widened to
            // match.
            mEngine.setParams("VideoRender", MFNativeParamCode.MF_PARAM_SET_SURFACE,
                    (long)mSurfaceWidth, mSurfaceHeight, mSurface);
        }
    }

    @Override
    public synchronized void startPreview() {
        LogProxy.d(TAG, "startPreview");
        if (mEngine == null || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPreview, mEngine is null or mUrl invalid");
            return;
        }
        // Passes the stored surface and its size, as strings, to the engine through action 1005
        // again right before start.
        if (mSurface != null) {
            mEngine.doAction(1005,
                    String.valueOf(mSurfaceWidth), String.valueOf(mSurfaceHeight), mSurface);
        }
        mEngine.start();
    }

    @Override
    public void stopPreview() {
        LogProxy.d(TAG, "stopPreview");
        if (mEngine != null) {
            // Stops the engine but does not release it. Only release() does that.
            mEngine.stop();
        }
    }
}
