// Stand-in for the beehive video SDK's playback configuration (not served): what to play and how,
// set by the host views and read by the player controllers.
package com.alipay.mobile.beehive.video.base;

import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;

public class VideoConfig {
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_TRANSPARENT = 1;

    /** Video id, url or local path. */
    public String videoId;
    public String businessId;
    public String appId;
    public String appVersion;
    public String referUrl;
    public String youkuCCode;
    /** "live" for a live stream, else on-demand. */
    public String playMode;
    public String thumbUrl;
    public JSONObject extraInfo;
    /** Extra parameters for the video info request. */
    public java.util.Map<String, String> extraMap;

    public boolean isLooping = false;
    public boolean isMuteWhenPlaying = false;
    public boolean needCenterCrop = false;
    public boolean needThumbnail = false;
    public boolean keepScreenOn = true;
    public boolean isBackgroundTransparent = false;
    public boolean isBackgroundBlur = false;
    public boolean isTransparentVideo = false;
    /** Lets the player keep what it downloads on local storage. */
    public boolean forceOpenLocalStorage = false;

    /** Looping between loopingStartPos and loopingStopPos (ms) done by the player view; -1 is unset. */
    public boolean selfLooping = false;
    public long loopingStartPos = -1;
    public long loopingStopPos = -1;

    /** Milliseconds. */
    public long startPlayPos = 0;
    /** Seconds. */
    public long videoDuration = 0;
    /** Seconds of cache for live playback. */
    public float minCacheTime = 1.0f;
    public float maxCacheTime = 3.0f;

    public int playOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public int videoRotation = 0;
    public int videoEffect = EFFECT_NONE;

    @Override
    public String toString() {
        return "VideoConfig{videoId='" + videoId + '\''
                + ", businessId='" + businessId + '\''
                + ", playMode='" + playMode + '\''
                + ", isLooping=" + isLooping
                + ", isMuteWhenPlaying=" + isMuteWhenPlaying
                + ", startPlayPos=" + startPlayPos
                + ", videoDuration=" + videoDuration + '}';
    }
}
