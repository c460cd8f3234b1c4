package com.alipay.mobile.beehive.video.base.view.mfvod;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.Callable;
import com.youku.upsplayer.data.ConnectStat;

import java.util.List;

public class MFUpsTools {
    private static final String TAG = "MFUpsTools";

    /**
     * On the direct-address path, onUpsSuccess gets a result with only m3uUrl set, while
     * onUpsFailed gets upsRaw and info but leaves m3uUrl null.
     */
    public interface IUpsResultListener {
        void onUpsSuccess(UpsResult result);
        void onUpsFailed(int errorCode, String errorMsg, UpsResult result);
    }

    public static class UpsResult {
        /** ups返回的播放地址，有可能是Http Url，也有可能是本地_m3u内容。 */
        String m3uUrl;
        /** ups的返回值rawData。 */
        String upsRaw;
        /**
         * The full response object from the request; it is null when getRealUrl returned a direct
         * address.
         */
        SdkVideoInfo info;
    }

    /**
     * 通过Ups接口获取播放地址
     *
     * @param videoId       视频Id
     * @param ccode         视频ccode，可以为空，则默认ccode=01010112
     * @param definition    视频清晰度。
     * @param startTime     视频开始播放的位置点。
     * @param videoConfig   视频播放的配置
     * @param listener      ups回调
     */
    public static void getRealUrl(String videoId, String ccode, int definition, long startTime, VideoConfig videoConfig, IUpsResultListener listener) {
        // videoId must be non-null here. The direct branch calls the listener before getRealUrl
        // returns, while the id branch reports through the request callback. startTime is only
        // written into the playlist built by the wrap branch.
        if (videoId.startsWith("http")|| videoId.startsWith("file://") || videoId.startsWith("/")) {
            UpsResult upsResult = new UpsResult();
            if (ConfigUtils.getBooleanValue("mf_video_core_wrap_m3u", false)) {
                upsResult.m3uUrl = getM3UFromUrl(videoId, startTime);
            } else {
                upsResult.m3uUrl = videoId;
            }
            if (listener != null) {
                listener.onUpsSuccess(upsResult);
            }
        } else {
            requestUps(videoId, ccode, definition, videoConfig, listener);
        }
    }

    /**
     * Wraps one address into a playlist with a single entry and fixed header values.
     */
    private static String getM3UFromUrl(String videoId, long startTime) {
        StringBuffer m3u8 = new StringBuffer();
        m3u8.append("#PLSEXTM3U\n");
        m3u8.append("#EXT-X-TARGETDURATION:2147483647\n");
        m3u8.append("#EXT-X-VERSION:2\n");

        m3u8.append("#EXTINF:9223372036854775808.000000");

        // Start positions of 1000 or less are left out. For example, 500 gives no START_TIME,
        // while 5000 gives " START_TIME 5000 HD 1" on the #EXTINF line.
        if (startTime > 1000) {
            m3u8.append(" START_TIME ");
            m3u8.append(startTime);
        }

        m3u8.append(" HD ");
        m3u8.append(1);
        m3u8.append("\n");

        m3u8.append(videoId);
        m3u8.append("\n");

        m3u8.append("#EXT-X-ENDLIST\n");

        LogUtils.debug4(TAG, m3u8.toString());
        return m3u8.toString();
    }

    /**
     * Writes one #EXTINF entry per segment and uses duration as the target duration. With null
     * sources, only the header lines and #EXT-X-ENDLIST are written. videoInfo must still be
     * non-null, since the final log line reads it even when there are no segments.
     */
    private static String getM3u8(SdkVideoInfo videoInfo, List<StreamSegItem> sources, long duration) {
        StringBuffer m3u8 = new StringBuffer();

        m3u8.append("#PLSEXTM3U\n");

        m3u8.append("#EXT-X-TARGETDURATION:");
        m3u8.append(duration);
        m3u8.append("\n");

        m3u8.append("#EXT-X-VERSION:2\n");
        m3u8.append("#EXT-X-DISCONTINUITY\n");

        for (int i = 0; sources != null && i < sources.size(); i++) {
            StreamSegItem streamSegItem = sources.get(i);
            m3u8.append("#EXTINF:");
            m3u8.append(streamSegItem.getVideoLength());
            String cdnUrl;
            // RTMP streams use the segment's RTMP address plus a demand-type parameter and the
            // segment size; other streams use the CDN address.
            if (videoInfo.isRTMP()) {
                cdnUrl = streamSegItem.getRTMPUrl() + "&yk_demand_type=rtmpe&fileSize=" + streamSegItem.getSize();
            } else {
                cdnUrl = streamSegItem.getCDNUrl();
            }

            // Only the first segment carries the start position and the quality. A progress above
            // 1000 wins; otherwise the header time is used when head/tail skipping is on and a
            // positive header time exists. Example: progress 3000, length 10 and quality 2 give
            // "#EXTINF:10 START_TIME 3000 HD 2".
            if (i == 0) {
                if (videoInfo.getProgress() > 1000) {
                    m3u8.append(" START_TIME ");
                    m3u8.append(videoInfo.getProgress());
                } else if (videoInfo.isSkipHeadTail() && videoInfo.hasHead() && videoInfo.getHeaderTime() > 0) {
                    m3u8.append(" START_TIME ");
                    m3u8.append(videoInfo.getHeaderTime());
                }
                m3u8.append(" HD ");
                m3u8.append(videoInfo.getCurrentQuality());
            }
            m3u8.append("\n");
            m3u8.append(cdnUrl);
            // A non-empty backup address goes on the same line after a ";", keeping each entry's
            // addresses on one line.
            String backUp = videoInfo.getBackup(streamSegItem.getBackupUrlList());
            if (!TextUtils.isEmpty(backUp)) {
                m3u8.append(";");
                m3u8.append(backUp);
            }
            m3u8.append("\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");

        LogUtils.debug4(TAG, "getM3u8, stream type:" + videoInfo.getCurrentQuality()
                + " vid:" + videoInfo.getVid());
        LogUtils.debug4(TAG, m3u8.toString());
        return m3u8.toString();
    }

    /**
     * Reads the host app's version name through the package manager; any exception is printed and
     * an empty string is returned.
     */
    private static String getVersionName() {
        String versionName = "";
        try {
            Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageManager packageManager = application.getPackageManager();
            String packageName = application.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    // 转换为UPS请求使用的清晰度
    private static int mapDefinition(int definition) {
        // Maps the caller's definition to the request quality: 0→3, 1→5, 3→1, 4→0 and 5→4, with
        // every other value, such as 2 or 7, mapped to 2.
        switch (definition) {
            case 0:
                return 3;
            case 1:
                return 5;
            case 3:
                return 1;
            case 4:
                return 0;
            case 5:
                return 4;
        }
        return 2;
    }

    public static void requestUps(String videoId, String ccode, int definition, VideoConfig videoConfig, final IUpsResultListener listener) {
        LogUtils.debug4(TAG, "requestUps, vid=" + videoId + ", ccode=" + ccode + ", definition=" + definition);
        PlayVideoInfo videoInfo = new PlayVideoInfo();
        videoInfo.setVid(videoId);
        videoInfo.setRequestQuality(mapDefinition(definition));

        String versionName = getVersionName();
        StringBuilder sb = new StringBuilder();
        // Produces "AlipayPlayerSdk;<version>;Android;<OS release>;<device model>"; when the
        // version lookup fails, the second field is empty.
        String usrAgent = sb.append("AlipayPlayerSdk").append(";").append(versionName).append(";")
                .append("Android").append(";").append(Build.VERSION.RELEASE).append(";")
                .append(Build.MODEL).toString();
        // The default ccode "01010112" stays unless a non-empty ccode is passed.
        PlayerConfig config = new PlayerConfig()
                .setCCode("01010112")
                .setVerName("1.0.0")
                .setUserAgent(usrAgent)
                .setOsVersion(versionName)
                .setDynamicProperties(new Callable<String>() {
                    // The dynamic-property lookup answers every key with an empty string.
                    @Override
                    public String call(String arg) {
                        return "";
                    }
                });
        if (!TextUtils.isEmpty(ccode)) {
            config.setCCode(ccode);
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        UpsVideoInfoRequest videoInfoRequest = new UpsVideoInfoRequest(context, config, new PlayTimeTrack());
        IVideoInfoRequest.Callback upsCallback = new IVideoInfoRequest.Callback() {
            @Override
            public void onStat(ConnectStat connectStat) {
            }

            @Override
            public void onSuccess(SdkVideoInfo videoInfo) {
                LogUtils.debug4(TAG, "requestUps, onUpsSuccess, videoInfo=" + videoInfo);
                UpsResult upsResult = new UpsResult();
                // The playlist is built only from the current bit stream, with its length as the
                // target duration, so getCurrentBitStream() must be non-null here.
                upsResult.m3uUrl = getM3u8(videoInfo,
                        videoInfo.getCurrentBitStream().getStreamSegList(),
                        videoInfo.getCurrentBitStream().getLength());
                upsResult.upsRaw = videoInfo.getUpsRawData();
                upsResult.info = videoInfo;
                if (listener != null) {
                    listener.onUpsSuccess(upsResult);
                }
            }

            @Override
            public void onFailure(VideoRequestError error) {
                // A null listener or a null error drops the failure without a callback; on the
                // failure path m3uUrl stays null.
                if (listener != null && error != null) {
                    UpsResult upsResult = new UpsResult();
                    upsResult.upsRaw = error.getVideoInfo().getUpsRawData();
                    upsResult.info = error.getVideoInfo();
                    listener.onUpsFailed(error.getErrorCode(), error.getErrorMsg(), upsResult);
                }
            }
        };
        videoInfoRequest.request(videoInfo, upsCallback);
    }
}
