/*
 * Wraps a native video-on-demand player core behind the hooks of MFBasePlayer. Each
 * underscore-prefixed override forwards to a matching native method keyed by the player ID string,
 * and the bitrate and frame-rate getters pass getKey() instead. The constructor reads start and
 * buffering timeouts from ConfigUtils and installs an event interceptor that forwards some native
 * events to infoListener and records the video duration. _startPlay can rewrite the URL through an
 * IVideoUrlPreProcessor, then for some paths configures the net cache through setDataSource before
 * native start. setEnableLocalStorage and setVideoUrlProcessor only affect later _startPlay calls.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

/**
 * Note: Vod播放器
 */
public class MFVodPlayer extends MFBasePlayer {
    /**
     * hashCode() is part of the tag so log lines from several player instances can be told apart.
     */
    private final String TAG = "[MFVodPlayer-Vod-" + hashCode() + "]";

    /**
     * Type IDs 1 to 3 choose which net-cache timeout setDataSource sets through
     * nativeSetNetCacheProperty.
     */
    public static final int TYPE_TIMEOUT_KEY = 1;
    public static final int TYPE_TIMEOUT_CDN = 2;
    public static final int TYPE_TIMEOUT_CDN_READ = 3;

    public static final int TYPE_BUFFERTIME_BEFORE_PLAY = 20;
    public static final int TYPE_BUFFERTIME_PLAYING = 21;

    public static final int TYPE_BUFFERTIME_MAX_DURATION = 27;

    public static final int TYPE_ENABLE_LOCAL_STORAGE = 10001;

    /**
     * False until setEnableLocalStorage(true); it decides both whether setDataSource runs and
     * whether the local-storage param is 1.
     */
    private boolean enableLocalStorage;//默认不缓存

    public static final int UPLAYER_PROPERTY_TYPE_ENABLE_HTTPS_NETCACHE = 106;

    /**
     * True by default; only then are startTimeoutMS and bufferingTimeoutMS overwritten from
     * config.
     */
    private boolean isTimeoutOpen;//是否打开了超时配置
    private String mBizId;

    public MFVodPlayer() {
        isTimeoutOpen = ConfigUtils.getBooleanValue("mf_vod_player_new_timeout_open", true);
        if (isTimeoutOpen) {//新增超时控制
            // Config values are in seconds and are multiplied by 1000 into milliseconds, so the
            // default 30 becomes 30000.
            startTimeoutMS = ConfigUtils.getIntValue("mf_vod_player_start_timeout", 30) * 1000;
            bufferingTimeoutMS = ConfigUtils.getIntValue("mf_vod_player_playing_timeout", 30) * 1000;
        }
        // The interceptor sees each native event before the base player does.
        eventInterceptor = new MFBasePlayer.NativeEventInterceptor() {
            @Override
            public final boolean onNativeEvent(int what, int arg1, int arg2, String msg) {
                // Returning true consumes the event so the base player does not handle it again;
                // the encoder metadata, netcache, render info and decode info events are only
                // forwarded to infoListener and then stop here.
                boolean ret = true;
                switch (what) {
                    case MFNativeMsgCode.MF_MSG_VOD_ENCODER_METADATA_UPDATE:
                        if (infoListener != null) {
                            // This event carries its text in msg, so it is wrapped in a Bundle
                            // under "encoder"; the other forwarded events pass a null Bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("encoder", msg);
                            infoListener.onInfo(what, arg1, arg2, bundle);
                        }
                        break;
                    case MFNativeMsgCode.MF_MSG_NETCACHE_MESSAGE:
                        if (infoListener != null) {
                            infoListener.onInfo(what, arg1, arg2, null);
                        }
                        break;
                    case MFNativeMsgCode.MF_MSG_VOD_RENDER_INFO:
                        if (infoListener != null) {
                            infoListener.onInfo(what, arg1, arg2, null);
                        }
                        break;
                    case MFNativeMsgCode.NATIVE_MSG_VIDEO_INFO:
                        // arg1 is stored as videoDuration before the base player also handles this
                        // event.
                        videoDuration = arg1;
                        // the duration event is still passed on to the base player
                        ret = false;
                        break;
                    case MFNativeMsgCode.MF_MSG_VOD_DECODE_INFO:
                        if (infoListener != null) {
                            infoListener.onInfo(what, arg1, arg2, null);
                        }
                        break;
                    default:
                        // Unknown codes return false so the base player handles them as usual.
                        ret = false;
                }
                return ret;
            }
        };
    }

    @Override
    protected String getCoreName() {
        return "mfvodplayer";
    }

    @Override
    public long getAvgVideoBitrate() {
        // getKey() identifies the native instance to query.
        return nativeGetAvgVideoBitrate(getKey());
    }

    private native long nativeGetAvgVideoBitrate(String obj);

    @Override
    public double getVideoFrameRate() {
        return nativeGetVideoFrameRate(getKey());
    }

    private native double nativeGetVideoFrameRate(String obj);

    public void setEnableLocalStorage(boolean enabled) {
        this.enableLocalStorage = enabled;
    }

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }

    @Override
    public int _pausePlay(String playerID) {
        return nativePausePlay(playerID);
    }

    @Override
    public int _release(String playerID) {
        return nativeRelease(playerID);
    }

    @Override
    public int _resumePlay(String playerID) {
        return nativeResumePlay(playerID);
    }

    @Override
    public int _seekTo(String playerID, long milliSeconds, int lTrackIndex, int lScaleType, long uKeyeFrameTime) {
        return nativeSeekTo(playerID, milliSeconds, lTrackIndex, lScaleType, uKeyeFrameTime);
    }

    @Override
    public int _setObjectParams(String playerID, int id, long param1, long param2, Object object) {
        return nativeSetObjectParams(playerID, id, param1, param2, object);
    }

    @Override
    public int _setParams(String playerID, int id, long param1, long param2, String str) {
        return nativeSetParams(playerID, id, param1, param2, str);
    }

    @Override
    public int _setVolume(String playerID, int leftVolume) {
        return nativeSetVolume(playerID, leftVolume);
    }

    @Override
    public int _startPlay(String playerID, String path, boolean mIsLooping) {
        // Without a processor the path is used unchanged.
        if (mUrlProcessor != null) {
            UrlResult ret = mUrlProcessor.processUrl(path);
            // Any nonzero code aborts the start: the error listener gets the code and details, and
            // the same code is returned without calling native start.
            if (ret.code != 0) {
                if (errorListener != null) {
                    errorListener.onError(ret.code, ret.detail1, ret.detail2, ret.desc);
                }
                return ret.code;
            } else {
                // On success the processed finalUrl replaces the caller's path for the steps
                // below.
                path = ret.finalUrl;
            }
        }
        setParams(path, false);
        // The net cache is configured only when the path starts with "#PLSEXTM3U" or local storage
        // was enabled; a null path skips it.
        if (path != null && (path.startsWith("#PLSEXTM3U") || enableLocalStorage)) {
            setDataSource(path);
        }
        // Native start is given the base field mUrl, not the local path variable.
        return nativeStartPlay(playerID, mUrl, mIsLooping);
    }

    @Override
    public int _stopPlay(String playerID) {
        return nativeStopPlay(playerID);
    }

    @Override
    public int _surfaceCreated(String playerID, Surface mSurface, int width, int height) {
        return nativeSurfaceCreated(playerID, mSurface, width, height);
    }

    @Override
    public int _surfaceDestroyed(String playerID, Surface mSurface) {
        return nativeSurfaceDestroyed(playerID, mSurface);
    }

    /**
     * Pushes net-cache settings from remote config into the native core; path is only logged, and
     * the result is always 0.
     */
    private int setDataSource(String path) {
        LogProxy.i(TAG, "[PlayTrack]setDataSource, enter, path=" + path);

        // Timeout values are read from config on each call and passed to native as strings without
        // parsing, with defaults "6,6", "6" and "12".
        String key_timeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "key_timeout", "6,6");
        String cdn_timeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "cdn_timeout", "6");
        String cdn_read_timeout = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "cdn_read_timeout", "12");
        this.nativeSetNetCacheProperty(getKey(), TYPE_TIMEOUT_KEY, key_timeout);
        this.nativeSetNetCacheProperty(getKey(), TYPE_TIMEOUT_CDN, cdn_timeout);
        this.nativeSetNetCacheProperty(getKey(), TYPE_TIMEOUT_CDN_READ, cdn_read_timeout);

        // diskSize stays 0 if the config is empty or not an integer, which turns local storage off
        // below.
        int diskSize = 0;
        String maxDiskSizeStr = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(), "netcache_disksize", "0");
        if (!TextUtils.isEmpty(maxDiskSizeStr)) {
            try {
                diskSize = Integer.parseInt(maxDiskSizeStr);
            } catch (Exception e) {
                LogProxy.e(TAG, e);
            }
        }
        // Both the caller flag and a positive disk size are needed: enableLocalStorage true with
        // netcache_disksize "0" gives 0, while "100" gives 1.
        int localStorage = (enableLocalStorage && diskSize > 0) ? 1 : 0;

        //开启Https缓存
        String isHttpsNetcacheEnable = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(), "enable_https_netcache", "1");
        nativeSetNetCacheProperty(getKey(), UPLAYER_PROPERTY_TYPE_ENABLE_HTTPS_NETCACHE, isHttpsNetcacheEnable);

        // param1 1 switches the VOD net cache on before the local-storage settings are sent.
        _setParams(getKey(), MFNativeParamCode.MF_PARAM_SET_VOD_NETCACHE, 1, 0, null);

        // The config value is taken as seconds and sent in milliseconds, e.g. "60" becomes 60000;
        // an absent or unparsable value leaves 0.
        int enable_local_storage_with_max_duration = 0;
        try {
            String maxDuration = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(), "enable_local_storage_with_max_duration", null);
            if (maxDuration != null) {
                enable_local_storage_with_max_duration = Integer.parseInt(maxDuration) * 1000;
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        //开启定长存储
        _setParams(getKey(), MFNativeParamCode.MF_PARAM_SET_VOD_ENABLE_LOCAL_STORAGE, localStorage, enable_local_storage_with_max_duration, null);

        LogProxy.i(TAG, "[PlayTrack]setDataSource, path=" + path);
        return 0;
    }

    //native函数
    private native String nativeCreatePlayer();
    private native int nativePausePlay(String playerID);
    private native int nativeRelease(String playerID);
    private native int nativeResumePlay(String playerID);
    private native int nativeSeekTo(String playerID, long milliSeconds, int lTrackIndex, int lScaleType, long uKeyeFrameTime);
    private native int nativeSetObjectParams(String playerID, int id, long param1, long param2, Object object);
    private native int nativeSetParams(String playerID, int id, long param1, long param2, String str);
    private native int nativeSetVolume(String playerID, int leftVolume);
    private native int nativeStartPlay(String playerID, String path, boolean mIsLooping);
    private native int nativeStepByDuration(String playerID, int arg1, long arg2, boolean arg3, long arg4);
    private native int nativeStopPlay(String playerID);
    private native int nativeSurfaceCreated(String playerID, Surface mSurface, int width, int height);
    private native int nativeSurfaceDestroyed(String playerID, Surface mSurface);
    private native void nativeSetNetCacheProperty(String playerID, int type, String value);

    /**
     * Passes the start position straight to native param MF_PARAM_POSITION_WHILE_START; it has no
     * effect unless called before playback starts.
     */
    public void setPosWhileStart(long posWhileStart) {
        _setParams(getKey(), MFNativeParamCode.MF_PARAM_POSITION_WHILE_START, posWhileStart, 0, null);
    }

    /**
     * code 0 means success; any other code is reported as an error with detail1, detail2 and desc.
     * Fields start as 0 and empty strings.
     */
    public static class UrlResult {
        public int detail2 = 0;
        public int detail1 = 0;
        public int code = 0;
        public String desc = "";
        public String finalUrl = "";
    }

    /**
     * Null by default, so _startPlay uses the path as given.
     */
    private IVideoUrlPreProcessor mUrlProcessor;

    public void setVideoUrlProcessor(IVideoUrlPreProcessor processor) {
        mUrlProcessor = processor;
    }

    /**
     * Called once per _startPlay with the raw path; the returned UrlResult must not be null, since
     * its code is read directly.
     */
    public interface IVideoUrlPreProcessor {
        UrlResult processUrl(String url);
    }
}
