/*
 * Builds an on-demand playback request to the UPS service for one SdkVideoInfo and passes the
 * result to the caller's listener. For play types 2 and 4, requestVideo reports success at once.
 * Otherwise it builds a PlayVideoInfo from the video, the PlayerConfig and device state. It pairs
 * that with timeout, cookie and user-agent settings and an ad map, then hands everything to a new
 * UpsService, whose callbacks reach the listener. The cookie and user agent are read once in the
 * constructor. The ad map and subtitle flag persist across calls and affect only requests started
 * after they are set.
 */
package com.youku.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.OrangeConfigProxy;
import com.ut.device.UTDevice;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.MediaMap;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.service.UpsService;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.DrmManager;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Ups点播线上请求
 */
public class OnlineVideoRequest {
    /** 网络请求超时，单位毫秒 */
    private int mTimeout = 50000;
    /**
     * Read once from the dynamic properties at construction, so a later cookie change is not seen
     * by this instance.
     */
    private String mCookie;
    /**
     * Sent with every request. If it is still null on the first request, it is filled with
     * needad=0 and needbf=1 and kept afterwards.
     */
    private Map<String, String> mAdMap;
    private Context mContext;
    private String mUserAgent;
    private PlayTimeTrack mPlayTimeTrack;
    /**
     * When true, media_type also asks for subtitle streams.
     */
    private boolean mSupportSubtitle = false;
    private PlayerConfig mPlayerConfig;

    public OnlineVideoRequest(Context context, PlayerConfig config, PlayTimeTrack track) {
        mContext = context;
        mCookie = (String) config.getDynamicProperties().call("cookie");
        mUserAgent = config.getUserAgent();
        mPlayTimeTrack = track;
        mPlayerConfig = config;
    }

    /**
     * 创建网络参数
     */
    private NetworkParameter createNetworkParam() {
        NetworkParameter networkParameter = new NetworkParameter();
        // The same mTimeout value is used for both the connect and the read timeout.
        networkParameter.connect_timeout = mTimeout;
        networkParameter.cookie = mCookie;
        networkParameter.userAgent = mUserAgent;
        networkParameter.read_timeout = mTimeout;
        return networkParameter;
    }

    /**
     * 创建请求视频的信息
     */
    private PlayVideoInfo createPlayVideoInfo(SdkVideoInfo sdkVideoInfo, String tag) {
        PlayVideoInfo videoInfo = new PlayVideoInfo();
        videoInfo.upsInterfaceVersion = sdkVideoInfo.getUpsInterfaceVersion();
        videoInfo.compress = sdkVideoInfo.isUpsV2Compressed();
        // 配置视频质量
        if (sdkVideoInfo.isUseQxd()) {
            // An unmapped requested quality gives an empty qxd string rather than leaving qxd
            // unset.
            videoInfo.qxd = createQxdParam(sdkVideoInfo.getRequestQuality());
        }

        if (!TextUtils.isEmpty(sdkVideoInfo.getLastPsid())) {
            videoInfo.psid = sdkVideoInfo.getLastPsid();// 上一个视频播放的批次号
        }
        // An id that PlayerUtil.isVid rejects is sent with an empty vid, so the request depends on
        // showid alone.
        if (PlayerUtil.isVid(sdkVideoInfo.getVid())) {
            videoInfo.vid = sdkVideoInfo.getVid();
        } else {
            videoInfo.vid = "";
            videoInfo.showid = sdkVideoInfo.getVid();// 不是vid时按showid请求
        }
        if (!TextUtils.isEmpty(sdkVideoInfo.getPassword())) {
            videoInfo.password = sdkVideoInfo.getPassword();
        }

        if (!TextUtils.isEmpty(sdkVideoInfo.getSrc())) {
            videoInfo.src = sdkVideoInfo.getSrc();
        }

        videoInfo.language = sdkVideoInfo.getRequestLanguageCode();
        videoInfo.client_ip = PlayerUtil.getIp(mContext);
        // Precedence is the config ccode, then the video's own ccode, then the fixed fallback; an
        // empty string counts as absent at each step.
        videoInfo.ccode = TextUtils.isEmpty(mPlayerConfig.getCCode()) ? (TextUtils.isEmpty(sdkVideoInfo.getCCode()) ? "01010101" : sdkVideoInfo.getCCode())
                : mPlayerConfig.getCCode();
        // A stage of 0 leaves show_videoseq unset.
        if (sdkVideoInfo.getVideoStage() != 0) {
            videoInfo.show_videoseq = String.valueOf(sdkVideoInfo.getVideoStage());
        }
        videoInfo.utid = UTDevice.getUtdid(mContext);
        // Whole seconds; for example, 12345678 ms becomes "12345". getVideoUrl reuses this value
        // as the anti-theft client timestamp.
        videoInfo.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        videoInfo.point = "1";
        videoInfo.audiolang = "1";
        videoInfo.media_type = mSupportSubtitle ? "standard,audio,subtitle" : "standard,audio";
        boolean isNotRequest265 = sdkVideoInfo.isNotRequest265();
        LogUtils.debug("OnlineVideoRequest", "createPlayVideoInfo --> isNotRequest265 :" + isNotRequest265);
        // H.265 is requested only when the video does not opt out and the config enables it;
        // either condition failing gives "0".
        videoInfo.h265 = (!isNotRequest265 && mPlayerConfig.isUseH265()) ? "1" : "0";
        // Net types 2, 3 and 4 share one code, and any type other than 1 to 4 gets the last code.
        int netType = PlayerUtil.getNetType(mContext);
        if (netType == 1) {
            videoInfo.network = "1000";
        } else if (netType == 2 || netType == 3 || netType == 4) {
            videoInfo.network = "4000";
        } else {
            videoInfo.network = "9999";
        }
        // tq stays "0" only for the tag "normal_load", case ignored. Any other tag, including
        // null, gives "1".
        videoInfo.tq = "0";
        if (!"normal_load".equalsIgnoreCase(tag)) {
            videoInfo.tq = "1";
        }
        videoInfo.brand = Build.BRAND;
        videoInfo.os_ver = mPlayerConfig.getOsVersion();
        videoInfo.app_ver = mPlayerConfig.getAppVersion();
        videoInfo.mac = mPlayerConfig.getMacAddress();
        videoInfo.yktk = (String) mPlayerConfig.getDynamicProperties().call("yktk");
        videoInfo.stoken = (String) mPlayerConfig.getDynamicProperties().call("stoken");
        videoInfo.ptoken = (String) mPlayerConfig.getDynamicProperties().call("ptoken");
        // A failure in key retrieval or encoding is logged and the request still goes out. Fields
        // not yet assigned keep whatever PlayVideoInfo already held.
        try {
            LogUtils.debug("DrmManager", "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            String keyIndex = DrmManager.getKeyIndex(mContext);
            String staticSafeEncrypt = DrmManager.generateEncryptRClient(mContext, keyIndex, "");
            videoInfo.encryptR_client = PlayerUtil.urlEncoder(staticSafeEncrypt);
            videoInfo.key_index = keyIndex;
            LogUtils.debug("DrmManager", "staticSafeEncrypt:" + staticSafeEncrypt);
            LogUtils.debug("DrmManager", "encryptR_client:" + videoInfo.encryptR_client);
            LogUtils.debug("DrmManager", "key_index:" + keyIndex);
        } catch (Exception e) {
            LogUtils.error("OnlineVideoRequest", e);
        }
        videoInfo.drm_type = String.valueOf(sdkVideoInfo.getDrmType());

        // 杜比播放
        String value = OrangeConfigProxy.getInstance().getConfig("network_retry_config", "dolby_switch", "0");
        // d_type is set only when the remote switch reads exactly "1"; the default "0" leaves it
        // unset.
        if ("1".equals(value)) {
            videoInfo.d_type = MediaMap.getDolbyStreamType();
        }
        return videoInfo;
    }

    /**
     * 创建请求的画质，把请求画质映射为ups的qxd参数
     */
    private String createQxdParam(int format) {
        // Maps format to qxd: 5 to "1", 2 to "2", 1 to "3", 0 to "4", 4 to "5". Any other format,
        // such as 3, returns an empty string.
        String quality = "";
        if (format == 5) {
            quality = "1";
        } else if (format == 2) {
            quality = "2";
        } else if (format == 1) {
            quality = "3";
        } else if (format == 0) {
            quality = "4";
        } else if (format == 4) {
            quality = "5";
        }
        return quality;
    }

    /**
     * 请求正片地址
     */
    public void requestVideo(SdkVideoInfo sdkVideoInfo, String tag, OnVideoRequestListener listener) {
        LogUtils.debug("OnlineVideoRequest", "获取正片信息 getVideoUrl");

        // 这两种播放类型不需要请求ups
        if (sdkVideoInfo.getPlayVideoType() == 2 || sdkVideoInfo.getPlayVideoType() == 4) {
            // These types get the unchanged SdkVideoInfo through onSuccess, skipping the UPS call,
            // the ad map setup and the timing track.
            listener.onSuccess(sdkVideoInfo);
            return;
        }
        // 切片记录-开始请求ups
        if (mPlayTimeTrack != null) {
            mPlayTimeTrack.onStartReqUps();
        }

        // A new UpsService is built per call, so its network statistics field starts empty for
        // each request.
        PlayVideoInfo playVideoInfo = createPlayVideoInfo(sdkVideoInfo, tag);
        UpsService upsService = new UpsService(mContext, mPlayerConfig, mPlayTimeTrack);
        NetworkParameter networkParameter = createNetworkParam();

        if (mAdMap == null) {
            mAdMap = new HashMap<>(2);
            mAdMap.put("needad", "0");
            mAdMap.put("needbf", "1");
        }

        upsService.getVideoUrl(playVideoInfo, mAdMap, networkParameter, sdkVideoInfo, listener, tag);
    }

    /** 设置广告参数 */
    public void setAdMap(Map<String, String> adMap) {
        // Passing null makes the next requestVideo fall back to the default ad map.
        mAdMap = adMap;
    }

    /**
     * 设置字幕参数
     */
    public void setSupportSubtitle(boolean supportSubtitle) {
        mSupportSubtitle = supportSubtitle;
    }

}
