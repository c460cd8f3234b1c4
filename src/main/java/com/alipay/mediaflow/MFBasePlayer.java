/*
 * Wraps a native media engine behind a Java player API. Subclasses supply the engine calls (the
 * underscore methods), and this base class queues every one of them except creation onto a single
 * HandlerThread, so they run one at a time in posting order. Most setters only record options in
 * fields, and startPlay pushes all of them to the engine as parameters before starting. A few
 * setters (volume, rate, loop range, render-only, surface) also post an immediate update. The
 * engine reports back through onNativeEvent, onNativeError and onNativeByteData, which update
 * cached sizes, durations and position and pass events on to the registered listeners.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.audio.MFAudioTrackWrapper;
import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.codecs.decoder.MFVideoHwDecoderFactory;
import com.alipay.mediaflow.constants.MFNativeErrorCode;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.netcache.NetCacheWrapper;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.FileDownloadUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.io.File;

public abstract class MFBasePlayer extends MFPlayerInterface {
    /**
     * Includes the instance hash so that log lines from several players running at once can be
     * told apart.
     */
    private final String TAG = "[MFBasePlayer-" + hashCode() + "]";

    /**
     * Read once in initPlayer with a default of 1 into mEnableSar, which is then sent on every
     * start.
     */
    private static final String MF_PLAYER_SAR_KEY = "mf_player_sar_enable"; // 是否使能内核输出sar的配置项

    /**
     * Set true synchronously by startPlay and false by stopPlay and release. The queued start task
     * checks it, so a stop issued before that task runs cancels the start. onNativeError also uses
     * it to decide whether to notify.
     */
    private boolean mIsRunning;
    /**
     * Only reported by isLooping and passed to _startPlay; repetition itself is counted through
     * mLoopCount and willLoopCount.
     */
    private boolean mIsLooping;
    // 视频真正需要显示的宽度，如果是透明通道视频，这个值需要再除去2
    private int videoW = 0;
    /**
     * Taken from arg2 of the prepared event and never halved, unlike the width.
     */
    private int videoH = 0;
    // 透明通道视频参数
    private int mIsTransparentVideo = 0; // 是否是透明通道视频
    private int mIsBackBlur = 0; // 是否需要背景模糊处理
    private int mEnableSeiFrame = 0; // 是否需要解析sei帧

    // 播放速率百分比，范围是[50, 400]
    private int mPlayRate = 100;

    // 视频总时长
    protected int videoDuration = 0;//视频总时长
    /**
     * Set from the audio info event; the PCM callback's percent is computed against it.
     */
    protected int audioDuration = 0;//音频时长

    /**
     * Last requested volume percent, kept while muted so that unmuting restores it.
     */
    protected int mVolume = 100;

    /**
     * Engine handle returned by _createPlayer and passed to every engine call; startPlay does
     * nothing while it is empty.
     */
    private String mKey;
    /**
     * Set by setSrModel or filled from config in useSuperResolution, and cleared there when the
     * model file or its library is not usable.
     */
    private String mSrModelPath;
    /**
     * Also reported to the info listener with the super-resolution info event.
     */
    private String mSrModelMD5;
    /**
     * Stored even when null, so queued tasks in setSurface and startPlay use whatever surface is
     * current when they run.
     */
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Start time from the video info event; it is only stored.
     */
    private int videoStartTime = 0;
    private int audioStartTime = 0;

    /**
     * Updated from arg1 of each progress event and returned by getCurrentPosition.
     */
    private long currentPos = 0;
    /**
     * When true, startPlay does not attach the hardware decoder, and rendering is switched off
     * through setOnlyDecoder.
     */
    protected boolean mOnlyDecode = false;
    //use hw decoder
    protected boolean mUseHWDecoder = false;
    /**
     * When true, useSuperResolution returns an empty path before looking at any model.
     */
    private boolean mDisableSuperResolution = false;

    // 是否使用音频播放
    protected int mEnableAudioTrack = 0;

    /**
     * Bound to mThread's looper, so posted engine calls never run concurrently with each other.
     */
    protected Handler mHandler;
    protected HandlerThread mThread;

    /**
     * Created once in initPlayer. setSurface gives it the surface, startPlay attaches it to the
     * engine when hardware decoding is on and rendering is enabled, and stop and release call
     * surfaceLockNotify on it.
     */
    protected MFVideoHWDecoder mHWDecoder;

    //stream info
    protected String mUrl;
    // 设定的循环点Begins
    protected long startPlayPos = 0;
    // 设定的循环点Ends
    protected long endPlayPos = Long.MAX_VALUE;
    // 视频流的起播超时时间
    protected long startTimeoutMS = -1;
    // 视频流的缓冲超时时间
    protected long bufferingTimeoutMS = -1;

    /**
     * Sent as 0 or 1 on each start.
     */
    protected int mOpenMultiBooster = 0;
    // 是否开启PTS预处理
    protected int mEnablePtsProcess = 0;
    // 是否使能内核内输出sar
    protected int mEnableSar = 1;

    /**
     * Loop count used by the no-argument startPlay. It is 1 by default, becomes Integer.MAX_VALUE
     * after setLooping(true) unless setLoopCount was called, and otherwise holds the value given
     * to setLoopCount.
     */
    protected int mLoopCount = 1;
    /**
     * Loops still to play in the current run. It is set on the worker thread when a start task
     * runs and decremented by each loop-end event. An EOF that arrives while it is above 1
     * restarts playback with one fewer.
     */
    protected int willLoopCount = 0;
    /**
     * Once setLoopCount has run, setLooping changes only mIsLooping and leaves mLoopCount alone.
     */
    protected boolean hasSetLoopCount = false;

    /**
     * Only stored in this class.
     */
    protected String mBizId;

    /**
     * While true, the engine receives volume 0 and mVolume keeps the requested level.
     */
    private boolean mIsMute = false;

    protected NativeEventInterceptor eventInterceptor;
    protected OnFrameRenderListener frameRenderListener;
    protected OnErrorListener errorListener;
    protected OnEofListener eofListener;
    protected OnInfoListener infoListener;
    protected OnPreparedListener preparedListener;
    protected OnPcmDataListener pcmDataListener;

    // NORMAL 0, WEIZHEN 265 1
    private int mDecoderInfo = 0;


    static {
        // Runs once when the class is loaded, before any instance is constructed, so the player
        // libraries and network cache are set up before the first _createPlayer call.
        SysLoadLib.loadLibrariesForPlayer();
        NetCacheWrapper.initNetCache();
    }

    /**
     * setVideoDecoderInfo maps this to the int sent as MF_PARAM_SET_DECODER_INFO: WEIZHEN_265
     * becomes 1 and NORMAL becomes 0.
     */
    public enum DecodeInfo {
        NORMAL,
        WEIZHEN_265
    }

    /**
     * Called for each one-frame-rendered event with the pts from arg1, its percentage of the video
     * duration (0 while the duration is unknown), and muted always false.
     */
    public interface OnFrameRenderListener {
        void onFrameRendered(int pts, float percent, boolean muted);
    }


    /**
     * Receives audio buffers from onNativeByteData; percent is 100 times pts over the audio
     * duration, and muted is always false.
     */
    public interface OnPcmDataListener {
        void onPcmData(byte[] pcmBuf, int pcmLength, int samplerate, int channelCount, int pcmBits, float percent, boolean muted);
    }

    /**
     * Returning true only produces a log line; onNativeEvent still dispatches the event
     * afterwards.
     */
    public interface NativeEventInterceptor {
        boolean onNativeEvent(int what, int arg1, int arg2, String desc);
    }


    /**
     * Runs initPlayer from the base constructor, so subclass overrides of _createPlayer execute
     * before the subclass's own field initializers and constructor body.
     */
    public MFBasePlayer() {
        initPlayer();
    }

    /**
     * Engine operations supplied by subclasses, each keyed by the handle from _createPlayer. Apart
     * from _createPlayer, which runs in the constructor, this class calls them only from tasks
     * posted to mHandler.
     */
    public abstract String _createPlayer();

    public abstract int _setParams(String key, int id, long param1, long param2, String str);

    public abstract int _startPlay(String key, String url, boolean isLoop);

    public abstract int _stopPlay(String key);

    public abstract int _release(String key);

    public abstract int _resumePlay(String key);

    public abstract int _pausePlay(String key);

    public abstract int _setVolume(String key, int volume);

    public abstract int _setObjectParams(String key, int id, long param1, long param2, Object object);

    /**
     * keyPos arrives already clamped by seekTo to between 0 and 100 below the known video
     * duration.
     */
    public abstract int _seekTo(String key, long keyPos, int forceIFrame, int playAfterSeek, long timeoutTS);

    /**
     * Called from setSurface and again at the end of each start task, so the surface reaches the
     * engine whichever of the two happens first.
     */
    public abstract int _surfaceCreated(String key, Surface surface, int width, int height);

    /**
     * Used to build per-core config keys for seek-error handling and for the super-resolution
     * model.
     */
    protected abstract String getCoreName();

    public abstract int _surfaceDestroyed(String key, Surface surface);

    /**
     * The key must exist before the thread is named after it, and the Handler can only be built
     * after the thread has started and has a looper.
     */
    protected void initPlayer() {
        mKey = _createPlayer();
        LogProxy.d(TAG, "[PlayTrack]initPlayer, mKey=" + mKey);

        mThread = new HandlerThread("MFLivePlayer-" + mKey);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHWDecoder = MFVideoHwDecoderFactory.getInstance().createHWDecoder();

        mEnableSar = ConfigUtils.getIntValue(MF_PLAYER_SAR_KEY, 1);
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    @Override
    public int getVideoWidth() {
        return videoW;
    }

    @Override
    public int getVideoHeight() {
        return videoH;
    }

    @Override
    public abstract long getAvgVideoBitrate();

    @Override
    public abstract double getVideoFrameRate();

    public String getKey() {
        return mKey;
    }

    /**
     * Only media type 0 (audio) reaches a listener; other types are dropped. Example: pts 1500
     * with audioDuration 6000 gives a percent of 25.0, and the percent is 0 while the duration is
     * not positive.
     */
    public void onNativeByteData(int mediaType, byte[] data, int dataLength, int extra1, int extra2,
                                 int sampleRate, int channelCount, int pcmBits, long pts) {
        // 音频
        if (mediaType == 0) {
            if (pcmDataListener != null) {
                pcmDataListener.onPcmData(data, dataLength, sampleRate, channelCount, pcmBits,
                        audioDuration > 0 ? (100.0f * pts / audioDuration) : 0, false);
            }
        }
    }

    /**
     * Queues a stop and then reports to errorListener. If the player is already stopped or
     * released and the config flag (default true) is on, it only queues another stop and does not
     * notify.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2
                + ", desc=" + desc + ", mIsRunning" + mIsRunning);
        if (!mIsRunning && ConfigUtils.getBooleanValue("mf_player_notify_error_on_running", true)) {
            LogProxy.w(TAG, "onNativeError, player already stop or release.");
            stopPlay();
            return;
        }

        // The stop is queued before the listener runs, so a listener that restarts playback has
        // its start queued behind this stop.
        stopPlay();

        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, desc);
        }
    }

    public void onNativeEvent(int what, int arg1, int arg2, String desc) {
        // The interceptor sees every event first; whatever it returns, the switch below still
        // handles the event.
        if (eventInterceptor != null) {
            boolean intercept = eventInterceptor.onNativeEvent(what, arg1, arg2, desc);
            if (intercept) {
                LogProxy.w(TAG, "onNativeEvent, eventInterceptor=true, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
            }
        }

        // Most cases log the event and forward what, arg1 and arg2 to infoListener, some with a
        // Bundle that holds desc under a key specific to the case. A few cases also update cached
        // sizes, durations or position.
        switch (what) {
            case MFNativeMsgCode.NATIVE_MSG_FIRST_FRAME_RENDERED:
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                // 视频第一帧渲染
                if (infoListener != null) {
                    // The render statistics from desc go under the key statInfo.
                    Bundle bundle = new Bundle();
                    bundle.putString("statInfo", desc);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_PREPARED:
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_PREPARED, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                // For a transparent video the width is halved by the shift. Example: arg1 720 and
                // arg2 640 give the listener 360 by 640.
                videoW = arg1;
                videoH = arg2;
                if (mIsTransparentVideo != 0) {
                    videoW = arg1 >> 1;
                }

                if (preparedListener != null) {
                    preparedListener.onPrepared(videoW, videoH);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_EOF:
                LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_EOF, mLoopCount=" + mLoopCount + ", willLoopCount=" + willLoopCount);
                boolean willNotify = true;
                // Stops first. When loops remain (willLoopCount above 1 and the config flag,
                // default true, on), it restarts with one fewer and suppresses the EOF info event.
                // Example: willLoopCount 3 queues a stop and then startPlay(2), the fall-through
                // below drops the counter to 2, and the queued start sets it to 2 again. With
                // willLoopCount 1 nothing restarts and infoListener receives the EOF.
                stopPlay();
                if (ConfigUtils.getBooleanValue("mf_player_eof_force_start", true) && willLoopCount > 1) {
                    // 循环未结束，需要再次播放
                    LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_EOF, \u5faa\u73af\u672a\u7ed3\u675f, startPlay, mLoopCount=" + mLoopCount + ", willLoopCount=" + willLoopCount);
                    startPlay(willLoopCount - 1);
                    willNotify = false;
                }
                if (willNotify && infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                // 播放结束同时按单次循环结束处理
            case MFNativeMsgCode.NATIVE_MSG_CUR_LOOP_EOF:
                // 单次循环播放结束
                LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_CUR_LOOP_EOF, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                // Reached for each single-loop end and, by falling through from the EOF case, for
                // the final end, so eofListener fires in both situations.
                if (eofListener != null) {
                    eofListener.onEofReached();
                }
                // Counts down the loops left; startPlay resets this counter on the worker thread
                // when a start runs.
                willLoopCount--;
                break;
            case MFNativeMsgCode.NATIVE_MSG_BUFFERING_START:
                LogProxy.e(TAG, "[PlayTrack]NATIVE_MSG_BUFFERING_START");
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_BUFFERING_END:
                LogProxy.e(TAG, "[PlayTrack]NATIVE_MSG_BUFFERING_END");
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_PROGRESS_UPDATE:
                LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_PROGRESS_UPDATE, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                // getCurrentPosition returns this value until the next progress event.
                currentPos = arg1;
                break;
            case MFNativeMsgCode.NATIVE_MSG_ONE_FRAME_RENDERED: // 视频帧渲染
                if (frameRenderListener != null) {
                    // Example: arg1 5000 with videoDuration 20000 gives 25.0; the percent stays 0
                    // until the video info event has set a positive duration.
                    frameRenderListener.onFrameRendered(arg1, videoDuration > 0 ? (100.0f * arg1 / videoDuration)
                            : 0f, false);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_VIDEO_INFO:
                // This duration drives the frame-render percent, the clamping in seekTo, and
                // getDuration.
                videoDuration = arg1;
                videoStartTime = arg2;
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_VIDEO_INFO, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra", desc);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_AUDIO_INFO:
                // This duration drives the percent passed with PCM data.
                audioDuration = arg1;
                audioStartTime = arg2;
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_AUDIO_INFO, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.MF_MSG_SEEK_START:
                LogProxy.e(TAG, "MF_MSG_SEEK_START");
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.MF_MSG_SEEK_END:
                LogProxy.e(TAG, "MF_MSG_SEEK_END, arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    // The bundle repeats arg1 and arg2 and adds desc under the key extra.
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg1", arg1);
                    bundle.putInt("arg2", arg2);
                    bundle.putString("extra", desc);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;

            case MFNativeMsgCode.MF_MSG_SEEK_ERROR:
                LogProxy.e(TAG, "MF_MSG_SEEK_ERROR, arg1=" + arg1 + ", arg2=" + arg2);
                // Becomes a player error only when the per-core config (default true) allows it
                // and arg1 is the engine seek error code. onNativeError then stops playback and
                // reports with arg2 as desc. Every other seek error goes to infoListener as info.
                if (ConfigUtils.getBooleanValue("mf_seek_error_post_" + getCoreName(), true) &&
                        MFNativeErrorCode.MF_ENGINE_SEEK_ERROR_CODE == arg1) {
                    LogProxy.e(TAG, "seek error, post error for player.");
                    onNativeError(MFNativeErrorCode.MF_ENGINE_SEEK_ERROR_CODE, arg1, arg2, String.valueOf(arg2));
                } else {
                    if (infoListener != null) {
                        infoListener.onInfo(what, arg1, arg2, null);
                    }
                }
                break;
            case MFNativeMsgCode.MF_MSG_MULTI_BOOSTER_THREAD:
                // Logs the id of the thread that delivers this event.
                LogProxy.i(TAG, "onNativeEvent MF_MSG_MULTI_BOOSTER_THREAD, what=" + what
                        + ", arg1=" + arg1 + ", arg2=" + arg2 + ", tid=" + android.os.Process.myTid());
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.MF_MSG_FIRST_FRAME_RECEIVED:
                // 第一帧收到时间

                LogProxy.i(TAG, "onNativeEvent MF_MSG_FIRST_FRAME_RECEIVED, what=" + what
                        + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    // The wait cost is 0 unless hardware decoding is enabled.
                    bundle.putLong("surfaceWaitCost", getSurfaceWaitCost()); // 获取等待surface的耗时
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            case MFNativeMsgCode.MF_MSG_RTS_PULL_MESSAGE:
                LogProxy.i(TAG, "onNativeEvent MF_MSG_RTS_PULL_MESSAGE, what=" + what
                        + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rtsMsg", desc);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            case MFNativeMsgCode.MF_MSG_SEI_FRAME_DATA:
                LogProxy.i(TAG, "onNativeEvent MF_MSG_SEI_FRAME_DATA, what=" + what
                        + ", pts=" + arg1 + ", arg2=" + arg2 + ", seiInfo=" + desc);
                // The trimmed desc is forwarded only when its first and last characters form a
                // JSON object or array. Example: " {"k":1} " is forwarded as {"k":1}, while "abc"
                // is only logged. Without a listener or with a null desc the event is dropped
                // without a log.
                if (infoListener != null && desc != null) {
                    desc = desc.trim();
                    if ((desc.startsWith("{") && desc.endsWith("}")) ||
                            (desc.startsWith("[") && desc.endsWith("]"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("seiInfo", desc);
                        infoListener.onInfo(what, arg1, arg2, bundle);
                    } else {
                        LogProxy.w(TAG, "onNativeEvent MF_MSG_SEI_FRAME_DATA, \u975e\u6cd5SEI\u5e27:" + desc);
                    }
                }
                break;
            case MFNativeMsgCode.MF_MSG_PIPE_IS_OVERFLOW: // 请求暂停demuxer
                // No listener is told; the engine only receives a queued parameter with no values.
                pauseDemuxerWhenPauseState();
                break;
            // Forwards desc under the key downloadInfo.
            case 2005:
                // 模型下载状态
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("downloadInfo", desc);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            case MFNativeMsgCode.MF_MSG_VIDEO_SUPER_RESOLUTION_INFO:
                // HiAI版本信息
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hiAiVersion", desc);
                    // Adds the model MD5 held by this player, which is null if no model was ever
                    // configured.
                    bundle.putString("modelMd5", mSrModelMD5);
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
            default:
                // The bundle is never null here, and it carries extra only when desc is non-empty.
                if (infoListener != null) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(desc)) {
                        bundle.putString("extra", desc);
                    }
                    infoListener.onInfo(what, arg1, arg2, bundle);
                }
                break;
        }
    }

    /**
     * Listener setters are plain field writes; the callbacks read the fields at event time, so a
     * replacement takes effect with the next event.
     */
    public void setPcmDataListener(OnPcmDataListener listener) {
        pcmDataListener = listener;
    }

    public void setFrameRenderListener(OnFrameRenderListener listener) {
        frameRenderListener = listener;
    }

    @Override
    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setEofListener(OnEofListener listener) {
        eofListener = listener;
    }

    @Override
    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 设置url，然后调用startPlay生效, 调用顺序：
     * 1\设置绑定surface，setSurface(Surface surface, int width, int height)
     * 2\设置url，setParams(String source, boolean loop)
     * 3\开始播放 startPlay()
     * 4\暂停播放 pausePlay()
     * 5\恢复播放 resumePlay()
     * 6\停止播放 stopPlay()
     * 7\销毁播放 release()
     *
     * @param source url
     * @param loop   未使用
     */
    @Override
    public void setParams(String source, boolean loop) {
        LogProxy.d(TAG, "setParams, url=" + source + ", autoPlay=" + loop);
        // A null or empty source is ignored and the previous URL is kept.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        // mUrl is the result of the UTF-8 encode and decode round trip, or the source as given if
        // that throws; the new URL is used only at the next startPlay.
        try {
            byte[] nameBuffer = source.getBytes("UTF-8");
            mUrl = new String(nameBuffer, "UTF-8");
        } catch (Exception e) {
            mUrl = source;
        }
        LogProxy.d(TAG, "setParams, after convert to utf-8, url=" + source + ", autoPlay=" + loop);
    }

    @Override
    public void setSurface(Surface surface, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surface + ", width=" + width + ", height=" + height);

        // The fields are written before the null check, so null clears the stored surface without
        // sending anything to the engine.
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (surface == null) {
            return;
        }
        // The task re-reads mSurface when it runs, so it is skipped if the surface was cleared in
        // the meantime. Exceptions from _surfaceCreated are logged and not rethrown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSurface != null) {
                    mHWDecoder.setSurface(mSurface);
                    try {
                        _surfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * 是否使用硬解码；开启超分时不使用硬解码。
     *
     * @param useHW 是否使能硬解码
     */
    @Override
    public void setUseHWDecoder(boolean useHW) {
        // Read when a start task runs; a start that applies super resolution sets it back to
        // false, and it stays false for later starts.
        mUseHWDecoder = useHW;
    }

    /**
     * 设置是否仅解码
     *
     * @param onOff 是否仅解码
     */
    public void setOnlyDecoder(final boolean onOff) {
        // true sends render flag 0 and false sends 1. mOnlyDecode also keeps startPlay from
        // attaching the hardware decoder.
        mOnlyDecode = onOff;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onOff) {
                    _setParams(mKey, MFNativeParamCode.MF_PARAM_ENABLE_RENDER, 0, 0, null);
                } else {
                    _setParams(mKey, MFNativeParamCode.MF_PARAM_ENABLE_RENDER, 1, 0, null);
                }
            }
        });
    }

    @Override
    public void setVolume(int pct) {
        LogProxy.d(TAG, "setVolume, percent=" + pct);
        // The requested level is kept even while muted; in that case the engine receives 0.
        mVolume = pct;
        setVolumeInternal(mIsMute ? 0 : pct);
    }

    /**
     * The value is captured when the call is made and applied later on the worker thread.
     */
    private void setVolumeInternal(final int pct) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _setVolume(mKey, pct);
            }
        });
    }

    /**
     * Queued when the engine reports a pipe overflow.
     */
    private void pauseDemuxerWhenPauseState() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PAUSE_DEMUXER_WHEN_PAUSE_STATE, 0, 0, null);
            }
        });
    }

    /**
     * Runs on the worker thread from the start task and returns a model path, or an empty string
     * for no super resolution. A preset path whose file exists is used if the library loads.
     * Otherwise the per-core config is parsed as JSON with modelId and md5, and an already
     * downloaded file is used. If the file is missing it starts a download and returns empty, so
     * this start plays without super resolution and a later start can use the file.
     */
    private String useSuperResolution() {
        if (mDisableSuperResolution) {
            return "";
        }
        if (!TextUtils.isEmpty(mSrModelPath) && new File(mSrModelPath).exists()) {
            boolean loaderLoaded = SysLoadLib.loadLibrariesForXMCore();
            LogProxy.i(TAG, "useSuperResolution, mSrModelPath=" + mSrModelPath + ",lib loaded=" + loaderLoaded);
            if (!loaderLoaded) {
                return "";
            }
            return mSrModelPath;
        }

        String key = "mf_super_resolution_model_" + getCoreName();
        String configStr = ConfigUtils.getConfig(key);
        LogProxy.d(TAG, "useSuperResolution called, key=" + key + ", config=" + configStr);
        if (TextUtils.isEmpty(configStr)) {
            LogProxy.e(TAG, "useSuperResolution, no config, return false");
            return "";
        }
        // Cleared before parsing, so every early return below leaves no path; a preset path whose
        // file was missing is also dropped here.
        mSrModelPath = "";
        String filePath;
        try {
            JSONObject model = JSON.parseObject(configStr);
            String modelId = model.getString("modelId");
            // The MD5 is stored even if validation then fails, and the super-resolution info event
            // reports it.
            this.mSrModelMD5 = model.getString("md5");
            LogProxy.d(TAG, "useSuperResolution, modelId=" + modelId + ", modelMD5=" + this.mSrModelMD5);
            if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(mSrModelMD5)) {
                LogProxy.e(TAG, "useSuperResolution, modelId or modelMD5 invalid, return false");
                return "";
            }
            filePath = FileDownloadUtils.isFileExist(modelId, mSrModelMD5);
            if (TextUtils.isEmpty(filePath)) {
                // 下载模型
                FileDownloadUtils.downloadFile(modelId, mSrModelMD5);
                LogProxy.e(TAG, "useSuperResolution, model not downloaded, return false");
                return "";
            }
            LogProxy.d(TAG, "useSuperResolution, filePath=" + filePath);
            mSrModelPath = filePath;
        } catch (Throwable throwable) {
            return "";
        }
        // 模型已经下载了，返回模型路径
        if (!TextUtils.isEmpty(filePath)) {
            LogProxy.d(TAG, "useSuperResolution, loadLibrariesForXMCore");
            // If the library fails to load, the path is cleared, so the method returns empty.
            boolean mLoaded = SysLoadLib.loadLibrariesForXMCore();
            LogProxy.d(TAG, "useSuperResolution, loadLibrariesForXMCore, loaded=" + mLoaded);
            if (!mLoaded) {
                // 动态库加载不成功，不执行超分
                mSrModelPath = "";
            }
        }
        LogProxy.d(TAG, "useSuperResolution finished, srPath=" + mSrModelPath);
        return mSrModelPath;
    }

    /**
     * Uses mLoopCount, which setLooping and setLoopCount maintain.
     */
    @Override
    public synchronized void startPlay() {
        startPlay(mLoopCount);
    }

    /**
     * Returns quietly when the key or URL is empty. Otherwise it marks the player running at once
     * and queues the start; the task checks mIsRunning again, so a stopPlay called before the task
     * runs cancels it.
     */
    public synchronized void startPlay(final int loopCount) {
        LogProxy.d(TAG, "[PlayTrack]startPlay, startPlayPos=" + startPlayPos
                + ", endPlayPos=" + endPlayPos + ", loopCount=" + loopCount);
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid");
            return;
        }

        mIsRunning = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsRunning) {
                    LogProxy.e(TAG, "[PlayTrack]startPlay, isRunning is false, do nothing!");
                    return;
                }
                LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _setParams");
                // Set here on the worker thread, so the EOF handling counts down from the count of
                // the start that actually ran.
                willLoopCount = loopCount;
                // Every option is sent again on each start, so changes made through setters while
                // stopped take effect here. The timeout parameter carries both the start and the
                // buffering timeout.
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_TRANSPARENT, mIsTransparentVideo, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_BACKBLUR, mIsBackBlur, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_START_POSITION, startPlayPos, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_END_POSITION, endPlayPos, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_ENABLE_SEI_FRAME, mEnableSeiFrame, 0, null);
                if (mEnableSeiFrame == 1) {
                    _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_PARSE_SEI_FRAME_UUID_CONFIG, 0, 0,
                            ConfigUtils.getConfig("mf_parse_sei_frame_uuid"));
                }
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_LOOP_COUNT, loopCount, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_OPEN_MULTI_BOOSTER, mOpenMultiBooster, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PTS_PREPROCESS_ENABLED, mEnablePtsProcess, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SAR_ENABLED, mEnableSar, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_DECODER_INFO, mDecoderInfo, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_TIMEOUT_MS, startTimeoutMS, bufferingTimeoutMS, null);

                // Once the shared audio track has reported an error, audio stays off for this
                // start and every later start of this player.
                if (mEnableAudioTrack == 1 && MFAudioTrackWrapper.isAudioTrackError()) {
                    LogProxy.w(TAG, "audio track got error, disable audio track, error="
                            + MFAudioTrackWrapper.getAudioTrackErrorMsg());
                    mEnableAudioTrack = 0;
                }
                _setParams(mKey, MFNativeParamCode.MF_PARAM_AUDIO_TRACK_ENABLE, mEnableAudioTrack, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_HANDLE_RESOLUTION_CHANGE, 1, 0, null);

                // 超分重建
                String srPath = useSuperResolution();
                // A usable model path turns hardware decoding off, and it stays off for later
                // starts too.
                if (!TextUtils.isEmpty(srPath)) {
                    _setParams(mKey, MFNativeParamCode.MF_PARAM_USE_SUPER_RESOLUTION, 1, 0, srPath);
                    mUseHWDecoder = false;
                }

                // 是否是缓冲时暂停渲染
                int pause = ConfigUtils.getIntValue("mf_live_pause_render_when_buffering", 0);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PAUSE_RENDER_WHEN_BUFFERING, pause, 0, null);

                // 是否使用新的缓冲策略
                int newBuf = ConfigUtils.getIntValue("mf_live_use_new_buffering", 1);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_USE_NEW_BUFFERING, newBuf, 0, null);

                // The hardware decoder is attached only when rendering is enabled and hardware
                // decoding was requested.
                if (!mOnlyDecode && mUseHWDecoder) {
                    _setObjectParams(mKey, MFNativeParamCode.MF_PARAM_HARD_DECODER, 0, 0, mHWDecoder);
                }

                LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _startPlay");
                // The volume, with mute applied, and the stored surface are sent after _startPlay.
                _startPlay(mKey, mUrl, mIsLooping);
                _setVolume(mKey, mIsMute ? 0 : mVolume);
                // 如果surface已经存在，则设置
                if (mSurface != null) {
                    try {
                        LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _surfaceCreated");
                        _surfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }

                LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _startPlay finished");
            }
        });
    }

    public void stepByDuration(int progressPct, long position, boolean p3, long p4) {
    }

    @Override
    public void release() {
        LogProxy.d(TAG, "release");
        mIsRunning = false;
        // surfaceLockNotify runs on the calling thread rather than in the queue, so it does not
        // wait behind tasks already posted. After _release the worker looper quits, and later
        // posts to mHandler are not run.
        mHWDecoder.surfaceLockNotify();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]releasePlay, run in HandlerThread, call _releasePlay");
                _release(mKey);
                mThread.quit();
            }
        });
    }

    @Override
    public void stopPlay() {
        LogProxy.d(TAG, "stopPlay");
        // Like release, it marks the player stopped and notifies the decoder on the calling
        // thread, then queues the engine stop behind any earlier tasks.
        mIsRunning = false;
        mHWDecoder.surfaceLockNotify();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]stopPlay, run in HandlerThread, call _stopPlay");
                _stopPlay(mKey);
            }
        });
    }

    @Override
    public void pausePlay() {
        LogProxy.d(TAG, "pausePlay");
        // Pause and resume leave mIsRunning unchanged and only queue the engine call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]pausePlay, run in HandlerThread, call _pausePlay");
                _pausePlay(mKey);
            }
        });
    }

    @Override
    public void resumePlay() {
        LogProxy.d(TAG, "resumePlay");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]resumePlay, run in HandlerThread, call _resumePlay");
                _resumePlay(mKey);
            }
        });
    }

    @Override
    public void setEnableAudioTrack(boolean enableAudioTrack) {
        LogProxy.d(TAG, "setEnableAudioTrack, enableAudioTrack=" + enableAudioTrack);
        mEnableAudioTrack = enableAudioTrack ? 1 : 0;
    }

    @Override
    public void setPlayRate(int playRate) {
        LogProxy.d(TAG, "setPlayRate, percent=" + playRate);
        // Percent outside [50, 400] is ignored without notice; 30, for example, keeps the previous
        // rate.
        if (playRate < 50 || playRate > 400) {
            return;
        }
        mPlayRate = playRate;

        // The task reads mPlayRate when it runs, so after quick successive calls each queued task
        // may send the latest value.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _setParams(mKey, MFNativeParamCode.MF_PARAM_SET_PLAY_SPEED, mPlayRate, 0, null);
            }
        });
    }

    @Override
    public void setEnableSeiFrame(boolean onOff) {
        LogProxy.d(TAG, "setEnableSeiFrame, enableSeiFrame=" + onOff);
        // Read at the next start, which also sends the SEI UUID config when this is 1.
        mEnableSeiFrame = onOff ? 1 : 0;
    }

    public void setDisableSuperResolution(boolean disable) {
        mDisableSuperResolution = disable;
    }

    @Override
    public void setIsTransparentVideo(boolean onOff) {
        LogProxy.d(TAG, "setIsTransparentVideo, isTransparentVideo=" + onOff);
        // Affects the next start and the width halving in the prepared event.
        mIsTransparentVideo = onOff ? 1 : 0;
    }

    public void setIsBackBlur(boolean onOff) {
        LogProxy.d(TAG, "setIsBackBlur, isBackBlur=" + onOff);
        mIsBackBlur = onOff ? 1 : 0;
    }


    // 设置播放循环的起始位置， 单位ms，都设置为 0 即表示从头到尾播放
    @Override
    public void setLoopPosition(long beginPosInMs, long endPosInMs) {
        LogProxy.d(TAG, "setLoopPosition, beginPosInMs=" + beginPosInMs + ", endPosInMs=" + endPosInMs);
        // Example: (-5, 0) becomes 0 and Long.MAX_VALUE, so the whole stream plays. The values are
        // stored for the next start and also sent to the engine now.
        if (beginPosInMs < 0) {
            beginPosInMs = 0;
        }
        if (endPosInMs <= 0) {
            endPosInMs = Long.MAX_VALUE;
        }

        startPlayPos = beginPosInMs;
        endPlayPos = endPosInMs;

        final long begin = beginPosInMs;
        final long end = endPosInMs;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_START_POSITION, begin, 0, null);
                _setParams(mKey, MFNativeParamCode.MF_PARAM_PLAY_END_POSITION, end, 0, null);
            }
        });
    }

    @Override
    public void setLooping(boolean looping) {
        LogProxy.d(TAG, "setLooping, isLoop=" + looping + ",hasSetLoopCount=" + hasSetLoopCount + ",mLoopCount=" + mLoopCount);
        // true maps to Integer.MAX_VALUE loops and false to 1, unless setLoopCount has taken over
        // the count.
        if (!hasSetLoopCount) {
            mLoopCount = looping ? Integer.MAX_VALUE : 1;
        }
        mIsLooping = looping;
    }

    @Override
    public long getCurrentPosition() {
        return currentPos;
    }

    public long getDuration() {
        return videoDuration;
    }

    public void seekTo(final long pos, final int forceIFrame, final int playAfterSeek, final int timeout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A position of 0 or below becomes 0, and a position past 100 below the known
                // duration is pulled back. Example: duration 10000 and pos 9950 seek to 9900. The
                // duration is read when the task runs.
                long seekPos = pos;
                if (pos <= 0) {
                    seekPos = 0;
                }

                if (videoDuration > 0 && videoDuration - 100 < seekPos) {
                    LogProxy.w(TAG, "seekTo end, to start seekPos=" + seekPos + ", videoDuration=" + videoDuration);
                    seekPos = videoDuration - 100;
                }
                _seekTo(mKey, seekPos, forceIFrame, playAfterSeek, timeout);
            }
        });
    }

    @Override
    public void setLoopCount(int count) {
        // Example: 3 sets looping and a count of 3, while 1 or 0 turns looping off and keeps the
        // count as given. The next startPlay() uses it.
        hasSetLoopCount = true;
        mIsLooping = (count > 1);
        mLoopCount = count;
    }

    public void setOpenMultiBooster(boolean onOff) {
        mOpenMultiBooster = onOff ? 1 : 0;
    }

    public void setEnablePtsPreProcess(boolean onOff) {
        mEnablePtsProcess = onOff ? 1 : 0;
    }

    @Override
    public void setBizId(String biz) {
        mBizId = biz;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    /**
     * Returns 0 unless the hardware decoder is in use.
     */
    protected long getSurfaceWaitCost() {
        long cost = 0;
        if (mUseHWDecoder && mHWDecoder != null) {
            cost = mHWDecoder.getWaitForSurfaceCost();
        }
        return cost;
    }

    public void setSrModel(String path, String md5) {
        this.mSrModelPath = path;
        this.mSrModelMD5 = md5;
    }


    /**
     * A null runnable or a negative delay is ignored without notice.
     */
    public void postRunnableToWorkerThread(Runnable runnable, long delay) {
        if (mHandler != null && runnable != null && delay >= 0L) {
            mHandler.postDelayed(runnable, delay);
        }
    }

    public void removeRunnableFromWorkerThread(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Sends 0 when muting and the stored mVolume when unmuting.
     */
    public void setMute(boolean mute) {
        mIsMute = mute;
        setVolumeInternal(mIsMute ? 0 : mVolume);
    }

    @Override
    public void setVideoDecoderInfo(DecodeInfo decodeInfo) {
        // Any value other than WEIZHEN_265, including null, maps to 0; the engine receives it at
        // the next start.
        mDecoderInfo = decodeInfo == DecodeInfo.WEIZHEN_265 ? 1 : 0;
    }
}
