/*
 * Drives a native video preview player that is identified by a string key, and forwards its events
 * to Java listeners. Most public calls store their settings in fields, then post the native work
 * to one HandlerThread, so native calls run in the order they were queued. startPreview pushes
 * every stored setting to native, starts playback and then attaches any surface already set. The
 * native side calls back into onNativeEvent and onNativeError, which cache the video size and
 * position, clear seek state and notify the listeners. For transparent video with hardware
 * decoding, the decoder writes into an MFGLRenderThread texture, and that thread draws to the
 * display surface; release tears everything down on the handler thread.
 */
package com.alipay.mediaflow;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.constants.MFNativeErrorCode;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.gles.MFGLRenderThread;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.lang.ref.WeakReference;

/**
 * Settings such as transparency, loop count, play range, booster, PTS, SAR and audio are only read
 * inside startPreview's posted task, so they must be set before that task runs.
 */
public class MFVPreviewPlayer extends IVPreviewPlayer {

    static {
        // Runs once when the class is initialised, so the native libraries are loaded before any
        // native method of an instance can be called.
        SysLoadLib.loadLibrariesForPlayer();
    }

    /**
     * These codes are matched against the what argument in onNativeEvent; the other codes it
     * handles come from MFNativeMsgCode.
     */
    private final static int NATIVE_MSG_PREPARED = 1;                    // 准备好，可播放视频
    private final static int NATIVE_MSG_COMPLETION = 2;                  // 播放结束
    private final static int NATIVE_MSG_PROGRESS_UPDATE = 5;             // 进度更新
    private static final int NATIVE_MSG_FIRST_FRAME_RENDERED = 9;        // 首帧渲染结束
    private static final int MF_MSG_SEEK_TO_FRAME_HAS_RENDERED = 118;    // seekTo操作，最终渲染结束
    private static final int MF_MSG_MULTI_BOOSTER_THREAD = 120;          // 多核多线程加速器线程状态变化

    private int mIsTransparentVideo = 0;                        // 是否是透明视频
    private int videoW = 0;
    private int videoH = 0;
    private int mLoopCount = 1;                                 // 播放循环次数
    private boolean mIsLooping;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private String mUrl;                                        // 播放地址
    private String TAG;
    private Surface mSurface;                                   // 播放器视频播放Surface
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Key returned by nativeCreatePlayer and passed to every native call; startPreview does
     * nothing while it is empty.
     */
    private String mKey;
    private MFVideoHWDecoder mHWDecoder;                        // 硬件解码器
    private Surface mHWDecoderSurface;                          // 硬件解码Surface

    private OnPreparedListener preparedListener;
    private OnEOFListener eofListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    private long currentPos = 0;                                // 播放进度
    private boolean hasSetLoopCount = false;                    // 是否设置过循环播放次数
    private boolean mUseHWDecoder = false;                      // 是否使用硬件解码
    private long startPlayPos = 0;                              // 播放起始位置
    private long endPlayPos = Long.MAX_VALUE;                   // 播放结束位置
    private boolean inSeeking = false;                          // 是否seek中

    /**
     * One-shot seek result sink: exactly one of its methods is called for a given seek, after
     * which the reference is cleared.
     */
    public interface OnSeekToCallback {
        void onSeekToError(int what, int errorCode, String tip);
        void onSeekToRendered();
    }

    /**
     * Held weakly, so if the caller keeps no strong reference the callback can be collected and
     * then simply never fires.
     */
    private WeakReference<OnSeekToCallback> seekToCallbackRef = null;
    /**
     * A value of -1 means no playAsLoop range is recorded, so the next playAsLoop call is always
     * forwarded.
     */
    private long currentPlayAsLoopBeginPos = -1;                // 当前playAsLoop的开始位置
    private long currentPlayAsLoopEndPos = -1;                  // 当前playAsLoop的结束位置

    private int mOpenMultiBooster = 0;                          // 是否开放多核多线程加速器，默认false
    private int mEnablePtsProcess = 0;

    /**
     * Default is overridden in initPlayer from the config key mf_preview_player_sar_enable.
     */
    private int mEnableSar = 1;
    private int mAudioEnable = 0;
    private int mVolume = 100;

    /**
     * Created lazily, only on the hardware-decoder plus transparent-video path of setSurface;
     * released and nulled on the handler thread by release.
     */
    protected MFGLRenderThread mfglRenderThread;

    /**
     * 使用MFlow解码
     */
    public MFVPreviewPlayer() {
        // Uses the native software decoding path; mHWDecoder stays null.
        initPlayer(false);
    }

    /**
     * isUseHWDecoder为true时使用硬件解码
     */
    public MFVPreviewPlayer(boolean isUseHWDecoder) {
        initPlayer(isUseHWDecoder);
    }

    /**
     * The native player is created first, on the calling thread, so its key can name the
     * HandlerThread; every later native call is posted to that thread's looper.
     */
    private void initPlayer(boolean isUseHWDecoder) {
        long startTs = System.currentTimeMillis();
        TAG = "[MFlow-PreviewPlayer-" + hashCode() + "]";

        mKey = nativeCreatePlayer();

        mHandlerThread = new HandlerThread("MFPreviewPlayer-" + mKey);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        long usedTime = System.currentTimeMillis() - startTs;
        LogProxy.d(TAG, "[PlayTrack]initPlayer, MFlow, used=" + usedTime);

        mUseHWDecoder = isUseHWDecoder;

        if (mUseHWDecoder) {
            // The decoder object is created here but is only handed to native in startPreview,
            // through the object argument of nativeSetParams.
            mHWDecoder = new MFVideoHWDecoder();
        }

        // Read once at construction; startPreview pushes it to native as MF_PARAM_SAR_ENABLED.
        mEnableSar = ConfigUtils.getIntValue("mf_preview_player_sar_enable", 1);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Config switch, defaulting to true; when on, release only queues teardown if the handler
        // still exists, so a player already released explicitly is not torn down twice.
        boolean callReleaseInFinalise = ConfigUtils.getBooleanValue("mf_preview_player_call_release_in_finalize", true);
        LogProxy.d(TAG, "finalize, callReleaseInFinalise=" + callReleaseInFinalise);
        if (callReleaseInFinalise) {
            release();
        }
        LogProxy.d(TAG, "finalize done!");
    }

    /**
     * native层调起java层接口
     */

    public void onNativeEvent(int what, int arg1, int arg2, String extra) {
        LogProxy.w(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
        switch (what) {
            case NATIVE_MSG_PREPARED:
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_PREPARED, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                // Cached so that getVideoWidth and getVideoHeight return the size reported in the
                // prepared message.
                videoW = arg1;
                videoH = arg2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(arg1, arg2);
                }
                break;
            case NATIVE_MSG_PROGRESS_UPDATE:
                LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_PROGRESS_UPDATE, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                // The listener is notified before currentPos is updated, so getCurrentPosition
                // called inside onInfo still returns the previous progress value.
                if (infoListener != null) {
                    infoListener.onInfo(NATIVE_MSG_PROGRESS_UPDATE, arg1, arg2, null);
                }
                currentPos = arg1;
                break;
            case NATIVE_MSG_FIRST_FRAME_RENDERED:
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                if (infoListener != null) {
                    final int type = NATIVE_MSG_FIRST_FRAME_RENDERED;
                    // The native stat string in extra reaches the listener only through the bundle
                    // key statInfo; the info listener is not called for this message when it is
                    // unset.
                    Bundle bundle = new Bundle();
                    bundle.putString("statInfo", extra);
                    infoListener.onInfo(type, arg1, arg2, bundle);
                }
                break;
            case NATIVE_MSG_COMPLETION:
                // Clearing the stored range lets a later playAsLoop with the same bounds reach
                // native again after playback ends.
                resetPlayAsLoopParams();
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
            // Reached by fall-through from completion, so completion also notifies the EOF
            // listener after the info listener; NATIVE_MSG_CUR_LOOP_EOF only resets loop params
            // and reports EOF.
            case MFNativeMsgCode.NATIVE_MSG_CUR_LOOP_EOF:   // fall through
                resetPlayAsLoopParams();
                if (eofListener != null) {
                    eofListener.onEofReached();
                }
                break;
            case MF_MSG_SEEK_TO_FRAME_HAS_RENDERED:
                LogProxy.w(TAG, "onNativeEvent MF_MSG_SEEK_TO_FRAME_HAS_RENDERED, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
                // The callback is cleared after one use, so the next seek must supply its own
                // callback.
                if (seekToCallbackRef != null && seekToCallbackRef.get() != null) {
                    seekToCallbackRef.get().onSeekToRendered();
                    seekToCallbackRef = null;
                }
                // Clearing the flag is what lets the next seekTo through; until this message or an
                // error arrives, further seekTo calls are dropped.
                inSeeking = false;
                if (infoListener != null) {
                    infoListener.onInfo(MF_MSG_SEEK_TO_FRAME_HAS_RENDERED, arg1, arg2, null);
                }
                break;
            case MF_MSG_MULTI_BOOSTER_THREAD:
                LogProxy.i(TAG, "onNativeEvent MF_MSG_MULTI_BOOSTER_THREAD, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", tid=" + Process.myTid());
                if (infoListener != null) {
                    infoListener.onInfo(MF_MSG_MULTI_BOOSTER_THREAD, arg1, arg2, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point called from native code for failures; every error clears inSeeking, whatever its
     * code.
     */
    public void onNativeError(int what, int arg1, int arg2, String errorStr) {

        LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + errorStr);

        inSeeking = false;
        // seekTo失败的场景
        if (seekToCallbackRef != null && seekToCallbackRef.get() != null &&
                what == MFNativeErrorCode.MFE_SEEK_TO_AND_RENDER_ERROR) {
            seekToCallbackRef.get().onSeekToError(what, arg1, errorStr);
            seekToCallbackRef = null;
        }

        // The general error listener is called for every error, including seek errors already
        // reported to the seek callback.
        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, errorStr);
        }
    }

    public void onNativeByteData(int what, byte[] byteData,
                                 int info1, int info2, int info3, int info4,
                                 int bufferW, int bufferH,
                                 long pts) {

    }

    /**
     * native方法
     */
    private native String nativeCreatePlayer();

    private native int nativeRelease(String key);

    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);

    private native int nativeSurfaceDestroyed(String key, Surface surface);

    private native int nativeStartPreview(String key, String url, boolean loop);

    private native int nativeResumePreview(String key);

    private native int nativePausePreview(String key);

    private native int nativeStopPreview(String key);

    /**
     * Generic setter: what selects the MFNativeParamCode, arg1 and arg2 carry numeric values such
     * as positions or flags, and obj carries an object such as the hardware decoder.
     */
    private native int nativeSetParams(String key, int what, long arg1, long arg2, Object obj);

    /**
     * 对外接口
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnEOFListener(OnEOFListener listener) {
        eofListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void startPreview() {
        LogProxy.d(TAG, "[PlayTrack]startPreview, startPlayPos=" + startPlayPos + ", endPlayPos=" + endPlayPos);
        // Without a key or a URL from setParams the call is ignored and nothing is posted.
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPreview, mKey is null or mUrl invalid");
            return;
        } else {
            LogProxy.d(TAG, "resumePreview");
        }

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeSetParams");
                // These fields are read when the task runs, not when startPreview is called, so
                // setters called before the task executes still take effect.
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_TRANSPARENT, mIsTransparentVideo, 0, null);
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_SET_LOOP_COUNT, mLoopCount, 0, null);

                // Defaults are 0 and Long.MAX_VALUE, which leave the range unbounded unless
                // setPlayPosition narrowed it.
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_START_POSITION, startPlayPos, 0, null);
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_END_POSITION, endPlayPos, 0, null);

                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_SET_OPEN_MULTI_BOOSTER, mOpenMultiBooster, 0, null);

                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PTS_PREPROCESS_ENABLED, mEnablePtsProcess, 0, null);
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_SAR_ENABLED, mEnableSar, 0, null);
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PREVIEW_SUPPORT_AUDIO, mAudioEnable, 0, null);

                nativeSetParams(mKey, MFNativeParamCode.MF_MSG_SET_VOLUME, mVolume, 0, null);

                if (mUseHWDecoder) {
                    // Creates a decoder if none exists, then passes it to native before
                    // nativeStartPreview so the start can use it.
                    if (mHWDecoder == null) {
                        mHWDecoder = new MFVideoHWDecoder();
                    }
                    nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_HARD_DECODER, 0, 0, mHWDecoder);
                }

                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeStartPreview");
                // Playback is started before the surface is attached; a surface set earlier
                // through setSurface is attached right after the start.
                nativeStartPreview(mKey, mUrl, mIsLooping);

                if (mSurface != null) {
                    try {
                        LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeSurfaceCreated");
                        nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }
                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread finished");
            }
        });

    }

    @Override
    public void stopPreview() {
        // Clears the recorded playAsLoop range at once, so a repeat of the same range after
        // stopping is not deduplicated.
        resetPlayAsLoopParams();
        if (mHWDecoder !=null) {
            // Called directly on the calling thread rather than posted, so it happens before the
            // queued nativeStopPreview runs.
            mHWDecoder.surfaceLockNotify();
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "stopPreview");
                long startTs = System.currentTimeMillis();
                nativeStopPreview(mKey);
                long usedTime = System.currentTimeMillis() - startTs;
                LogProxy.d(TAG, "stopPreview, used=" + usedTime);
            }
        });
    }

    public long getCurrentPosition() {
        return currentPos;
    }

    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return videoW;
    }

    public int getVideoHeight() {
        return videoH;
    }

    public boolean isPlaying() {
        return true;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSurface(Surface surface, int width, int height) {

        LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surface + ", width=" + width + "x" + height);

        // Config switch, defaulting to true, choosing between the deduplicating surface path and
        // the older one.
        if (ConfigUtils.getBooleanValue("mf_preview_player_use_new_setsurface", true)) {
            innerSetSurfaceNew(surface, width, height);
        } else {
            innerSetSurface(surface, width, height);
        }
    }

    /**
     * Older path: it stores the arguments even when surface is null, and a null surface then stops
     * here, which also makes any pending posted attach skip itself.
     */
    private void innerSetSurface(final Surface surface, int width, int height) {

        LogProxy.d(TAG, "[PlayTrack]innerSetSurface, surface=" + surface + ", width=" + width + "x" + height);

        this.mSurface = surface;
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;

        if (surface == null) {
            return;
        }

        // Transparent hardware-decoded frames go through the GL thread rather than straight to
        // native; the guard covers only construction, so the setters below run on every call.
        if (mUseHWDecoder && mIsTransparentVideo == 1) {
            if (mfglRenderThread == null)
            mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
                @Override
                public void onPrepared(EGLContext eglContext, int textureId, SurfaceTexture surfaceTexture) {
                    // Each time the GL thread prepares a texture, the previous decoder surface is
                    // released and the decoder gets a new Surface that wraps the fresh
                    // SurfaceTexture.
                    if (mHWDecoderSurface != null) {
                        mHWDecoderSurface.release();
                    }
                    mHWDecoderSurface = new Surface(surfaceTexture);
                    mHWDecoder.setSurface(mHWDecoderSurface);
                }
            });

            mfglRenderThread.setDrawExternalFrame(false);
            mfglRenderThread.setIsTransparentFrame(true);
            mfglRenderThread.setSurface(surface, width, height);
            mfglRenderThread.onSurfaceChanged(width, height);

        } else {

            if (mHandler == null) {
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checks the field, not the captured argument, so an attach queued before a
                    // later null surface is dropped.
                    if (mSurface == null) {
                        return;
                    }

                    if (mHWDecoder != null) {
                        mHWDecoder.setSurface(mSurface);
                    }

                    try {
                        nativeSurfaceCreated(mKey, surface, width, height);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Ignores null surfaces and exact repeats; for example the same surface at 1080x1920 again
     * returns early, while the same surface at a new size only calls onSurfaceChanged on the GL
     * path.
     */
    private void innerSetSurfaceNew(final Surface surface, int width, int height) {

        LogProxy.d(TAG, "[PlayTrack]innerSetSurfaceNew, surface=" + surface + ", width=" + width + "x" + height);

        if (surface == null || (mSurface == surface && mSurfaceWidth == width && mSurfaceHeight == height)) {
            LogProxy.e(TAG, "setSurface, invalid surface or same params, return!");
            return;
        }

        if (mUseHWDecoder && mIsTransparentVideo == 1) {
            // The GL thread and its texture listener are built only once; later calls reuse them
            // and update only surface and size.
            if (mfglRenderThread == null) {
                mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
                    @Override
                    public void onPrepared(EGLContext eglContext, int textureId, SurfaceTexture surfaceTexture) {
                        if (mHWDecoderSurface != null) {
                            mHWDecoderSurface.release();
                        }
                        mHWDecoderSurface = new Surface(surfaceTexture);
                        mHWDecoder.setSurface(mHWDecoderSurface);
                    }
                });

                mfglRenderThread.setDrawExternalFrame(false);
                mfglRenderThread.setIsTransparentFrame(true);
            }
            // The surface is handed to the GL thread only when it changed, while onSurfaceChanged
            // runs for every accepted call, covering size-only updates.
            if (mSurface != surface) {
                mfglRenderThread.setSurface(surface, width, height);
            }
            mfglRenderThread.onSurfaceChanged(width, height);

            mSurface = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;

        } else {
            // Fields are updated before posting, so the queued task gives the decoder whatever
            // mSurface holds when it runs, while native receives the surface captured for this
            // call.
            mSurface = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;

            if (mHandler == null) {
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSurface == null) {
                        return;
                    }

                    if (mHWDecoder != null) {
                        mHWDecoder.setSurface(mSurface);
                    }

                    try {
                        nativeSurfaceCreated(mKey, surface, width, height);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }
            });
        }
    }

    @Override
    public void setParams(String url, boolean changeFilter) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + changeFilter);
        // Only stores the URL; nothing happens until startPreview reads it, and changeFilter is
        // just logged.
        mUrl = url;
    }

    @Override
    public void release() {
        // Safe to call more than once: after the teardown task has run the handler is null and
        // this returns early, and a second release queued before then is dropped by
        // removeCallbacksAndMessages.
        LogProxy.d(TAG, "release, mHandler=" + mHandler);
        if (mHWDecoder !=null) {
            mHWDecoder.surfaceLockNotify();
        }

        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The GL render thread is released first, before the native player is released.
                if (mfglRenderThread != null) {
                    mfglRenderThread.release();
                    mfglRenderThread = null;
                }

                nativeRelease(mKey);
                if (mHandler != null) {
                    // Drops every task still queued behind this one, so later posted calls never
                    // reach a released native player.
                    mHandler.removeCallbacksAndMessages(null);
                }
                // quitSafely lets the looper finish messages already due and then exit, which ends
                // the thread.
                mHandlerThread.quitSafely();
                if (mHWDecoder != null) {
                    mHWDecoder.release();
                    mHWDecoder = null;
                }

                if (mHWDecoderSurface != null) {
                    mHWDecoderSurface.release();
                    mHWDecoderSurface = null;
                }

                // From here on every method that posts work returns early because the handler is
                // null.
                mHandler = null;
            }
        });

    }

    @Override
    public void setLooping(boolean isLoop) {
        LogProxy.d(TAG, "setLooping, isLoop=" + isLoop + ",hasSetLoopCount=" + hasSetLoopCount + ",mLoopCount=" + mLoopCount);
        // An explicit loop count wins: after setLoopCount(3), setLooping(true) keeps 3 and only
        // sets mIsLooping; otherwise true gives Integer.MAX_VALUE and false gives 1.
        if (!hasSetLoopCount) {
            mLoopCount = isLoop ? Integer.MAX_VALUE : 1;
        }
        mIsLooping = isLoop;
    }

    public void setIsTransparentVideo(boolean isTrans) {
        mIsTransparentVideo = isTrans ? 1 : 0;
    }

    @Override
    public void setLoopCount(int count) {
        // Takes effect only at the next startPreview; see setPlayingLoopCount for changing the
        // count during playback.
        hasSetLoopCount = true;
        mLoopCount = count;
    }

    @Override
    public void pausePreview() {
        LogProxy.d(TAG, "pausePreview");
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePausePreview(mKey);
            }
        });
    }

    @Override
    public void resumePreview() {
        LogProxy.d(TAG, "resumePreview");
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumePreview(mKey);
            }
        });
    }

    /**
     * Posts the count to native at once for the current playback, without updating mLoopCount, so
     * a later startPreview still uses the stored count.
     */
    public void setPlayingLoopCount(int loopCount) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_SET_PLAYING_LOOP_COUNT, loopCount, 0, null);
            }
        });
    }

    /**
     * 设置播放位置
     */
    public void setPlayPosition(long startPos, long endPos) {
        LogProxy.d(TAG, "setLoopPosition, beginPosInMs=" + startPos + ", endPosInMs=" + endPos);

        // Normalises the range: setPlayPosition(-5, 0) stores start 0 and end Long.MAX_VALUE,
        // meaning from the beginning to the end; the values are sent in startPreview.
        long realEndPos = endPos <= 0 ? Long.MAX_VALUE : endPos;
        long realStartPos = startPos < 0 ? 0 : startPos;
        startPlayPos = realStartPos;
        endPlayPos = realEndPos;
    }

    public boolean isUseHWDecoder() {
        return mUseHWDecoder;
    }

    public void seekTo(final long timestampInMs) {
        seekTo(timestampInMs, null);
    }

    /**
     * 跳转
     */
    public void seekTo(final long timestampInMs, OnSeekToCallback callback) {
        // Only one seek is in flight at a time; the flag is cleared by the seek-rendered message
        // or by any native error.
        if (inSeeking) {
            LogProxy.d(TAG, "skip seekTo, in seeking.");
            return;
        }
        inSeeking = true;

        // A null callback is still wrapped, so get() returns null and no seek callback fires.
        this.seekToCallbackRef = new WeakReference<>(callback);

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_SET_SEEK_TO, timestampInMs, 0, null);
            }
        });
    }

    /**
     * 设置是否开启音频
     */
    public void setAudioEnable(boolean enable) {
        LogProxy.d(TAG, "setAudioEnable, enable=" + enable);
        // Remote switch, defaulting to true; when it is off audio stays disabled whatever the
        // caller asks for. The value is only sent in startPreview.
        boolean featureOn = ConfigUtils.getBooleanValue("mf_preview_audio_enable", true);
        if (featureOn == false) {
            mAudioEnable = 0;
        } else {
            mAudioEnable = enable ? 1 : 0;
        }
    }

    public void setVolume(final int value) {
        LogProxy.d(TAG, "setVolume, percent=" + value);
        // Stored so the next startPreview sends the same value, and also posted now to change the
        // volume of current playback.
        mVolume = value;
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, MFNativeParamCode.MF_MSG_SET_VOLUME, value, 0, null);
            }
        });
    }

    public void setOpenMultiBooster(boolean open) {
        mOpenMultiBooster = open ? 1 : 0;
    }

    public void setEnablePtsPreProcess(boolean enable) {
        mEnablePtsProcess = enable ? 1 : 0;
    }

    public void playAsLoop(final long beginPosInMs, final long endPosInMs) {

        // playAsLoop前，先检查当前参数，如果和上次参数相同，则直接返回
        if (currentPlayAsLoopBeginPos == beginPosInMs &&
                currentPlayAsLoopEndPos == endPosInMs &&
                ConfigUtils.getBooleanValue("mf_preview_player_play_as_loop_param_check", true)) {
            LogProxy.d(TAG, "playAsLoop, 当前播放参数跟上次相同，直接返回, beginPosInMs=" + beginPosInMs + ",endPosInMs=" + endPosInMs);
            return;
        }

        LogProxy.d(TAG, "[PlayTrack]playAsLoop");
        // The bounds are recorded before the handler check, so a call made after release still
        // updates them even though nothing is posted.
        currentPlayAsLoopBeginPos = beginPosInMs;
        currentPlayAsLoopEndPos = endPosInMs;

        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]playAsLoop, run in HandlerThread");
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_BY_LOOP, beginPosInMs, endPosInMs, null);
            }
        });
    }

    /**
     * Posted every time with no deduplication, and it does not update the recorded playAsLoop
     * bounds.
     */
    public void playAsLoopSmoothly(final long beginPosInMs, final long endPosInMs) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_BY_LOOP_SMOOTH_SWITCH, beginPosInMs, endPosInMs, null);
            }
        });
    }

    /**
     * -1 is the sentinel meaning no range is recorded; positions passed in are normally not
     * negative, so the next playAsLoop comparison fails and the call is sent.
     */
    private void resetPlayAsLoopParams() {
        currentPlayAsLoopBeginPos = -1;
        currentPlayAsLoopEndPos = -1;
    }

    /**
     * Gets native error codes; what is the MFNativeErrorCode value and desc the native
     * description.
     */
    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String desc);
    }

    /**
     * Gets progress, first-frame, completion, seek-rendered and booster messages, with the same
     * what codes that onNativeEvent matched.
     */
    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, Bundle extra);
    }

    /**
     * Fired on completion, after the info listener, and on the end of the current loop.
     */
    public interface OnEOFListener {
        void onEofReached();
    }

    /**
     * Gets the video width and height reported by native when the player is prepared.
     */
    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }
}
