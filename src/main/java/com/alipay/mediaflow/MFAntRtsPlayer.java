/*
 * Binds the base player's native hooks to this class's JNI methods and adds a watchdog for live
 * playback. A delayed runnable is posted when playback starts, on a native error, or when
 * buffering begins after the first frame. It is removed on first frame render, buffering end or
 * stop. If it fires, it stops playback and reports the last stored error. When the retry config is
 * on, native errors other than 1009 restart playback silently until the watchdog fires.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFAntRtsPlayer extends MFBasePlayer {
    private final String TAG = "[MFBasePlayer-AntRts-" + this.hashCode() + "]";

    /*=======错误检测相关字段开始========*/
    private int errWhat = 0;
    /**
     * Last native error seen. If the watchdog fires with no native error recorded, it reports
     * what=0 and "Open Out of Time".
     */
    private int errArg1 = 0;
    private int errArg2 = 0;
    private String errDesc = "Open Out of Time";

    /// errorCheck
    private boolean errorCheckPost = false;
    /**
     * Once true, onNativeError stops retrying and reports errors directly. Only startPlay resets
     * it to false.
     */
    private boolean errorCheckExecuted = false;    /// 是否执行过注册的ErrorCheckRunnable，即错误检测任务触发
    private boolean firstFrameArrived = false;       /// 首帧之前的缓冲不应算作加载，所以判断此

    /**
     * The config value is in seconds and is read once, when the object is created. With the
     * default of 30, the timeout is 30000 ms.
     */
    private long errorCheckTimeOut = ConfigUtils.getIntValue("mf_live_player_error_check_time", 30) * 1000L;
    /*=======错误检测相关字段结束========*/

    private Runnable mErrorCheckRunnable = new Runnable() {
        @Override
        public void run() {
            LogProxy.e(TAG, "[PlayTrack]ErrorCheckRunnable Trigger, call Stop end Post Error!");
            errorCheckExecuted = true;
            // Calls the base stopPlay directly, skipping this class's override, so
            // removeErrorCheckRunnable does not run here and errorCheckPost stays true.
            MFAntRtsPlayer.super.stopPlay();
            if (errorListener != null ) {
                errorListener.onError(errWhat, errArg1, errArg2, errDesc);
            }
        }
    };

    /**
     * Only one check can be pending at a time. A second post is ignored, so the first deadline
     * still holds.
     */
    private void postErrorCheckRunnable(long timeout){
        if (!errorCheckPost) {
            LogProxy.i(TAG, "postErrorCheckRunnable, errorCheckTimeOut="+timeout);
            postRunnableToWorkerThread(mErrorCheckRunnable, timeout);
            errorCheckPost = true;
        } else {
            LogProxy.w(TAG, "postErrorCheckRunnable, already has, do nothing!");
        }
    }

    /**
     * Clears errorCheckPost so the next post takes effect. It does not reset errorCheckExecuted.
     */
    private void removeErrorCheckRunnable(){
        LogProxy.i(TAG, "removeErrorCheckRunnable, errorCheckExecuted="+ errorCheckExecuted);
        removeRunnableFromWorkerThread(mErrorCheckRunnable);
        errorCheckPost = false;
    }

    /**
     * Every other native call takes the string key returned here to identify the native player
     * instance.
     */
    private native String nativeCreatePlayer();
    private native int nativeStartPlay(String key, String url, boolean usingInternalFmt);
    private native int nativeStopPlay(String key);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeSetVolume(String key, int db);
    private native int nativeRelease(String key);
    private native int nativeSetParams(String key, int aTag, long arg1, long arg2, String params);
    private native int nativeSetObjectParams(String key, int tag, long arg1, long arg2, Object object);

    @Override
    protected String getCoreName() {
        return "mfliveplayer";
    }

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }

    @Override
    public int _startPlay(String key, String url, boolean usingInternalFmt) {
        /// 优先设置AntRts模块 API配置串
        String configRts = ConfigUtils.getConfigWithDefaultValue("antrts_rts", null);
        if (configRts != null) {
            nativeSetParams(getKey(), MFNativeParamCode.MF_PARAM_ANTRTS_SET_RTS_CONFIG,
                    0, 0, configRts);
        }
        String configNetwork = ConfigUtils.getConfigWithDefaultValue("antrts_network", null);
        if (configNetwork != null) {
            nativeSetParams(getKey(), MFNativeParamCode.MF_PARAM_ANTRTS_SET_NETWORK_CONFIG,
                    0, 0, configNetwork);
        }
        String configMrtc = ConfigUtils.getConfigWithDefaultValue("antrts_mrtc", null);
        if (configMrtc != null) {
            nativeSetParams(getKey(), MFNativeParamCode.MF_PARAM_ANTRTS_SET_MRTC_CONFIG,
                    0, 0, configMrtc);
        }
        String configCommon = ConfigUtils.getConfigWithDefaultValue("antrts_common", null);
        if (configCommon != null) {
            nativeSetParams(getKey(), MFNativeParamCode.MF_PARAM_ANTRTS_SET_DEF_CONFIG,
                    0, 0, configCommon);
        }
        return nativeStartPlay(key, url, usingInternalFmt);
    }

    @Override
    public int _stopPlay(String key) {
        return nativeStopPlay(key);
    }

    @Override
    public int _pausePlay(String key) {
        return nativePausePlay(key);
    }

    @Override
    public int _resumePlay(String key) {
        return nativeResumePlay(key);
    }

    @Override
    public int _surfaceCreated(String key, Surface surface, int width, int height) {
        return nativeSurfaceCreated(key, surface, width, height);
    }

    @Override
    public int _surfaceDestroyed(String key, Surface surface) {
        return nativeSurfaceDestroyed(key, surface);
    }

    @Override
    public int _setVolume(String key, int db) {
        return nativeSetVolume(key, db);
    }

    @Override
    public int _release(String key) {
        return nativeRelease(key);
    }

    @Override
    public int _setParams(String key, int aTag, long arg1, long arg2, String params) {
        return nativeSetParams(key, aTag, arg1, arg2, params);
    }

    @Override
    public int _setObjectParams(String key, int tag, long arg1, long arg2, Object object) {
        return nativeSetObjectParams(key, tag, arg1, arg2, object);
    }

    /**
     * Seeking is not supported for this live player; the call does nothing and reports 0.
     */
    @Override
    public int _seekTo(String key, long pos, int mode, int step, long seekedBasePtsInMs) {
        return 0;
    }

    @Override
    public double getVideoFrameRate(){
        return 0;
    }

    @Override
    public long getAvgVideoBitrate(){
        return 0;
    }

    @Override
    public void onNativeError(int what, int arg1, int arg2, String extra) {
        // With the retry config off, errors go straight to the base handling.
        if(ConfigUtils.getBooleanValue("mf_liveplayer_retry_when_error", false)){
            /// 1009 -> no retry
            LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what+", arg1="+arg1
                    +", arg2="+arg2+", desc="+extra);
            errWhat = what;
            errArg1 = arg1;
            errArg2 = arg2;
            errDesc = extra;
            /// start error check timer！ 在 errorCheckTimeOut 未触发情况下，不会进入onError真实回调，实现静默自动Retry
            postErrorCheckRunnable(errorCheckTimeOut);

            // Error 1009, or an error after the watchdog has fired, is reported to the listener
            // immediately instead of retried.
            if (what != 1009 && !errorCheckExecuted) {
                LogProxy.e(TAG, "[PlayTrack]onNativeError, retry, call startPlay again!");
                /// 启用重入机制
                try {
                    // Blocks the calling thread for 100 ms before the restart.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again because the watchdog may have fired during the sleep.
                if(!errorCheckExecuted) {
                    // Calls the base startPlay, not this override. The watchdog is therefore not
                    // reset and keeps its first deadline, so all retries share one 30 s budget.
                    super.startPlay();
                }
            }
            else {
                if (errorListener != null) {
                    errorListener.onError(what, arg1, arg2, extra);
                }
            }
        }else {
            super.onNativeError(what,arg1,arg2,extra);
        }
    }

    /// Player 业务流程定制化
    @Override
    public void onNativeEvent(int what, int arg1, int arg2, String extra) {
        if (what == MFNativeMsgCode.NATIVE_MSG_FIRST_FRAME_RENDERED) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
            firstFrameArrived = true;
        }

        // Timeout is in seconds; 0 or less turns the check off. Buffering before the first frame
        // is covered by the startup watchdog instead.
        if( what == MFNativeMsgCode.NATIVE_MSG_BUFFERING_START){
            int timeout = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 30);
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
            if(timeout > 0 && firstFrameArrived){
                postErrorCheckRunnable(timeout*1000L);
            }

        }else if( what == MFNativeMsgCode.NATIVE_MSG_BUFFERING_END){
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();

        } else if (what == MFNativeMsgCode.MF_MSG_ANTRTS_REMOTELOG) {
            LogProxy.w(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, arg1=" + arg1 + ", extra=" + extra);
        }

        // Every event, handled here or not, is still passed to the base class.
        super.onNativeEvent(what, arg1, arg2, extra);
    }

    @Override
    synchronized public void startPlay() {
        LogProxy.i(TAG,"startPlay called!");
        // Clearing the flag re-enables retries. The watchdog then starts the startup timeout,
        // unless a check is already pending.
        errorCheckExecuted = false;
        postErrorCheckRunnable(errorCheckTimeOut);
        super.startPlay();
    }

    @Override
    public void stopPlay() {
        LogProxy.i(TAG,"stopPlay called!");
        // Removing the check first stops it from firing after a deliberate stop.
        removeErrorCheckRunnable();
        super.stopPlay();
    }
}
