package com.hello.petplayer.ubt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 短视频播放埋点：一次播放的耗时、错误码与来源信息，由 {@link #report} 上报。
 */
public class PetVideoUbt {

    /** 播放成功 */
    public static final String CODE_SUCCESS = "0";
    /** 未出首帧即暂停/离开 */
    public static final String CODE_PAUSE = "-1";

    static final String EVENT_VIDEO_PLAY = "apm_video_play";
    static final String EVENT_VIDEO_PLAY_DURATION = "apm_video_play_duration";
    static final String CATEGORY = "miaowa";

    /**
     * 播放信息与耗时上报，info 为空时没有可上报的内容。
     */
    public static void report(VideoInfo info) {
        if (info == null) {
            return;
        }
        track(EVENT_VIDEO_PLAY, info);
        PetUbtUtils.Companion.logVideoInfo(info);
    }

    /**
     * 记下错误码与描述后上报。
     */
    public static void reportError(VideoInfo info, String code, String msg) {
        if (info == null) {
            return;
        }
        info.errorCode = code;
        info.errorMsg = msg;
        report(info);
    }

    /**
     * 短视频（圈子）首帧、预加载与播放时长上报。
     */
    public static void reportVideoPlay(VideoInfo info) {
        if (info == null) {
            return;
        }
        track(EVENT_VIDEO_PLAY_DURATION, info);
    }

    static HashMap<String, String> toBusinessInfo(Object info) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject json = (JSONObject) JSON.toJSON(info);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    private static void track(String eventId, VideoInfo info) {
        HashMap<String, String> map = toBusinessInfo(info);
        BasePointUbtEvent event = new BasePointUbtEvent(eventId, CATEGORY);
        event.putAllBusinessInfo(map);
        Logger.debugTagged("短视频埋点", eventId + "--" + map);
        HiUBT.getInstance().trackEvent(event);
    }

    /**
     * 一次短视频播放的信息。时间点为毫秒时间戳，耗时/时长为毫秒。
     */
    public static class VideoInfo {
        public String videoUrl;
        public String videoId;
        public String path;
        public String catHouseId;
        public String catHouseName;
        public String nickname;
        public String scene;
        public String source;
        public String sourceType;
        public String playerName;
        public String terminalType;
        public String version;
        public String code;
        public String errorCode;
        public String errorMsg;
        public String errorMessage;
        public String hasCompleteBehaviorVideoCache;
        public int status;
        public int playType;
        public int videoIndex;
        public int videoCacheType;
        public int abGroup;
        public boolean reported;
        public boolean mute;
        public boolean fullScreen;
        public boolean fromCache;
        public boolean hasBury;
        public boolean hasBreakBehaviorVideoCache;
        public boolean playerInitialized;
        public long startTime;
        public long initTime;
        public long requestUrlTime;
        public long videoBeginTime;
        public long startBufferTime;
        public long prepareStartTime;
        public long preloadStartTime;
        public long playStartTime;
        public long startRenderTime;
        public long errorTime;
        public long playTime;
        public long initCost;
        public long preloadCost;
        public long firstFrameCost;
        public long firstFrameTime;
        public long userFirstFrameTime;
        public long loadTimeFromPreLoad;
        public long firstFrameDuration;
        public long preloadDuration;
        public long playDuration;

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        public boolean isMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
    }
}
