// Stand-in for the Youku video info (UPS) SDK (not served): asks the video info server for one video.
// The query is the request's set fields plus the ad map, sent on a background thread through the
// given network task to <host>/ups/get (to the set IP with the Host header when one is set); the
// answer's JSON "data" object is parsed into a VideoInfo. There is no security guard on this host,
// so no anti-theft key (ckey) is sent.
package com.youku.upsplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;
import com.youku.upsplayer.util.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetUps {
    private static final String TAG = "GetUps";
    private static final String PATH = "/ups/get";
    /** Answer parsed, but not a video info object. */
    public static final int PARSE_ERROR = -3002;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;
    private final INetworkTask mNetworkTask;
    private AntiTheftChainParam mAntiTheftChainParam;
    private String mHost;
    private String mReqHost;
    private String mReqIp;
    private int mUpsType;

    public GetUps(Context context, INetworkTask networkTask) {
        mContext = context;
        mNetworkTask = networkTask;
    }

    public void setAntiTheftChainParam(AntiTheftChainParam param) {
        mAntiTheftChainParam = param;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setReqHost(String reqHost) {
        mReqHost = reqHost;
    }

    public void setReqIp(String reqIp) {
        mReqIp = reqIp;
    }

    public void setUpsType(int upsType) {
        mUpsType = upsType;
    }

    public void getUrlInfo(final PlayVideoInfo playVideoInfo, final Map<String, String> adMap,
                           final NetworkParameter parameter, final IVideoInfoCallBack callBack) {
        final RequestData request = new RequestData();
        request.url = buildUrl(playVideoInfo, adMap);
        if (!TextUtils.isEmpty(mReqIp)) {
            request.host = mReqHost;
        }
        if (parameter != null) {
            request.cookie = parameter.cookie;
            request.agent = parameter.userAgent;
            request.connect_timeout = parameter.connect_timeout;
            request.read_timeout = parameter.read_timeout;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GetInfoResult result = mNetworkTask.getData(request);
                ConnectStat stat = result != null ? result.connectStat : null;
                VideoInfo videoInfo = null;
                if (stat != null) {
                    stat.utMsg = antiTheftBean(playVideoInfo);
                    if (stat.connect_success) {
                        stat.rawUpsData = result.data;
                        videoInfo = parse(result.data, stat);
                    }
                }
                callBack.onGetVideoInfoResult(videoInfo, stat);
            }
        });
    }

    private String buildUrl(PlayVideoInfo info, Map<String, String> adMap) {
        String base = !TextUtils.isEmpty(mReqIp) ? schemeOf(mHost) + mReqIp : mHost;
        StringBuilder url = new StringBuilder(base == null ? "" : base).append(PATH).append('?');
        for (Field field : PlayVideoInfo.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(info);
                if (value != null) {
                    append(url, field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
                // public fields only
            }
        }
        append(url, "ups_type", String.valueOf(mUpsType));
        if (adMap != null) {
            for (Map.Entry<String, String> entry : adMap.entrySet()) {
                append(url, entry.getKey(), entry.getValue());
            }
        }
        url.setLength(url.length() - 1);
        Logger.d(TAG, "getUrlInfo, url=" + url);
        return url.toString();
    }

    private static String schemeOf(String host) {
        return host != null && host.startsWith("http://") ? "http://" : "https://";
    }

    private static void append(StringBuilder url, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            url.append(key).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        } catch (UnsupportedEncodingException e) {
            url.append(key).append('=').append(value).append('&');
        }
    }

    private static VideoInfo parse(String raw, ConnectStat stat) {
        try {
            JSONObject root = JSON.parseObject(raw);
            JSONObject data = root.getJSONObject("data");
            VideoInfo info = (data != null ? data : root).toJavaObject(VideoInfo.class);
            if (info.getUps() != null && stat.utMsg != null) {
                stat.utMsg.psid = info.getUps().psid;
            }
            if (info.getUser() != null && stat.utMsg != null) {
                stat.utMsg.uid = info.getUser().uid;
                stat.utMsg.vip = String.valueOf(info.getUser().vip);
            }
            if (info.getVideo() != null && stat.utMsg != null) {
                stat.utMsg.title = info.getVideo().title;
            }
            return info;
        } catch (RuntimeException e) {
            Logger.e(TAG, "parse video info failed", e);
            stat.connect_success = false;
            stat.response_code = PARSE_ERROR;
            stat.errMsg = "parse error: " + e.getMessage();
            return null;
        }
    }

    private UtAntiTheaftBean antiTheftBean(PlayVideoInfo info) {
        UtAntiTheaftBean bean = new UtAntiTheaftBean();
        bean.ccode = info.ccode;
        bean.upsClientNetip = info.client_ip;
        bean.utid = mAntiTheftChainParam != null ? mAntiTheftChainParam.getUtid() : info.utid;
        return bean;
    }
}
