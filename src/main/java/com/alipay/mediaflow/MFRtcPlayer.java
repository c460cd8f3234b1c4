/*
 * Plays a real-time stream through an MFRtcEngine, tagging every engine call with a key unique to
 * this instance. Callers set the URL with setParams and a surface with setSurface. startPlay then
 * pushes optional config strings, subscribes, and applies the surface and volume. Pause and stop
 * unsubscribe, resume subscribes again, and release frees the key and drops the engine so that
 * every later engine call returns early. Engine callbacks arrive through onError, which stops
 * playback before notifying, and onInfo, which repacks each message for the caller's listener. A
 * private path parses JSON log reports into three stats maps and logs them as caret-joined
 * strings.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.rtc.MFRtcEngine;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adapts the engine's callback interfaces to the MFPlayerInterface listener API: engine events
 * arrive here and are forwarded to whichever listeners the caller set.
 */
public class MFRtcPlayer extends MFPlayerInterface implements MFRtcEngine.OnErrorListener, MFRtcEngine.OnInfoListener {
    /**
     * Built from hashCode(), so log lines from different player instances can be told apart.
     */
    private final String TAG = "[MFRtcPlayerJ-" + hashCode() + "]";
    private Surface mSurface;
    private int mSurfWidth;
    private int mSurfHeight;
    private MFRtcEngine mEngine;
    /**
     * Same hashCode() value as TAG; it is passed as the first argument to every engine call, so
     * the engine state touched is always the one for this player.
     */
    private String mKey = String.valueOf(hashCode());
    private String mUrl;
    /**
     * Passed unchanged to every subStream call in startPlay and resumePlay.
     */
    private Map<String, Object> mParams = new HashMap<String, Object>();
    /**
     * Both stay 0 until a NATIVE_MSG_PREPARED message arrives; getVideoWidth and getVideoHeight
     * report these values.
     */
    private int videoW         = 0;
    private int videoH         = 0;
    /**
     * Overwritten with arg1 of each NATIVE_MSG_PROGRESS_UPDATE message.
     */
    private long currentPos    = 0;
    private int mCurVolume = 100;    // 当前的音量 0-100

    private OnPreparedListener preparedListener;
    private OnInfoListener     infoListener;
    private OnErrorListener    errorListener;
    private OnEofListener      eofListener;

    /**
     * Creates its own engine and registers this object for its errors and infos, so onError and
     * onInfo below receive engine events.
     */
    public MFRtcPlayer() {
        mEngine = new MFRtcEngine();
        mEngine.setErrorListener(this);
        mEngine.setInfoListener(this);
    }

    /**
     * Uses the given engine as is and registers no listeners on it; a null engine makes every
     * playback call return early.
     */
    public MFRtcPlayer(MFRtcEngine engine) {
        this.mEngine = engine;
    }

    @Override
    public void startPlay() {
        LogProxy.d(TAG, "startPlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Each of the four config strings is sent only when ConfigUtils returns non-null, and all
        // are sent before subStream.
        String value = ConfigUtils.getConfigWithDefaultValue("antrts_rts", null);
        if (value != null) {
            mEngine.SetParams(mKey, MFNativeParamCode.MF_PARAM_ANTRTS_SET_RTS_CONFIG, 0, 0, value);
        }
        value = ConfigUtils.getConfigWithDefaultValue("antrts_network", null);
        if (value != null) {
            mEngine.SetParams(mKey, MFNativeParamCode.MF_PARAM_ANTRTS_SET_NETWORK_CONFIG, 0, 0, value);
        }
        value = ConfigUtils.getConfigWithDefaultValue("antrts_mrtc", null);
        if (value != null) {
            mEngine.SetParams(mKey, MFNativeParamCode.MF_PARAM_ANTRTS_SET_MRTC_CONFIG, 0, 0, value);
        }
        value = ConfigUtils.getConfigWithDefaultValue("antrts_common", null);
        if (value != null) {
            mEngine.SetParams(mKey, MFNativeParamCode.MF_PARAM_ANTRTS_SET_DEF_CONFIG, 0, 0, value);
        }

        // Unlike the four values above, this one is sent with no null check, whatever getConfig
        // returns.
        value = ConfigUtils.getConfig("mf_parse_sei_frame_uuid");
        mEngine.SetParams(mKey, MFNativeParamCode.MF_PARAM_SET_PARSE_SEI_FRAME_UUID_CONFIG, 0, 0, value);

        // Subscribes to the URL stored by setParams; if setParams was never called, mUrl is still
        // null here.
        mEngine.subStream(mKey, mUrl, mParams);
        // A surface set before playback is held in the fields and applied only now, after
        // subscribing.
        if (null != mSurface) {
            mEngine.setSurfaceForUser(mKey, mSurface, mSurfWidth, mSurfHeight);
        }

        // Reapplies the last volume set through setVolume, 100 if none, so each new subscription
        // starts at that level.
        mEngine.setVolume(mKey, mCurVolume);
        LogProxy.d(TAG, "startPlay finished, mEngine=" + mEngine);
    }

    @Override
    public void pausePlay() {
        LogProxy.d(TAG, "pausePlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Pause only unsubscribes; it is the same engine call as stopPlay, and resumePlay undoes
        // it by subscribing again.
        mEngine.unSubStream(mKey);
        LogProxy.d(TAG, "pausePlay finished, mEngine=" + mEngine);
    }

    @Override
    public void resumePlay() {
        LogProxy.d(TAG, "resumePlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }

        // Unlike startPlay, this does not resend config params. The surface and the volume are
        // applied again after subscribing.
        mEngine.subStream(mKey, mUrl, mParams);
        if (null != mSurface) {
            mEngine.setSurfaceForUser(mKey, mSurface, mSurfWidth, mSurfHeight);
        }
        mEngine.setVolume(mKey, mCurVolume);
        LogProxy.d(TAG, "resumePlay finished, mEngine=" + mEngine);
    }

    @Override
    public void stopPlay() {
        LogProxy.d(TAG, "stopPlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Also called from onError before the error listener is notified.
        mEngine.unSubStream(mKey);
        LogProxy.d(TAG, "stopPlay finished, mEngine=" + mEngine);
    }

    @Override
    public void release() {
        LogProxy.d(TAG, "release, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Frees this key's resources in the engine.
        mEngine.release(mKey);
        // Clearing the reference makes every later method that checks mEngine return early, so the
        // player cannot be restarted after release.
        mEngine = null;
        LogProxy.d(TAG, "release finished, mEngine=" + mEngine);
    }

    @Override
    public void setSurface(Surface surf, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surf + ", width=" + width + ", height=" + height);
        // The surface is stored even when the engine is null or the surface is null, so startPlay
        // and resumePlay can apply it later.
        mSurface = surf;
        mSurfWidth = width;
        mSurfHeight = height;
        // Pushed to the engine at once only when both the engine and the new surface are non-null;
        // a null surface is stored but not sent.
        if (null != mEngine && null != surf) {
            mEngine.setSurfaceForUser(mKey, surf, width, height);
        }
    }

    @Override
    public void setParams(String path, boolean isLoop) {
        // Only the path is kept; isLoop is not read.
        mUrl = path;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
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
    public void onError(int errorType, int arg1, int arg2, String info) {
        LogProxy.e(TAG, "onError, what=" + errorType + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + info);
        // Playback is unsubscribed before the listener hears of the error, so the listener sees a
        // stopped stream.
        stopPlay();
        if (errorListener != null) {
            errorListener.onError(errorType, arg1, arg2, info);
        }
        LogProxy.e(TAG, "onError finished");
    }

    @Override
    public void onInfo(int msg, int arg1, int arg2, String info) {
        // Each known message code gets its own Bundle shape: the string info goes under a
        // case-specific key ("rtsMsg", "extra", "seiInfo", "statInfo"), some cases pass no Bundle
        // at all, and unknown codes fall to the default case.
        switch (msg) {
            case MFNativeMsgCode.NATIVE_MSG_PREPARED:
                /* 触发播放准备 */
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_PREPARED, what=" + msg
                               + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + info);
                // For this message arg1 and arg2 carry the video width and height, stored before
                // onPrepared receives them.
                videoW = arg1;
                videoH = arg2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(arg1, arg2);
                }
                break;
            case MFNativeMsgCode.MF_MSG_RTS_PULL_MESSAGE:
                LogProxy.i(TAG, "onInfo, MF_MSG_RTS_PULL_MESSAGE, what=" + msg
                               + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + info);
                if (infoListener != null) {
                    // A new Bundle is built per event, so the listener may keep it.
                    Bundle extra = new Bundle();
                    extra.putString("rtsMsg", info);
                    infoListener.onInfo(msg, arg1, arg2, extra);
                }
                break;
            case MFNativeMsgCode.MF_MSG_ANTRTS_REMOTELOG:
                LogProxy.w(TAG, "onInfo, MF_MSG_ANTRTS_REMOTELOG, arg1=" + arg1 + ", extra=" + info);
                if (infoListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("extra", info);
                    infoListener.onInfo(msg, arg1, arg2, extra);
                }
                break;
            case MFNativeMsgCode.MF_MSG_FIRST_FRAME_RECEIVED:
                LogProxy.i(TAG, "onInfo, MF_MSG_FIRST_FRAME_RECEIVED, what=" + msg
                               + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + info);
                if (infoListener != null) {
                    Bundle extra = new Bundle();
                    // The wait cost is always reported as 0.
                    extra.putLong("surfaceWaitCost", 0);
                    infoListener.onInfo(msg, arg1, arg2, extra);
                }
                break;
            case MFNativeMsgCode.MF_MSG_SEI_FRAME_DATA:
                LogProxy.i(TAG, "onInfo, MF_MSG_SEI_FRAME_DATA, what=" + msg
                               + ", pts=" + arg1 + ", arg2=" + arg2 + ", seiInfo=" + info);
                // SEI data is dropped when info is null, even with a listener set; the log above
                // labels arg1 as the pts.
                if (infoListener != null && info != null) {
                    Bundle extra = new Bundle();
                    extra.putString("seiInfo", info);
                    infoListener.onInfo(msg, arg1, arg2, extra);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_FIRST_FRAME_RENDERED:
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
                if (infoListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("statInfo", info);
                    infoListener.onInfo(msg, arg1, arg2, extra);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_BUFFERING_START:
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
                if (infoListener != null) {
                    // The buffering and progress cases forward no Bundle, so the listener gets
                    // null extra data.
                    infoListener.onInfo(msg, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_BUFFERING_END:
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
                if (infoListener != null) {
                    infoListener.onInfo(msg, arg1, arg2, null);
                }
                break;
            case MFNativeMsgCode.NATIVE_MSG_PROGRESS_UPDATE:
                LogProxy.w(TAG, "onInfo, NATIVE_MSG_PROGRESS_UPDATE, what=" + msg
                               + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + info);
                if (infoListener != null) {
                    infoListener.onInfo(msg, arg1, arg2, null);
                }
                // The position is recorded after the listener returns, and it is recorded even
                // when no listener is set.
                currentPos = arg1;
                break;
            default:
                LogProxy.i(TAG, "onInfo, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + info);
                if (infoListener != null) {
                    // The Bundle is always passed, but it is empty when info is null or "", so the
                    // listener must not expect "extra" to be present.
                    Bundle data = new Bundle();
                    if (!TextUtils.isEmpty(info)) {
                        data.putString("extra", info);
                    }
                    infoListener.onInfo(msg, arg1, arg2, data);
                }
                break;
        }

    }

    @Override
    public int getVideoWidth() {
        // Returns 0 until the stream is prepared.
        return videoW;
    }

    @Override
    public int getVideoHeight() {
        return videoH;
    }

    @Override
    public void setVolume(int percent) {
        LogProxy.d(TAG, "setVolume, mEngine=" + mEngine + ", percent=" + percent);
        // When the engine is null the value is not stored either, so it is lost rather than
        // applied on the next start.
        if (null == mEngine) {
            return;
        }
        // Stored first so startPlay and resumePlay can reapply it after subscribing again.
        mCurVolume = percent;
        mEngine.setVolume(mKey, percent);
        LogProxy.d(TAG, "setVolume finished, mEngine=" + mEngine);
    }

    /**
     *  下面为了记录RTS统计信息, 进行埋点
     */
    Map<String, String> videoRecStatsMap = new HashMap<String, String>();
    /**
     * The three maps persist across reports: each report adds or overwrites entries and nothing
     * shown here clears them.
     */
    Map<String, String> audioRecStatsMap = new HashMap<String, String>();
    Map<String, String> netStatsMap = new HashMap<String, String>();


    /**
     * Copies root[key] into map under the name to; "to" is the stored name and "key" the JSON
     * field. Nothing is stored when any argument is null or empty, or when the value is missing or
     * "". For example, appendFromJson(m, p, "VSsrc", "ssrc") with p = {"ssrc":"42"} stores
     * VSsrc=42.
     */
    private void appendFromJson(Map<String, String> map, JSONObject root, String to, String key) {
        if (null == map || null == root || TextUtils.isEmpty(key) || TextUtils.isEmpty(to)) {
            return;
        }
        // fastjson's getString turns a non-string value, such as a number, into its text.
        String value = root.getString(key);
        if (!TextUtils.isEmpty(value)) {
            map.put(to, value);
        }
    }

    /**
     * Parses one JSON log report and chooses a branch by its "biztype". Stats come from the
     * "params4" object, and for "rtsmrtc" also from a JSON string nested in it. The method ends by
     * logging all three maps, whichever branch ran.
     */
    private void processArtcLogReport(String logStr, Object userData) {
        try {
            // All parsing is inside the try, so malformed JSON or a missing object is caught below
            // rather than thrown to the caller.
            JSONObject logJson = JSONObject.parseObject(logStr);
            String bizType = logJson.getString("biztype");
            String subType = logJson.getString("subtype");
            JSONObject params = logJson.getJSONObject("params4");
            if ("antrts".equals(bizType)) {
                // Only this branch checks params for null itself; the "rtsnet" branch relies on
                // appendFromJson returning early on a null root.
                if (null != params) {
                    appendFromJson(videoRecStatsMap, params, "VDecMin", "VDecMin");
                    appendFromJson(videoRecStatsMap, params, "VDecAvg", "VDecAvg");
                    appendFromJson(videoRecStatsMap, params, "VDecMax", "VDecMax");
                    appendFromJson(videoRecStatsMap, params, "VRecMedMin", "VMedMin");
                    appendFromJson(videoRecStatsMap, params, "VRecMedAvg", "VMedAvg");
                    appendFromJson(videoRecStatsMap, params, "VRecMedMax", "VMedMax");

                    appendFromJson(audioRecStatsMap, params, "ADecMax", "ADecMax");
                    appendFromJson(audioRecStatsMap, params, "ADecAvg", "ADecAvg");
                    appendFromJson(audioRecStatsMap, params, "ADecMin", "ADecMin");
                    appendFromJson(audioRecStatsMap, params, "ARecRndMax", "AMedMax");
                    appendFromJson(audioRecStatsMap, params, "ARecRndAvg", "AMedAvg");
                    appendFromJson(audioRecStatsMap, params, "ARecRndMin", "AMedMin");
                }
            } else if ("rtsnet".equals(bizType)) {
                // Each line maps a network field to a stored name, e.g. DNS_TIME in the report
                // becomes DnsTime in netStatsMap.
                appendFromJson(netStatsMap, params, "GrtnTraceId", "GRTN_TRACE_ID");
                appendFromJson(netStatsMap, params, "IceTime", "ICE_TIME");
                appendFromJson(netStatsMap, params, "FirATime", "FIR_A_TIME");
                appendFromJson(netStatsMap, params, "FirVTime", "FIR_V_TIME");
                appendFromJson(netStatsMap, params, "DnsTime", "DNS_TIME");
                appendFromJson(netStatsMap, params, "TcpTime", "TCP_TIME");
                appendFromJson(netStatsMap, params, "SslTime", "SSL_TIME");
                appendFromJson(netStatsMap, params, "FirstPkgTime", "FIRST_PKG_TIME");
                appendFromJson(netStatsMap, params, "ExeTime", "EXE_TIME");
                appendFromJson(netStatsMap, params, "HttpStatusCode", "HTTP_STATUS_CODE");
                appendFromJson(netStatsMap, params, "HttpErrorCode", "HTTP_ERROR_CODE");
                appendFromJson(netStatsMap, params, "HttpReuseLink", "HTTP_REUSE_LINK");
                appendFromJson(netStatsMap, params, "QuicSupport", "QUIC_SUPPORT");
                appendFromJson(netStatsMap, params, "Channel", "CHANNEL");
                appendFromJson(netStatsMap, params, "Url", "URL");
            } else if ("rtsmrtc".equals(bizType)) {
                // MRTC_STATS holds a JSON string, not an object, so it is parsed a second time
                // below; a null params or unparsable string throws and is caught.
                String mrtcStatsStr = params.getString("MRTC_STATS");
                LogProxy.d(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, statsStr=" + mrtcStatsStr);
                JSONObject mrtcStatsObject = JSONObject.parseObject(mrtcStatsStr);
                LogProxy.d(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, statsObj=" + mrtcStatsObject);
                // These three values are read from params4 itself, while the per-SSRC values below
                // come from the parsed MRTC_STATS object.
                appendFromJson(netStatsMap, params, "RecRtt", "M_RTT_RECV");
                appendFromJson(netStatsMap, params, "RecLoss", "M_LOST_RECV");
                appendFromJson(netStatsMap, params, "RecRtpJitter", "M_JITTER_RECV");

                // Video and audio SSRC sections are each optional; a missing one just leaves its
                // map unchanged.
                JSONObject videoRecSsrc = mrtcStatsObject.getJSONObject("ssrcVideoRecv");
                if (null != videoRecSsrc) {
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VSsrc", "ssrc");
                    // Calls with an empty JSON key return at once in appendFromJson and store
                    // nothing.
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "trace_id", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecPktMin", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecPktAvg", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecPktMax", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecFndMin", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecFndAvg", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecFndMax", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecJitBufCal", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecJitBufTag", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecNetFps", "googFrameRateReceived");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecDecFps", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecRndFps", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecPli", "googPlisSent");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecStuckRate", "");
                    appendFromJson(videoRecStatsMap, videoRecSsrc, "VRecStuckAllDelay", "");
                }

                JSONObject audioRecSsrc = mrtcStatsObject.getJSONObject("ssrcAudioRecv");
                if (null != audioRecSsrc) {
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ASsrc", "ssrc");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "trace_id", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecFraAllJItMax", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecFraAllJItAvg", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecFraAllJItMin", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecPktMax", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecPktAvg", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecPktMin", "");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecJitBufCal", "googPreferredJitterBufferMs");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecJitBufTag", "googJitterBufferMs");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecfps", "bpsRecv");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecStuckRate", "InterruptionRate");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ARecStuckAllDelay", "googInterruptionDurationMs");
                    appendFromJson(audioRecStatsMap, audioRecSsrc, "ACurDelay", "googCurrentDelayMs");
                }
            }
            // The logging runs after every branch, including an unrecognised biztype, which only
            // re-logs the current map contents.
            String vRecStatsStr = stringFromMap(videoRecStatsMap);
            String aRecStatsStr = stringFromMap(audioRecStatsMap);
            String netStatsStr = stringFromMap(netStatsMap);
            LogProxy.d(TAG, "vRecStatsStr={" + vRecStatsStr + "}");
            LogProxy.d(TAG, "aRecStatsStr={" + aRecStatsStr + "}");
            LogProxy.d(TAG, "netStatsStr={" + netStatsStr + "}");
        } catch (Throwable throwable) {
            LogProxy.e(TAG, throwable);
        }
    }

    /**
     * Joins entries as key=value each followed by "^", e.g. {DnsTime=12, TcpTime=30} gives
     * "DnsTime=12^TcpTime=30^" with a trailing caret; an empty map gives "".
     */
    private String stringFromMap(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // HashMap keys come back in no fixed order, so the order of pairs can differ between runs.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            builder.append(key).append("=");
            builder.append(map.get(key)).append("^");
        }
        return builder.toString();
    }
}
