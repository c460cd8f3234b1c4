/*
 * Adds a start-up and stall watchdog and an optional retry-on-error path to a live-stream player,
 * and forwards each player operation to native calls keyed by the base class's getKey(). startPlay
 * arms a delayed ErrorCheckRunnable on the worker thread. A first rendered frame or a
 * buffering-end event disarms it, and a buffering-start event after the first frame re-arms it. If
 * it fires, it stops playback and reports the last stored error. When the "new timeout" config is
 * on (the default), the watchdog is never posted; the timeouts are handed to the base class fields
 * instead.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFLivePlayer extends MFBasePlayer {

    private final String        TAG                 = "[MFBasePlayer-Live-" + hashCode() + "]";

    /**
     * Last native error, stored by onNativeError so ErrorCheckRunnable can report it; errDesc
     * keeps its default text if the watchdog fires before any native error arrives.
     */
    private int                 errWhat             = 0;
    private int                 errArg1             = 0;
    private int                 errArg2             = 0;
    private String              errDesc             = "Open Out of Time";
    /**
     * errorCheckPost guards against posting the runnable twice; errorCheckExecuted tells the retry
     * path in onNativeError that the watchdog has already stopped playback.
     */
    private boolean             errorCheckPost      = false;
    private boolean             errorCheckExecuted  = false;
    private boolean             firstFrameArrived   = false;
    private boolean             forceCloseDtn       = false;

    private Runnable            ErrorCheckRunnable  = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LogProxy.e(TAG, "[PlayTrack]" + "ErrorCheckRunnable Trigger," + " call Stop end Post Error!");
                                                            errorCheckExecuted = true;
                                                            // Calls the base stopPlay directly rather than this
                                                            // class's override, so removeErrorCheckRunnable is
                                                            // not run and errorCheckPost stays true; later posts
                                                            // are ignored until something removes the runnable.
                                                            MFLivePlayer.super.stopPlay();
                                                            if(errorListener != null) {
                                                                errorListener.onError(errWhat, errArg1, errArg2, errDesc);
                                                            }
                                                        }
                                                    };
    private boolean mEnableDtn = false;

    /**
     * Config is in seconds; the cast to long before multiplying keeps the product in long range,
     * e.g. the default 10 gives 10000 ms.
     */
    private long errorCheckTimeOut = (long) ConfigUtils.getIntValue("mf_live_player_error_check_time", 10) * 1000L;
    private boolean isNewTimeoutOpen;

    public MFLivePlayer() {
        super();
        forceCloseDtn = ConfigUtils.getBooleanValue("mf_live_player_force_close_dtn", false);
        isNewTimeoutOpen = ConfigUtils.getBooleanValue("mf_live_player_new_timeout_open", true);
        // With the new timeout mode on, the base class enforces the limits through startTimeoutMS
        // and bufferingTimeoutMS, and post/removeErrorCheckRunnable return at once. The buffering
        // value is computed in int, e.g. the default 15 gives 15000 ms.
        if (isNewTimeoutOpen) {
            startTimeoutMS = errorCheckTimeOut;
            bufferingTimeoutMS = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 15) * 1000;
        }
    }

    private void postErrorCheckRunnable() {
        postErrorCheckRunnable(errorCheckTimeOut);
    }

    /**
     * Takes a delay in milliseconds; a second call while one is pending only logs, so the first
     * deadline is kept rather than extended.
     */
    private void postErrorCheckRunnable(long timeDiff) {
        if (isNewTimeoutOpen) {
            LogProxy.i(TAG, "postErrorCheckRunnable, isNewTimeoutOpen=true");
            return;
        }
        if(!errorCheckPost) {
            LogProxy.i(TAG, "postErrorCheckRunnable, errorCheckTimeOut=" + timeDiff);
            postRunnableToWorkerThread(ErrorCheckRunnable, timeDiff);
            errorCheckPost = true;
        } else {
            LogProxy.w(TAG, "postErrorCheckRunnable, already has, do nothing!");
        }
    }

    /**
     * This clears errorCheckPost but not errorCheckExecuted. After the check has fired once, later
     * retries in onNativeError stay suppressed until the next startPlay.
     */
    private void removeErrorCheckRunnable() {
        if (isNewTimeoutOpen) {
            LogProxy.i(TAG, "removeErrorCheckRunnable, isNewTimeoutOpen=true");
            return;
        }
        LogProxy.i(TAG, "removeErrorCheckRunnable, errorCheckExecuted=" + errorCheckExecuted);
        removeRunnableFromWorkerThread(ErrorCheckRunnable);
        errorCheckPost = false;
    }

    /**
     * Only logs path; it pushes network-cache timeouts from config onto the native player as
     * property ids 1, 2 and 3, plus 106 for the https setting, then turns on the DTN parameter.
     * Always returns 0.
     */
    private int setDataSource(String path) {
        LogProxy.i(TAG, "[PlayTrack]setDataSource, enter, path=" + path);
        String keyTimeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(true), "key_timeout", "6,6");
        String cdnTimeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(true), "cdn_timeout", "6");
        String cdnReadTimeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(true), "cdn_read_timeout", "12");
        nativeSetNetCacheProperty(getKey(), 1, keyTimeout);
        nativeSetNetCacheProperty(getKey(), 2, cdnTimeout);
        nativeSetNetCacheProperty(getKey(), 3, cdnReadTimeout);
        String value = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(true), "enable_https_netcache", "1");
        nativeSetNetCacheProperty(getKey(), 106, value);
        _setParams(getKey(), MFNativeParamCode.MF_PARAM_SET_DTN_ENABLE, 1L, 0L, null);
        LogProxy.i(TAG, "[PlayTrack]setDataSource finished, path=" + path);
        return 0;
    }

    @Override
    protected String getCoreName() {
        return "mfliveplayer";
    }

    @Override
    public synchronized void startPlay() {
        LogProxy.i(TAG, "startPlay called!");
        // Reset before posting so that a new session can retry again after a previous watchdog
        // firing.
        errorCheckExecuted = false;
        postErrorCheckRunnable();
        super.startPlay();
    }

    @Override
    public void stopPlay() {
        LogProxy.i(TAG, "stopPlay called!");
        removeErrorCheckRunnable();
        super.stopPlay();
    }

    public void setEnableDtn(boolean enableDtn) {
        mEnableDtn = enableDtn;
    }

    @Override
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        // Re-read on every error, so the config switch takes effect without recreating the player.
        boolean enabled = ConfigUtils.getBooleanValue("mf_liveplayer_retry_when_error", false);
        if(enabled) {
            LogProxy.e(TAG, "[PlayTrack]" + "onNativeError" + ", what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
            errWhat = what;
            errArg1 = arg1;
            errArg2 = arg2;
            errDesc = desc;
            // Arms the watchdog, or keeps an existing deadline, so repeated retries are bounded by
            // one timeout rather than looping forever.
            postErrorCheckRunnable();
            // Code 1009, or a watchdog that has already fired, is reported straight to the
            // listener instead of being retried.
            if(what != 1009 && !errorCheckExecuted) {
                LogProxy.e(TAG, "[PlayTrack]" + "onNativeError, retry," + " call startPlay again!");
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the 100 ms pause because the watchdog runs on the worker
                // thread and may have stopped playback during the sleep. super.startPlay is used
                // so that errorCheckExecuted is not reset and the deadline is not re-armed.
                if(!errorCheckExecuted) {
                    super.startPlay();
                }
            } else {
                if(errorListener != null) {
                    errorListener.onError(what, arg1, arg2, desc);
                }
            }
        } else {
            super.onNativeError(what, arg1, arg2, desc);
        }
    }

    @Override
    public void onNativeEvent(int what, int arg1, int arg2, String desc) {
        // 9: first frame rendered
        if(what == 9) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
            firstFrameArrived = true;
        }
        // 3: buffering start, 4: buffering end
        if (what == 3) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
            int time = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 15);
            // Buffering before the first frame does not post a new check; a zero or negative
            // config value turns the stall check off.
            if(time > 0 && firstFrameArrived) {
                postErrorCheckRunnable(time * 1000L);
            }
        } else if (what == 4) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
        }
        // The base class always sees every event, after this class has updated its watchdog state.
        super.onNativeEvent(what, arg1, arg2, desc);
    }

    /**
     * These overrides forward each base-class primitive unchanged to the matching native method,
     * passing the player key.
     */
    @Override
    public long getAvgVideoBitrate() {
        return nativeGetAvgVideoBitrate(getKey());
    }

    @Override
    public double getVideoFrameRate() {
        return nativeGetVideoFrameRate(getKey());
    }

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }

    @Override
    public int _pausePlay(String key) {
        return nativePausePlay(key);
    }

    @Override
    public int _release(String key) {
        return nativeRelease(key);
    }

    @Override
    public int _resumePlay(String key) {
        return nativeResumePlay(key);
    }

    @Override
    public int _seekTo(String key, long seekTime, int option, int flags, long playLoop) {
        return nativeSeekTo(key, seekTime, option, flags, playLoop);
    }

    @Override
    public int _setObjectParams(String key, int event, long arg1, long arg2, Object v) {
        return nativeSetObjectParams(key, event, arg1, arg2, v);
    }

    @Override
    public int _setParams(String key, int event, long arg1, long arg2, String v) {
        return nativeSetParams(key, event, arg1, arg2, v);
    }

    @Override
    public int _setVolume(String key, int volume) {
        return nativeSetVolume(key, volume);
    }

    @Override
    public int _startPlay(String key, String dtnUrl, boolean mute) {
        // dtnUrl only decides whether the DTN network-cache setup runs; the native start call
        // always receives mUrl.
        if (dtnUrl != null && mEnableDtn && !forceCloseDtn) {
            setDataSource(dtnUrl);
        }
        return nativeStartPlay(key, mUrl, mute);
    }

    @Override
    public int _stopPlay(String key) {
        return nativeStopPlay(key);
    }

    @Override
    public int _surfaceCreated(String key, Surface surface, int width, int height) {
        return nativeSurfaceCreated(key, surface, width, height);
    }

    @Override
    public int _surfaceDestroyed(String key, Surface surface) {
        return nativeSurfaceDestroyed(key, surface);
    }

    private native long nativeGetAvgVideoBitrate(String key);

    private native double nativeGetVideoFrameRate(String key);

    private native String nativeCreatePlayer();
    private native int nativeStartPlay(String key, String dtnUrl, boolean mute);
    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeStopPlay(String key);
    private native int nativeRelease(String key);
    private native int nativeSeekTo(String key, long position, int override, int close, long seekToOpen);
    private native int nativeStepByDuration(String key, int isSeekMode, long gopTime, boolean match_once, long tryMsAfterLastTs);
    private native int nativeSetVolume(String key, int volume);
    private native int nativeSetParams(String key, int idx, long l0, long l1, String param);
    private native int nativeSetObjectParams(String key, int idx, long l0, long l1, Object param);
    private native void nativeSetNetCacheProperty(String key, int property, String value);

}
