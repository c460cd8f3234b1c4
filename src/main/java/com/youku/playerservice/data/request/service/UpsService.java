/*
 * Wraps a GetUps client to fetch playback information for one video and turns the outcome into
 * listener callbacks. The constructor picks the HTTP task. With DTNHttpTask, encrypted statistics
 * are captured into a field that checkResult later copies onto the SdkVideoInfo. getVideoUrl sets
 * host, request host and IP, UPS type and anti-theft parameters on the client, then starts the
 * request. Its callback feeds checkResult, which records timing, logs anti-theft data for preloads
 * and classifies the result. With a non-null listener, that ends in either one onFailed or an
 * onSuccess followed by onStat.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.DTNHttpTask;
import com.youku.playerservice.data.request.HttpTask;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.upsplayer.util.AssertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Ups服务
 */
public class UpsService {
    private final static String TAG = "UpsService";
    private Context mContext;
    /**
     * Built once in the constructor; getVideoUrl reconfigures host, type and anti-theft parameters
     * on it before every request.
     */
    private GetUps mUps;

    boolean mUseH265 = false;

    boolean mDisableCache = true;

    private PlayTimeTrack mPlayTimeTrack;
    /** 网络层回传的统计信息 **/
    private String xMassStatInfo = "";
    private PlayerConfig mPlayerConfig;

    public UpsService(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        TLogUtil.playLog("Construct");
        mContext = context;
        mPlayTimeTrack = playTimeTrack;
        mPlayerConfig = playerConfig;
        if (mPlayerConfig.isUseAlipayNetwork()) {
            // When isUseAlipayNetwork is true, the DTNHttpTask reports statistics through onInfo
            // into xMassStatInfo for checkResult. The HttpTask path leaves that field as the empty
            // string.
            mUps = new GetUps(mContext, new DTNHttpTask(new DTNHttpTask.IStateInfoListener() {
                @Override
                public void onInfo(String encData) {
                    xMassStatInfo = encData;
                }
            }));
        } else {
            mUps = new GetUps(mContext, new HttpTask());
        }
        // Cleared here; getVideoUrl sets a fresh AntiTheftChainParam before each request.
        mUps.setAntiTheftChainParam(null);
    }

    /**
     * For a non-null info, sends a custom UT event tagged utTag, carrying preloadType plus the
     * fields formMap adds, and a VODSTART anti-theft log. A null info sends nothing.
     */
    private void antiTheftChainLog(SdkVideoInfo info, String utTag, String preType) {
        Logger.d(TAG, "antiTheftChainLog--->arg1:" + utTag + ",preloadType:" + preType);
        if (info != null) {
            Map<String, String> map = new HashMap<>();
            map.put("preloadType", preType);
            formMap(map, info.antiTheaftBean, info.getVid());
            UtProxy.getInstance().sendCustomEvent(null, "", utTag, "", 0L, map);
            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, info.antiTheaftBean);
        }
    }

    /**
     * 检查结果，并做处理
     */
    private void checkResult(SdkVideoInfo sdkVideoInfo, VideoInfo videoInfo,
                             ConnectStat stat, OnVideoRequestListener callback, String tag) {
        Logger.d(TAG, "checkResult start");
        // Both assignments come before any error check, so failed results also carry the
        // anti-theft bean (null when stat is null) and the network statistics.
        sdkVideoInfo.antiTheaftBean = stat != null ? stat.utMsg : null;
        sdkVideoInfo.xMassStatInfo = xMassStatInfo;

        // Only the two preload tags trigger anti-theft logging; normal loads skip it.
        if (TextUtils.equals("history_preload", tag) || TextUtils.equals("lianbo_preload", tag)) {
            antiTheftChainLog(sdkVideoInfo, "upsGetVideoInfo", tag);
        }
        // 切片记录-请求ups完成
        if (mPlayTimeTrack != null) {
            // Recorded before classification, so every outcome closes the timing that
            // OnlineVideoRequest.requestVideo opened with onStartReqUps.
            mPlayTimeTrack.onEndReqUps();
        }

        // With no connection record at all, the failure carries HTTP status 101 and no error code
        // or message.
        if (stat == null) {
            Logger.e(TAG, "checkResult, stat is null, return error");
            VideoRequestError error = new VideoRequestError(sdkVideoInfo);
            error.setHttpStatus(101);
            reportError(callback, error);
            return;
        }

        // Transport failure: the response code is used both as the HTTP status and as the error
        // code, together with the stat's message.
        if (!stat.connect_success) {
             Logger.e(TAG, "checkResult, stat.connect_success=false, return error");
            VideoRequestError error = new VideoRequestError(sdkVideoInfo);
            error.setHttpStatus(stat.response_code);
            error.setErrorCode(stat.response_code);
            error.setErrorMsg(stat.errMsg);
            error.setConnectStat(stat);

            reportError(callback, error);

            return;
        }
        if (videoInfo != null) {
            // The raw UPS data is stored whenever video info was parsed, even if a later check
            // turns the result into an error.
            sdkVideoInfo.setUpsRawData(stat.rawUpsData);
        }

        // A ckey error is always logged to anti-theft. It fails the request with 28002 only in a
        // debuggable build; otherwise processing continues to the checks below.
        if (stat.utMsg != null && stat.utMsg.isCkeyError) {
            Logger.e(TAG, "checkResult, stat.utMsg invalid");
            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, stat.utMsg);
            // 仅debug包返回错误
            if (AssertUtil.isApkDebuggable(mContext)) {
                Logger.e(TAG, "checkResult, stat.utMsg invalid, return error, code 28002");
                VideoRequestError error = new VideoRequestError(sdkVideoInfo);
                error.setHttpStatus(stat.response_code);
                error.setErrorCode(28002);
                error.setErrorMsg("ckey生成失败");
                error.setConnectStat(stat);

                reportError(callback, error);
                return;
            }
        }

        // 设置错误信息
        if (videoInfo != null && videoInfo.getError() != null && videoInfo.getError().code != -2004) {
             // Server error -2004 is not treated as a failure here and falls through to the stream
             // check, so -2004 with a stream list still succeeds. Any other code fails with the
             // server's code and note, and the video info is still applied to sdkVideoInfo.
             Logger.e(TAG, "checkResult, videoInfo.getError().code!=-2004, code=" + videoInfo.getError().code + ", return error");
            PlayError playError = videoInfo.getError();
            sdkVideoInfo.setErrorDesc(playError.note);
            VideoRequestError error = new VideoRequestError(sdkVideoInfo);
            error.setHttpStatus(stat.response_code);
            error.setErrorCode(playError.code);
            error.setErrorInfo(playError.note);
            error.setConnectStat(stat);
            sdkVideoInfo.setUPSVideoInfo(mContext, videoInfo);

            Logger.e(TAG, "checkResult, server err: " + playError.code);
            Logger.e(TAG, "checkResult, note " + playError.note);
            reportError(callback, error);

            return;
        }

        // A successful response without video info or a stream list cannot be played, so it is
        // reported as 28001.
        if (videoInfo == null
                || videoInfo.getStream() == null) {
            Logger.e(TAG, "checkResult, stream list is null, return error 28001");
            VideoRequestError error = new VideoRequestError(sdkVideoInfo);
            error.setHttpStatus(stat.response_code);
            error.setErrorCode(28001);
            error.setErrorMsg("UPS返回信息节点异常导致解析不到播放地址");
            error.setConnectStat(stat);
            reportError(callback, error);
            return;
        }

        Logger.d(TAG, "checkResult finished, result is ok");
        // On success onSuccess runs first, then onStat. Failure paths never call onStat.
        sdkVideoInfo.setUPSVideoInfo(mContext, videoInfo);

        if (callback != null) {
             Logger.d(TAG, "checkResult, call onSuccess");
            callback.onSuccess(sdkVideoInfo);
        }
        if (callback != null) {
            Logger.d(TAG, "checkResult, call onStat");
            callback.onStat(stat);
        }
    }

    /**
     * Adds nothing for a null bean. Fields are concatenated with "", so null values become the
     * text "null", as client_id does explicitly. error_msg is added only for a ckey error that has
     * a message.
     */
    private static void formMap(Map<String, String> map, UtAntiTheaftBean utAntiTheaftBean, String vid) {
        if (utAntiTheaftBean != null) {
            map.put("utdid", utAntiTheaftBean.utid + "");
            map.put("psid", utAntiTheaftBean.psid + "");
            map.put("ups_client_netip", utAntiTheaftBean.upsClientNetip + "");
            map.put("ckey", utAntiTheaftBean.ckey + "");
            map.put("vid", String.valueOf(vid));
            map.put("title", utAntiTheaftBean.title + "");
            map.put("log_type", "3");
            map.put("ccode", utAntiTheaftBean.ccode + "");
            map.put("uid", utAntiTheaftBean.uid + "");
            map.put("vip", utAntiTheaftBean.vip + "");
            if (utAntiTheaftBean.isCkeyError && utAntiTheaftBean.ckeyErrorMsg != null) {
                map.put("error_msg", utAntiTheaftBean.ckeyErrorMsg);
            }
            if (utAntiTheaftBean.clientid != null) {
                map.put("client_id", utAntiTheaftBean.clientid + "");
            } else {
                map.put("client_id", "null");
            }
        }
    }

    /**
     * 通过回调报错
     */
    private void reportError(OnVideoRequestListener callback, VideoRequestError error) {
        // With a null callback the error is dropped silently.
        if (callback != null) {
            Logger.e(TAG, "reportError, call onFailed");
            callback.onFailed(error);
        }
    }

    /**
     * 获取ups域名<br>
     * 1，从orange里面拉取 ups_domain
     * 2，如果第1步没拉到结果，那么从 {@link PlayerConfig#getUpsDomainHost()} 读取默认值。
     *
     * @return ups域名
     */
    protected String getDomain() {
        // A missing or empty remote ups_domain value falls back to the config's default host.
        String ups_domain = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_domain", null);
        if (TextUtils.isEmpty(ups_domain)) {
            ups_domain = mPlayerConfig.getUpsDomainHost();
        }

        return ups_domain;
    }

    /**
     * 请求ups获取播放信息，结果通过callBack返回
     */
    public void getVideoUrl(final PlayVideoInfo playVideoInfo, Map<String, String> adMap,
                            NetworkParameter parameter, final SdkVideoInfo videoInfo,
                            final OnVideoRequestListener callBack, final String preType) {
        Logger.d(TAG, "getVideoUrl, playVideoInfo=" + playVideoInfo);

        // With no SdkVideoInfo the method returns without any callback, so the listener is never
        // told.
        if (videoInfo == null) {
            Logger.e(TAG, "empty sdkvideoinfo");
            return;
        }
        // Built from the values as they are before utid is URL-encoded below, so the anti-theft
        // parameters get the raw utid.
        AntiTheftChainParam antiTheftChainParam = new AntiTheftChainParam();
        antiTheftChainParam.setVid(playVideoInfo.vid);
        antiTheftChainParam.setServerEnv(0);
        antiTheftChainParam.setContext(mContext);
        antiTheftChainParam.setClientTs(playVideoInfo.client_ts);
        antiTheftChainParam.setAntiTheftChainClientType(AntiTheftChainClientType.External);
        antiTheftChainParam.setCcode(playVideoInfo.ccode);
        antiTheftChainParam.setClientIP(playVideoInfo.client_ip);
        antiTheftChainParam.setUtid(playVideoInfo.utid);

        // Encodes utid in place on the caller's PlayVideoInfo; passing the same object here again
        // would encode the already-encoded value.
        playVideoInfo.utid = PlayerUtil.urlEncoder(playVideoInfo.utid);
        mUps.setHost(getDomain());
        mUps.setReqHost(mPlayerConfig.getUpsReqHost());
        mUps.setReqIp(mPlayerConfig.getUpsReqIP());
        // 接口版本为2时，ups type固定为2
        int upsType = mPlayerConfig.getUpsType();
        if (playVideoInfo.upsInterfaceVersion == 2) {
            upsType = 2;
        }
        mUps.setUpsType(upsType);
        mUps.setAntiTheftChainParam(antiTheftChainParam);
        Logger.d(TAG, "call getUrlInfo, playVideoInfo=" + playVideoInfo + ", adMap=" + adMap + ", parameter=" + parameter);
        // The result arrives in onGetVideoInfoResult, which hands the parsed info and stat to
        // checkResult together with the original SdkVideoInfo, listener and tag.
        mUps.getUrlInfo(playVideoInfo, adMap, parameter, new IVideoInfoCallBack() {

            @Override
            public void onGetVideoInfoResult(final VideoInfo upsVideoInfo, final ConnectStat stat) {
                Logger.d(TAG, "getVideoUrl, onGetVideoInfoResult, videoInfo=" + upsVideoInfo);
                checkResult(videoInfo, upsVideoInfo, stat, callBack, preType);
            }
        });

    }

    public void setParam(boolean useH265, boolean disableCache) {
        mUseH265 = useH265;
        mDisableCache = disableCache;
    }

}
