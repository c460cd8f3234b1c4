/*
 * Wraps one BaseMediaPlayer behind the IPlayer API: it registers itself as every player callback,
 * keeps a small state machine in mCurrentState and mTargetState, and passes each event on to
 * PlayEventListener and PlayStatisticListener lists. playVideo stops the old session and builds or
 * requests an SdkVideoInfo; onGetVideoInfoSuccess loads it into the player, pushes the timeout and
 * property map, and then runs the pending-start interceptors on the main thread, ending in
 * start(). Start, seek, loading, data-source switch, completion and error each run through a
 * RealInterceptionChain: registered interceptors come first and a built-in step is added last.
 * Late async results are dropped once the state is STOPPED or RELEASED, and stop, release and the
 * two video-info results are synchronized on this instance.
 */
package com.youku.playerservice;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.nativeplayer.Profile;
import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.uplayer.AssSubtitle;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnLoadingStatusListenerNoTrack;
import com.alipay.uplayer.OnNetworkSpeedPerMinute;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.youku.playerservice.data.BitStream;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.player.BaseMediaPlayer;
import com.youku.playerservice.player.IPlayer;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.util.ListUtils;
import com.youku.playerservice.util.TLogUtil;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.PreVideoSegs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Is its own listener for every BaseMediaPlayer callback, so each native event first reaches a
 * method below and is then copied to the registered listeners. State changes happen here, before
 * listeners are told.
 */
public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, IPlayer {
    public static String TAG = "BasePlayerImpl";

    /**
     * Values for mReleaseState. stop and releaseInternal write them only when they find the player
     * in STATE_BUFFERING: SEEKING_RELEASE if a seek was in progress, BUFFERING_RELEASE otherwise.
     * In any other state the field keeps its last value. getReleaseState exposes it.
     */
    public static final int NOLOADING_RELEASE = 0;
    public static final int SEEKING_RELEASE = 1;
    public static final int BUFFERING_RELEASE = 2;

    public int mReleaseState = NOLOADING_RELEASE;

    /**
     * Set by playVideoInternal before any video info arrives. onGetVideoInfoSuccess reads its file
     * type when setting the data source, so a success callback before the first playVideo would
     * fail on null.
     */
    protected PlayVideoInfo mPlayVideoInfo;
    /**
     * Replaced on each play that goes through the request path. The next playVideoInternal cancels
     * it first, so a slow answer for an old vid is not used for a new one.
     */
    protected IVideoInfoRequest mVideoInfoRequest;

    private BaseMediaPlayer mMediaPlayer;
    private OnCombineVideoListener mOnCombineVideoListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;

    /**
     * Both lists are CopyOnWriteArrayList instances created in the constructor. The many for-each
     * fan-outs below therefore iterate a snapshot, and a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException.
     */
    private List<PlayEventListener> mPlayEventListeners;
    private List<PlayStatisticListener> mPlayStatisticListeners;

    /**
     * Plain lists of registered interceptors. Every method that runs a chain copies one of them
     * into a fresh list and appends its own built-in step at the end. The stored lists are never
     * changed by a run, and the built-in step always sits after every registered one.
     */
    private List<Interceptor<Void>> mPendingStartInterceptors = new ArrayList<>();
    private List<Interceptor<Void>> mStartLoadingInterceptors = new ArrayList<>();
    private List<Interceptor<Integer>> mSwitchDataSourceInterceptors = new ArrayList<>();
    private List<Interceptor<Void>> mCompleteInterceptors = new ArrayList<>();

    /**
     * Stays 0.0 until setPlaySpeed stores a value. onQualityChangeSuccess treats 0 as "never set"
     * and only then skips re-applying the speed to the player.
     */
    private double mPlaySpeed;
    /**
     * Set to true inside the seek interceptor. It is cleared by onSeekComplete, onRealVideoStart,
     * stop and releaseInternal. While it is true, onCurrentPositionUpdate discards positions, and
     * stop or release records SEEKING_RELEASE.
     */
    private boolean isSeeking;
    private boolean enableSEI;
    /**
     * Starts as an empty SdkVideoInfo so that getters used before the first play, such as
     * getDuration and onVideoSizeChanged, have an object to read. It is replaced by the
     * direct-play path, by a successful request, or by the info inside a request error.
     */
    private SdkVideoInfo mVideoInfo;
    /**
     * Every use in this class is wrapped in a null check, so timing hooks are simply skipped when
     * it is null.
     */
    private PlayTimeTrack mPlayTimeTrack;
    /**
     * Bound to the main looper. destroy removes all of its pending callbacks and messages.
     */
    private Handler mPlayerHandler;
    private Context mContext;
    private PlayerConfig mPlayerConfig;
    /**
     * Cleared at the start of every playVideoInternal and set only in onRealVideoStart.
     * realStarted() therefore reports whether the current request has reached the main video yet.
     */
    private boolean realStarted;


    /**
     * The order matters: the media player must exist before addListener wires callbacks to it. The
     * data source processor and player mode are set on that same instance. playerConfig is
     * dereferenced right away for its user agent and player mode, so it must not be null.
     */
    public BasePlayerImpl(Context context, PlayerConfig playerConfig) {
        mPlayEventListeners = new CopyOnWriteArrayList<>();
        mPlayStatisticListeners = new CopyOnWriteArrayList<>();
        mVideoInfo = new SdkVideoInfo();
        mPlayerHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mPlayerConfig = playerConfig;
        mMediaPlayer = new BaseMediaPlayer();
        mMediaPlayer.setPlayerConfig(mPlayerConfig);
        Profile.initProfile("YoukuNativePlayer", playerConfig.getUserAgent(), context);
        addListener();
        mMediaPlayer.setDataSourceProcessor(new DefaultDataSourceProcessor());
        mMediaPlayer.setPlayerMode(playerConfig.getPlayerMode());
    }

    /**
     * Registers this object for each player event. Loading without tracking and per-minute network
     * speed have no matching interface on this class, so they get small anonymous adapters. The
     * adapters forward to onNoTrackStartLoading and onNoTrackEndLoading, or turn the speed
     * callbacks into onInfo calls.
     */
    private void addListener() {
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnRealVideoCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCurrentPositionUpdateListener(this);
        mMediaPlayer.setOnScreenShotFinishListener(this);
        mMediaPlayer.setOnCombineVideoListener(this);
        mMediaPlayer.setOnADPlayListener(this);
        mMediaPlayer.setOnPostADPlayListener(this);
        mMediaPlayer.setOnADCountListener(this);
        mMediaPlayer.setOnMidADPlayListener(this);
        mMediaPlayer.setOnRealVideoStartListener(this);
        mMediaPlayer.setOnLoadingStatusListener(this);
        mMediaPlayer.setOnLoadingStatusListenerNoTrack(new OnLoadingStatusListenerNoTrack() {
            @Override
            public final void onStartLoading() {
                BasePlayerImpl.this.onNoTrackStartLoading();
            }

            @Override
            public final void onEndLoading() {
                BasePlayerImpl.this.onNoTrackEndLoading();
            }
        });
        mMediaPlayer.setOnTimeOutListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnNetworkSpeedListener(this);
        mMediaPlayer.setOnNetworkSpeedPerMinute(new OnNetworkSpeedPerMinute() {
            @Override
            public final void onNetWorkSpeed(Object speed) {
                // Each of the three speed callbacks reaches statistic listeners only, as a
                // five-argument onInfo with its own fixed code. Only the speed object or the
                // integer reaches the listeners; onNetWorkIncome passes the index and leaves out
                // incomeSpeed.
                for (PlayStatisticListener statisticListener : mPlayStatisticListeners) {
                    statisticListener.onInfo(60002, 0, 0, speed, 0);
                }
            }

            @Override
            public final void onNetWorkIncome(int index, int incomeSpeed) {
                for (PlayStatisticListener statisticListener : mPlayStatisticListeners) {
                    statisticListener.onInfo(60001, index, 0, null, 0);
                }
            }

            @Override
            public final void onSpeedUpdate(int speed) {
                for (PlayStatisticListener statisticListener : mPlayStatisticListeners) {
                    statisticListener.onInfo(2300, speed, 0, null, 0);
                }
            }
        });
        mMediaPlayer.setOnPlayHeartListener(this);
        mMediaPlayer.setOnVideoIndexUpdateListener(this);
        mMediaPlayer.setOnVideoRealIpUpdateListener(this);
        mMediaPlayer.setOnConnectDelayListener(this);
        mMediaPlayer.setOnQualityChangeListener(this);
        mMediaPlayer.setOnHttp302DelayListener(this);
        mMediaPlayer.setOnIsInitialListener(this);
        mMediaPlayer.setOnDropVideoFramesListener(this);
        mMediaPlayer.setOnVideoRealIpUpdateListener(this);
        mMediaPlayer.setOnNetworkErrorListener(this);
        mMediaPlayer.setOnPreLoadPlayListener(this);
        mMediaPlayer.setOnVideoCurrentIndexUpdateListener(this);
        mMediaPlayer.setOnCdnSwitchListener(this);
        mMediaPlayer.setOnCpuUsageListener(this);
        mMediaPlayer.setOnSliceUpdateListener(this);
        mMediaPlayer.setOnSubtitleListener(this);
    }

    // 切换音轨
    private BitStream changeBitStreamLanguage(SdkVideoInfo videoInfo, String audioLang, int quality) {
        // Picks the stream for a new audio language. Streams with another language, or of quality
        // type 9, are skipped. An exact quality match wins at once. Otherwise the stream whose
        // QualityWeight differs least from the requested quality's weight is kept; strict
        // less-than means the earlier stream wins a tie. A gap not below QUALITY_WEIGHT_MAX_GAP
        // never qualifies. For example, with weights 10 requested and 8, 13 available, the gaps
        // are 2 and 3, so the first is chosen. It returns null for an empty list or no match.
        // audioLang must be non-null because equals is called on it.
        List<BitStream> bitStreamList = videoInfo.getBitStreamList();
        if (!ListUtils.isEmpty(bitStreamList)) {
            int weightGap = SdkVideoInfo.QUALITY_WEIGHT_MAX_GAP;
            BitStream matchBS = null;
            for (BitStream bs : bitStreamList) {
                if (!audioLang.equals(bs.getAudioLang()) || bs.getQualityType() == 9) {
                    continue;
                }
                if (bs.getQualityType() == quality) {
                    matchBS = bs;
                    break;
                } else {
                    int curWeight = Math.abs(SdkVideoInfo.QualityWeight.getQualityWeight(bs.getQualityType()).weight -
                            SdkVideoInfo.QualityWeight.getQualityWeight(quality).weight);
                    if (curWeight < weightGap) {
                        weightGap = curWeight;
                        matchBS = bs;
                    }
                }
            }
            return matchBS;
        }
        return null;
    }

    /**
     * 获取点播后播视频url
     */
    private String getAfterVideoUrl(PreVideoSegs vs) {
        // Returns the post-roll segment URL, preferring the CDN URL and falling back to rtmp_url
        // when the CDN URL is null or empty. The fallback is returned as it is, so it can itself
        // be null or empty. A missing segment gives an empty string.
        if (vs == null) {
            return "";
        }

        if (!TextUtils.isEmpty(vs.cdn_url)) {
            return vs.cdn_url;
        }

        return vs.rtmp_url;
    }

    /**
     * Hook for subclasses. When it returns true (and the request is not marked as cached),
     * playVideoInternal returns right after creating the request object, without fetching
     * anything. Here it always returns false.
     */
    protected boolean isUseGoPlayCacheManager(PlayVideoInfo playVideoInfo) {
        return false;// 是否需要先查看是否有预缓存
    }

    /**
     * Hook for subclasses. When it returns true, playVideoInternal stops after creating
     * mVideoInfoRequest and leaves the fetch to the overriding class. Here it always returns
     * false.
     */
    public boolean isPreloadStrategy(PlayVideoInfo playVideoInfo) {
        return false;// 是否预加载
    }

    /**
     * Starts a new session. It moves both states to INITIALIZED, clears realStarted, cancels any
     * earlier request and tells listeners about the new request. It then either builds video info
     * locally and reports success at once, or issues an UPS request whose callback reports success
     * or failure later.
     */
    private void playVideoInternal(final PlayVideoInfo playVideoInfo) {
        LogUtils.debug4(TAG, "playVideoInternal, vid=" + playVideoInfo.vid);
        TLogUtil.playLog("playVideoInternal:" + playVideoInfo.vid);
        mCurrentState = STATE_INITIALIZED;
        mTargetState = STATE_INITIALIZED;
        realStarted = false;
        mPlayVideoInfo = playVideoInfo;
        if (mVideoInfoRequest != null) {
            mVideoInfoRequest.cancel();//再次播放，取消上次的请求
        }
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onNewRequest(playVideoInfo);
        }
        // Direct path: no network request. A URL builds a URL-backed SdkVideoInfo with anti-theft
        // keys and a DRM key; otherwise a segment list builds a segment-backed one. If neither is
        // present, the previous mVideoInfo is kept and only overwritten with this request's
        // metadata. Success is reported synchronously on the caller's thread.
        if (playVideoInfo.isPlayDirectly()) {
            LogUtils.debug4(TAG, "StartPlayTrack ups预缓存起播");
            if (playVideoInfo.getUrl() != null) {
                mVideoInfo = new SdkVideoInfo(playVideoInfo.getUrl(), playVideoInfo.wrapUrlToM3U8);
                mVideoInfo.antiTheaftBean.ckey = playVideoInfo.getCkey();
                mVideoInfo.antiTheaftBean.psid = playVideoInfo.getPsid();
                mVideoInfo.setCurrentQuality(playVideoInfo.getRequestQuality());
                mVideoInfo.setDirectUrlDrmKey(playVideoInfo.getDrmKey());
            } else if (playVideoInfo.getStreamSegList() != null) {
                mVideoInfo = new SdkVideoInfo(
                        playVideoInfo.getStreamSegList(), playVideoInfo.getSegsTotalVideoMilliSeconds(), playVideoInfo.getStartTime());
                mVideoInfo.setCurrentQuality(playVideoInfo.getRequestQuality());
            }
            // A negative point leaves the progress untouched, so 0 is a valid start point but -1
            // means "no preset position".
            if (playVideoInfo.getPoint() >= 0) {
                mVideoInfo.setProgress(playVideoInfo.getPoint());
            }
            mVideoInfo.setPlayVideoInfo(playVideoInfo);
            mVideoInfo.setTitle(playVideoInfo.getTitle());
            mVideoInfo.setVid(playVideoInfo.getVid());
            mVideoInfo.setShowId(playVideoInfo.getShowId());
            // Only play type 4 marks the stream as HLS. Every other type clears the flag, which
            // also resets a value left over from a reused mVideoInfo.
            mVideoInfo.setHLS(playVideoInfo.getPlayType() == 4 ? true : false);
            mVideoInfo.setIsPanorama(playVideoInfo.panorama);
            // The start and end of the UPS timing are logged back to back, because no request is
            // made on this path.
            if (mPlayTimeTrack != null) {
                mPlayTimeTrack.onStartReqUps();
                mPlayTimeTrack.onEndReqUps();
            }
            onGetVideoInfoSuccess(mVideoInfo);
            return;
        }
        // The request object is created before the preload and cache hooks run, so
        // getVideoInfoRequest returns it even when a hook ends the method early.
        mVideoInfoRequest = new UpsVideoInfoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
        //预加载判断
        if (isPreloadStrategy(playVideoInfo)) {
            return;
        }
        //预缓存判断
        if (!playVideoInfo.isCache() && isUseGoPlayCacheManager(playVideoInfo)) {
            LogUtils.debug4(TAG, "playVideoInternal,  UseGoPlayCacheManager");
            return;
        }

        if (mPlayTimeTrack != null) {
            mPlayTimeTrack.onRequestVideo();
        }
        LogUtils.debug4(TAG, "playVideoInternal, call getUpsDataAndPlay");
        // With the remote flag on, the fetch is handed to mMediaPlayer.prepare as a Runnable
        // instead of running on the caller's thread. The lambda captures the field
        // mVideoInfoRequest, so it uses whatever the field holds when it runs.
        if (ConfigUtils.getConfigBoolean("beevideo_android_async_ups", false)) {
            mMediaPlayer.prepare(new Runnable() {
                @Override
                public final void run() {
                    BasePlayerImpl.this.getUpsDataAndPlay(mVideoInfoRequest, playVideoInfo);
                }
            });
        } else {
            getUpsDataAndPlay(mVideoInfoRequest, playVideoInfo);
        }
    }


    /**
     * Bridges the request callbacks into this class. Success and failure go to the synchronized
     * onGetVideoInfoSuccess and onGetVideoInfoFailed, which drop the result if stop or release
     * happened while the request was in flight. onStat only copies UPS timing into mPlayTimeTrack.
     */
    private void getUpsDataAndPlay(IVideoInfoRequest videoInfoRequest, PlayVideoInfo playVideoInfo) {
        videoInfoRequest.request(playVideoInfo, new IVideoInfoRequest.Callback() {

            @Override
            public final void onStat(ConnectStat connectStat) {
                if (mPlayTimeTrack != null) {
                    mPlayTimeTrack.mUpsTimeTraceBean = connectStat.mUpsTimeTraceBean;
                }
            }

            @Override
            public final void onSuccess(SdkVideoInfo videoInfo) {
                onGetVideoInfoSuccess(videoInfo);
            }

            @Override
            public final void onFailure(VideoRequestError error) {
                onGetVideoInfoFailed(error);
            }
        });
    }

    /**
     * Fills mPlayerTimeout with native player properties and passes the whole map to
     * mMediaPlayer.setPropertyTimeout. It fills keys 1–3 for cached local ads, 62 for heartbeat
     * sampling, 63 for adaptive speed testing and 91 from the config extras. Feeds mode skips
     * everything, including the final push. Entries are only overwritten, never removed, so a key
     * set by an earlier play stays in the map.
     */
    private void setPlayerTimeout() {
        if (isFeedsMode()) {
            return;
        }

        //本地Ad请求超时修改代码
        if (getPlayVideoInfo() != null && "local".equals(mVideoInfo.getPlayType())) {//本地播放
            if (mVideoInfo != null && mVideoInfo.isCached() && !mVideoInfo.isDownloading()) {
                String key_timeout_local_ad = OrangeConfigProxy.getInstance().getConfig(
                        OrangeNamespaceConfig.getNetworkRetryConfig(mVideoInfo.isHLS()), "key_timeout_local_ad", "1");

                String cdn_timeout_local_ad = OrangeConfigProxy.getInstance().getConfig(
                        OrangeNamespaceConfig.getNetworkRetryConfig(mVideoInfo.isHLS()), "cdn_timeout_local_ad", "1");

                String cdn_read_timeout_local_ad = OrangeConfigProxy.getInstance().getConfig(
                        OrangeNamespaceConfig.getNetworkRetryConfig(mVideoInfo.isHLS()), "cdn_read_timeout_local_ad", "1");
                mPlayerTimeout.put(1, key_timeout_local_ad);//local pre_ad
                mPlayerTimeout.put(2, cdn_timeout_local_ad);
                mPlayerTimeout.put(3, cdn_read_timeout_local_ad);
                LogUtils.debug4(TAG, "local cached pre_ad key_timeout" + key_timeout_local_ad + "  cdn_timeout--"
                        + cdn_timeout_local_ad + "cdn_read_timeout" + cdn_read_timeout_local_ad);
            }
        }
        //---主要为了统计使用,播放心跳的抽样-----
        boolean isOpen = false;
        // A NullPointerException from the sampling check is caught and leaves the flag false, so
        // key 62 becomes "0" instead of aborting the setup.
        try {
            isOpen = VpmProxy.statCheckSampled("vpm", "playHeartbeat");
        } catch (NullPointerException e) {
        	e.printStackTrace();
        }

        mPlayerTimeout.put(62, isOpen ? "1" : "0");

        // Key 63 is written only when a Context was supplied. Without one, whatever value key 63
        // already had stays in the map.
        if (null != mContext) {
            //自适应测速 分用户放开，整体下载速率测试
            int[] userBuckets = parseAdaptiveSpeedConfig(OrangeConfigProxy.getInstance().getConfig(
                    OrangeNamespaceConfig.getNetworkRetryConfig(mVideoInfo.isHLS()), "enabled_user_buckets_v2", null));
            // The list-style bucket config takes priority. If it is absent or any entry fails to
            // parse, parseAdaptiveSpeedConfig returns null and the older single-percentage config
            // is used instead.
            if (userBuckets != null) {// 如果开启精准控制，优先使用
                String hit = hitAdaptiveSpeed(UtProxy.getInstance().getUtdid(), userBuckets);
                LogUtils.debug4(TAG, "hitAdaptiveSpeedV2:" + hit);
                mPlayerTimeout.put(63, hit);
            } else {
                String hitUserBuckets = OrangeConfigProxy.getInstance().getConfig(
                        OrangeNamespaceConfig.getNetworkRetryConfig(mVideoInfo.isHLS()), "enabled_user_buckets", "0");
                // A non-numeric percentage is logged and treated as 0, which makes
                // hitAdaptiveSpeed return "0".
                int hitBuckets = 0;
                try {
                    hitBuckets = Integer.parseInt(hitUserBuckets);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String hit = hitAdaptiveSpeed(UtProxy.getInstance().getUtdid(), hitBuckets);
                LogUtils.debug4(TAG, "hitAdaptiveSpeed:" + hit);
                mPlayerTimeout.put(63, hit);
            }
        }

        // Reads the buffer-report flag from the player config extras, defaulting to "0".
        // getPlayerConfig() must therefore have non-null extras.
        mPlayerTimeout.put(91, getPlayerConfig().getExtras().getString("ENABLE_REPORT_BUFFERSET", "0"));

        mMediaPlayer.setPropertyTimeout(mPlayerTimeout);
    }

    /**
     * Splits a comma-separated list of bucket numbers, for example "1,5" into [1, 5]. Entries are
     * not trimmed, so "1, 5" fails on " 5". One bad entry makes the whole result null rather than
     * a partial array.
     */
    private int[] parseAdaptiveSpeedConfig(String hitUserBuckets) {
        if (hitUserBuckets != null) {
            try {
                String[] split = hitUserBuckets.split(",");
                int[] splitTags = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    splitTags[i] = Integer.parseInt(split[i]);
                }
                return splitTags;
            } catch (NumberFormatException e) {
                // 配置格式错误时返回null
            }
        }
        return null;
    }

    //自适应下载速率灰度方案区分用户buket
    private String hitAdaptiveSpeed(String userId, int hitUserBuckets) {
        // Turns a percentage into a threshold over 64 character slots: 50 gives 50 * 64 / 100 =
        // 32, and 100 gives 64. The fourth character from the end of the user id is looked up in
        // the 64-character alphabet. Index 0 ('A') is below 32 and hits; index 32 ('g') misses. A
        // percentage of 0 or less, an id of 4 characters or fewer, or a character outside the
        // alphabet (index -1) returns "0".
        int hits = 0;
        if (hitUserBuckets > 0) {
            hits = hitUserBuckets * 64 / 100;
        } else {
            hits = 0;
        }

        if (userId != null && userId.length() > 4 && hits > 0) {
            String local = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
            int tag = local.indexOf(userId.charAt(userId.length() - 4));
            if (tag >= 0 && tag < hits) {
                return "1";
            }
        }
        return "0";
    }

    private String hitAdaptiveSpeed(String userId, int[] hitUserBuckets) {
        // Splits users into ten buckets using the fourth character from the end of the id. Its
        // alphabet index (0–63) taken modulo 10 is the bucket; for example 'Z' has index 25 and
        // falls in bucket 5, so the config "1,5" returns "1". Buckets 0–3 each cover seven
        // indexes, and 4–9 cover six. A character outside the alphabet gives index -1, and Java's
        // -1 % 10 is -1. This version accepts ids of exactly four characters.
        if (userId == null || userId.length() < 4) {
            return "0";
        }
        String local = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
        int tag = local.indexOf(userId.charAt(userId.length() - 4));
        int userBucket = tag % 10;
        if (hitUserBuckets != null) {
            for (int hitUserBucket : hitUserBuckets) {
                if (userBucket == hitUserBucket) {
                    return "1";
                }
            }
        }
        return "0";
    }

    /**
     * The request, error, network-error, seek and start registrations store nothing. The chains in
     * seekToInternal, startInternal and both onError methods therefore contain only their built-in
     * step.
     */
    @Override
    public void addRequestInterceptor(Interceptor<PlayVideoInfo> interceptor) {
    }

    @Override
    public void addErrorInterceptor(Interceptor<ErrorParam> interceptor) {
    }

    @Override
    public void addNetworkErrorInterceptor(Interceptor<ErrorParam> interceptor) {

    }

    @Override
    public void addSeekInterceptor(Interceptor<Integer> interceptor) {

    }

    @Override
    public void addStartInterceptor(Interceptor<Void> interceptor) {
    }

    /**
     * These run on the main thread after video info arrives and before the built-in step that
     * calls start(). set replaces all earlier pending-start interceptors with this single one.
     */
    @Override
    public void addPendingStartInterceptor(Interceptor<Void> interceptor) {
        mPendingStartInterceptors.add(interceptor);
    }

    @Override
    public void setPendingStartInterceptor(Interceptor<Void> interceptor) {
        mPendingStartInterceptors.clear();
        mPendingStartInterceptors.add(interceptor);
    }

    @Override
    public void addStartLoadingInterceptor(Interceptor<Void> interceptor) {
        // Shared by onStartLoading and onNoTrackStartLoading. Both run these before their own
        // step.
        mStartLoadingInterceptors.add(interceptor);
    }

    @Override
    public void addSwitchDataSourceInterceptor(Interceptor<Integer> interceptor) {
        // Run before switchDataSource builds and applies the new URL. The chain carries -1 as its
        // value.
        mSwitchDataSourceInterceptors.add(interceptor);
    }

    @Override
    public void addCompleteInterceptor(Interceptor<Void> interceptor) {
        // Run before the built-in completion step that stops playback and notifies listeners.
        mCompleteInterceptors.add(interceptor);
    }

    @Override
    public void addFirstPlayEventListener(PlayEventListener listener) {
        // Inserted at index 0, so this listener is called before all listeners already registered,
        // in every fan-out.
        mPlayEventListeners.add(0, listener);
    }

    @Override
    public void addPlayEventListener(PlayEventListener listener) {
        // Only this method and setPlayEventListener reject null. addFirstPlayEventListener and the
        // statistic-listener methods add whatever they are given.
        if (listener != null) {
            mPlayEventListeners.add(listener);
        } else {
            LogUtils.error6(TAG, "error! addPlayEventListener() playEventListener == null ");
        }
    }

    @Override
    public void setPlayEventListener(PlayEventListener listener) {
        // Clears every event listener, including ones added with addFirstPlayEventListener, before
        // adding this one. A null argument leaves the list unchanged.
        if (listener != null) {
            mPlayEventListeners.clear();
            mPlayEventListeners.add(listener);
        } else {
            LogUtils.error6(TAG, "error! addPlayEventListener() playEventListener == null ");
        }
    }

    @Override
    public void addPlayStatisticListener(PlayStatisticListener playStatisticListener) {
        mPlayStatisticListeners.add(playStatisticListener);
    }

    @Override
    public void setPlayStatisticListener(PlayStatisticListener playStatisticListener) {
        // Replaces every statistic listener with this one. Unlike setPlayEventListener it does not
        // check for null.
        mPlayStatisticListeners.clear();
        mPlayStatisticListeners.add(playStatisticListener);
    }

    @Override
    public void addAfterVideoUrl(int owner) {
        //添加后播
        this.addAfterVideoInfo(owner);
    }

    @Override
    public void addProperty(Integer key, String value) {
        // Passes the property straight to the native player. Unlike mPlayerTimeout, nothing is
        // stored here, so setPlayerTimeout does not send it again.
        if (mMediaPlayer != null) {
            mMediaPlayer.addProperty(key, value);
        }
    }

    @Override
    public void playVideo(PlayVideoInfo playVideoInfo) {
        // A missing request or an empty vid is rejected before stop(), so a bad call leaves the
        // current playback running.
        if (playVideoInfo == null || TextUtils.isEmpty(playVideoInfo.vid)) {
            LogUtils.error6(TAG, "playVideo Error, invalid playVideoInfo");
            return;
        }
        // A request without a language inherits the last language chosen with changeLanguage.
        // mLanguage is null until then.
        if (TextUtils.isEmpty(playVideoInfo.languageCode)) {
            playVideoInfo.setLanguageCode(mLanguage);
        }

        LogUtils.debug4(TAG, "playVideo, call stop first");
        // Stopping first moves an active session to STOPPED. Results from its pending request or
        // player callbacks that check for STOPPED are then dropped. playVideoInternal then moves
        // the state to INITIALIZED for the new request.
        stop();
        LogUtils.debug4(TAG, "playVideo, call stop finished");
        playVideoInternal(playVideoInfo);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public synchronized void onGetVideoInfoFailed(VideoRequestError error) {
        if (mCurrentState == STATE_STOPPED || mCurrentState == STATE_RELEASED) {
            LogUtils.debug4(TAG, "onGetVideoInfoFailed, 播放信息获取失败，二期播放器已被停止！");
            return;
        }
        if (error.getVideoInfo() != null) {
            mVideoInfo = error.getVideoInfo();
        }
        mCurrentState = STATE_ERROR;// 设置为获取失败状态
        mTargetState = STATE_ERROR;// 设置为获取失败状态
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onGetVideoInfoFailed(error);
        }
    }


    @Override
    public void notifyGetVideoInfoFailed(VideoRequestError videoRequestError) {
        LogUtils.debug4(TAG, "播放信息获取失败");
        TLogUtil.playLog("播放信息获取失败");
        mCurrentState = STATE_ERROR;// 设置为获取失败状态
        mTargetState = STATE_ERROR;// 设置为获取失败状态
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onGetVideoInfoFailed(videoRequestError);
        }
    }


    @Override
    public synchronized void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        LogUtils.debug4(TAG, "onGetVideoInfoSuccess, videoInfo=" + videoInfo);
        TLogUtil.playLog("onGetVideoInfoSuccess, videoInfo=" + videoInfo);
        if (mCurrentState == STATE_STOPPED || mCurrentState == STATE_RELEASED) {
            LogUtils.debug4(TAG, "onGetVideoInfoSuccess, but current state is stopped or released, mCurrentState=" + mCurrentState);
            return;
        }
        mVideoInfo = videoInfo;

        mMediaPlayer.setVideoInfo(mVideoInfo);
        // Needs mPlayVideoInfo, set in playVideoInternal, for the file type. The HLS, DRM and
        // panorama flags come from the new mVideoInfo, which is why it is assigned first.
        mMediaPlayer.setDataSource(mVideoInfo.isHLS(), mVideoInfo.isDRMVideo(), false, true, mVideoInfo.isPanorama(), mPlayVideoInfo.getFileType());
        mCurrentState = STATE_PREPARED;
        if (mPlayTimeTrack != null) {
            mPlayTimeTrack.onBeforeVideoInfoGetted();
        }

        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onGetVideoInfoSuccess(videoInfo);
        }

        // Runs after mVideoInfo is assigned, because setPlayerTimeout reads its HLS flag and play
        // type.
        setPlayerTimeout();
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Takes a snapshot of the pending-start interceptors as they are when the runnable
                // runs, not when success arrived.
                List<Interceptor<Void>> interceptors = new ArrayList<Interceptor<Void>>(mPendingStartInterceptors);
                interceptors.add(new Interceptor<Void>() {
                    @Override
                    public final void intercept( Chain<Void> chain) {
                        if (mPlayTimeTrack != null) {
                            mPlayTimeTrack.onVideoInfoGettedDone();
                        }
                        // The state is checked again here because the chain runs later on the main
                        // thread. A pause, stop or release issued in the meantime cancels the
                        // automatic start.
                        if (mCurrentState == STATE_STOPPED || mCurrentState == STATE_RELEASED || mCurrentState == STATE_PAUSED) {
                            LogUtils.debug4(TAG, "onGetVideoInfoSuccess, intercept, but current state is stopped or released or paused, do nothing!!, mCurrentState=" + mCurrentState);
                            return;
                        }
                        LogUtils.debug4(TAG, "onGetVideoInfoSuccess, intercept, call start()!!");
                        start();
                    }
                });
                new RealInterceptionChain<Void>(interceptors, 0).proceed();
            }
        });
    }

    /**
     * Schedules the post-roll for the current quality. afterVideoDuration is stored in whole
     * seconds via Math.round on a float: 15499 gives 15.499, which rounds to 15, and 15500 gives
     * 16. The player receives the unrounded float seconds. Nothing happens without post-roll data
     * for that quality.
     */
    public void addAfterVideoInfo(int owner) {

        if (mVideoInfo != null && mVideoInfo.hasAfterVideo()) {
            PreVideoSegs vs = mVideoInfo.getAfterVideoStreamSeg(mVideoInfo.getCurrentQuality());
            if (vs != null) {
                mVideoInfo.afterVideoDuration = Math.round((vs.total_milliseconds_video * 1.0f / 1000.0f));
                mMediaPlayer.setAfterVideoUrl(getAfterVideoUrl(vs), vs.total_milliseconds_video * 1.0f / 1000.0f, owner);
            }
        }
    }

    @Override
    public void onCdnSwitch() {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onCdnSwitch();
        }
    }


    @Override
    public void onCpuUsage(int intCpuRatio) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onCpuUsage(intCpuRatio);
        }
    }

    @Override
    public void onSubtitleUpdate(AssSubtitle assSubtitle) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onSubtitleUpdate(assSubtitle);
        }
    }

    /**
     * The four-argument form from the player is ignored here. Only the five-argument form is
     * passed on. Event listeners then receive it in the four-argument form, without the thread
     * value.
     */
    @Override
    public void onInfo(int arg1, int arg2, int arg3, Object obj) {

    }

    @Override
    public void onInfo(int arg1, int arg2, int arg3, Object obj, long native_MainThread) {
        LogUtils.error6(TAG, "onInfo, what=" + arg1 + ", arg1=" + arg2 + ", arg2=" + arg3 + ", obj=" + obj + ", native_MainThread=" + native_MainThread);
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onInfo(arg1, arg2, arg3, obj, native_MainThread);
        }
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onInfo(arg1, arg2, arg3, obj);
        }
    }

    @Override
    public void onVideoSliceStart(int duration, int checkDuration) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onVideoSliceStart(duration, checkDuration);
        }
    }

    @Override
    public void onVideoSliceEnd(int duration, int checkDuration) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onVideoSliceEnd(duration, checkDuration);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        LogUtils.debug4(TAG, "onVideoSizeChanged:" + width + "x" + height);
        TLogUtil.playLog("onVideoSizeChanged:" + width + "x" + height);

        // 音频片源不更新视频尺寸
        if (mVideoInfo.getCurrentQuality() == 9) {
            return;
        }

        mMediaPlayer.updateWidthAndHeight(width, height);
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onVideoSizeChanged(mediaPlayer, width, height);
        }
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onNotifyChangeVideoQuality();
        }
    }

    @Override
    public void onEndLoading(Object obj) {
        LogUtils.debug4(TAG, "onEndLoading");
        TLogUtil.playLog("onEndLoading");
        if (mCurrentState == STATE_STOPPED || mCurrentState == STATE_RELEASED) {
            LogUtils.error6(TAG, "onEndLoading in wrong state, mCurrentState=" + mCurrentState);
            return;
        }
        mCurrentState = mTargetState;
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onEndLoading(obj);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    /**
     * The states in which native statistics are read. PREPARING is not among them;
     * getDownloadSpeed adds it separately.
     */
    private boolean isPlayerActive() {
        return (mCurrentState == STATE_STARTED || mCurrentState == STATE_BUFFERING
                || mCurrentState == STATE_PAUSED || mCurrentState == STATE_ADPLAYING
                || mCurrentState == STATE_MIDADPLAYING);
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return (mCurrentState == STATE_PREPARING || mCurrentState == STATE_ADPLAYING ||
                mCurrentState == STATE_STARTED || mCurrentState == STATE_BUFFERING
                || mCurrentState == STATE_MIDADPLAYING);
    }

    @Override
    public void start() {
        LogUtils.debug4(TAG, "start");
        startInternal();
    }

    /**
     * PAUSED resumes to STARTED. PREPARED, RELEASED and STOPPED go to PREPARING, and the real
     * STARTED comes later from onRealVideoStart. Listeners are notified before mMediaPlayer.start,
     * so they see the new state. Every other state is only logged, so a second start while playing
     * does nothing.
     */
    private void startInternal() {
        LogUtils.debug4(TAG, "startInternal");
        List<Interceptor<Void>> interceptors = new ArrayList<Interceptor<Void>>();
        interceptors.add(new Interceptor<Void>() {
            @Override
            public final void intercept( Chain<Void> chain) {
                LogUtils.debug4(TAG, "start");
                TLogUtil.playLog("start");
                if (mCurrentState == STATE_PAUSED) {
                    mCurrentState = STATE_STARTED;
                    mTargetState = STATE_STARTED;
                    onStart();
                    mMediaPlayer.start();
                } else if (mCurrentState == STATE_PREPARED || mCurrentState == STATE_RELEASED || mCurrentState == STATE_STOPPED) {
                    mCurrentState = STATE_PREPARING;
                    mTargetState = STATE_PREPARING;
                    onPreparing();
                    mMediaPlayer.start();
                } else {
                    // 错误状态
                    LogUtils.error6(TAG, "start in wrong state, mCurrentState=" + mCurrentState + " mTargetState=" + mTargetState);
                }
            }
        });
        new RealInterceptionChain<Void>(interceptors, 0).proceed();
    }

    @Override
    public void pause() {
        pauseInternal();
    }

    /**
     * Pause is refused before playback exists (IDLE through PREPARED, plus ERROR) and after stop
     * or release. PREPARING is allowed with a log. Both states become PAUSED, which also stops a
     * pending start: the success chain's final step skips start() when it sees PAUSED.
     */
    private void pauseInternal() {
        LogUtils.debug4(TAG, "pauseInternal");
        TLogUtil.playLog("pause");
        if (mCurrentState == STATE_RELEASED || mCurrentState == STATE_STOPPED
                || mCurrentState == STATE_IDLE || mCurrentState == STATE_INITIALIZED
                || mCurrentState == STATE_ERROR || mCurrentState == STATE_PREPARED) {
            // 错误状态 DO NOTHING
            LogUtils.error6(TAG, "pause in wrong state, mCurrentState=" + mCurrentState);
            return;
        } else if (mCurrentState == STATE_PREPARING) {
            LogUtils.error6(TAG, "pauseInternal, is in preparing");
        }
        mCurrentState = STATE_PAUSED;
        mTargetState = STATE_PAUSED;
        onPause();
        mMediaPlayer.pause();
    }

    @Override
    public synchronized void stop() {
        LogUtils.debug4(TAG, "BasePlayerImpl, stop, mCurrentState=" + mCurrentState);
        TLogUtil.playLog("stop");
        int currentState = mCurrentState;
        if (currentState == STATE_BUFFERING) {
            if (isSeeking) {
                mReleaseState = SEEKING_RELEASE;
            } else {
                mReleaseState = BUFFERING_RELEASE;
            }
        }
        isSeeking = false;
        if (currentState != STATE_STOPPED && currentState != STATE_RELEASED && currentState != STATE_IDLE) {
            onRelease();
            if (mMediaPlayer.getVoiceStatus() == 0 && mCurrentState != STATE_MIDADPLAYING && mCurrentState != STATE_ADPLAYING) {
                mCurrentState = STATE_STOPPED;
                mTargetState = STATE_STOPPED;
                mMediaPlayer.stop();
                LogUtils.debug4(TAG, "正片播放时为静音状态，stop操作要恢复不静音");
                LogUtils.error6(TAG, "BasePlayerImpl, stop, really call stop");
            } else {
                mCurrentState = STATE_STOPPED;
                mTargetState = STATE_STOPPED;
                LogUtils.debug4(TAG, "BasePlayerImpl, stop, really call stop");
                mMediaPlayer.stop();
            }
        }
        LogUtils.debug4(TAG, "BasePlayerImpl, stop finished");
    }

    @Override
    public synchronized void release() {
        LogUtils.debug4(TAG, "BasePlayerImpl, release");
        releaseInternal();
        LogUtils.debug4(TAG, "BasePlayerImpl, release finished");
    }

    private void releaseInternal() {
        LogUtils.debug4(TAG, "BasePlayerImpl, releaseInternal, mCurrentState=" + mCurrentState);
        TLogUtil.playLog("release");
        int currentState = mCurrentState;
        if (currentState == STATE_BUFFERING) {
            mReleaseState = isSeeking ? SEEKING_RELEASE : BUFFERING_RELEASE;
        }
        isSeeking = false;
        if (currentState != STATE_RELEASED && currentState != STATE_IDLE) {
            onRelease();
            if (mMediaPlayer.getVoiceStatus() == 0 && mCurrentState != STATE_MIDADPLAYING && mCurrentState != STATE_ADPLAYING) {
                mCurrentState = STATE_RELEASED;
                mTargetState = STATE_RELEASED;
                LogUtils.debug4(TAG, "BasePlayerImpl, releaseInternal, really call release");
                mMediaPlayer.release();
                LogUtils.debug4(TAG, "静音状态，release操作要恢复不静音");
            } else {
                mCurrentState = STATE_RELEASED;
                mTargetState = STATE_RELEASED;
                LogUtils.debug4(TAG, "BasePlayerImpl, releaseInternal, really call release");
                mMediaPlayer.release();
            }
        }
        LogUtils.debug4(TAG, "BasePlayerImpl, releaseInternal finished");
    }

    @Override
    public void replay() {
        LogUtils.debug4(TAG, "replay");
        TLogUtil.playLog("replay");
        release();
        mVideoInfo.setProgress(0);
        onRePlay();
        start();
    }

    @Override
    public void seekTo(final int position) {
        seekToInternal(position);
    }

    /**
     * A wrong state is only logged; the chain still runs. The seek target is clamped at the
     * duration: a target at or past the end sets progress to the end and plays the post-roll (if
     * there is one and quality is not 9), or completes. For example, with duration 120000,
     * seekTo(120000) completes instead of seeking. Otherwise progress is set before any restart,
     * so a start from PAUSED, RELEASED or STOPPED uses the new position.
     */
    private void seekToInternal(final int position) {
        LogUtils.debug4(TAG, "seekTo " + position);
        TLogUtil.playLog("seekTo " + position);
        if (mCurrentState == STATE_IDLE || mCurrentState == STATE_INITIALIZED
                || mCurrentState == STATE_ERROR) {
            LogUtils.error6(TAG, "seekTo in wrong state, mCurrentState=" + mCurrentState);
        }

        List<Interceptor<Integer>> interceptors = new ArrayList<Interceptor<Integer>>();
        interceptors.add(new Interceptor<Integer>() {
            @Override
            public final void intercept( Chain<Integer> chain) {
                if (null == getVideoInfo()) {
                    LogUtils.error6(TAG, "videoInfo is null!");
                    return;
                }

                if (position >= getVideoInfo().getDuration()) {
                    getVideoInfo().setProgress(getVideoInfo().getDuration());
                    if (getVideoInfo().hasAfterVideo() && mVideoInfo.getCurrentQuality() != 9) {
                        mMediaPlayer.playPostAD();
                    } else {
                        onCompletion(null);
                    }
                    return;
                }

                getVideoInfo().setProgress(position);// 设置进度
                isSeeking = true;
                if (mCurrentState == STATE_PAUSED
                        || mCurrentState == STATE_RELEASED || mCurrentState == STATE_STOPPED) {
                    start();
                }
                onSeekTo();
                mMediaPlayer.seekTo(position);
            }
        });

        // The target position is passed as the chain's value.
        new RealInterceptionChain<>(interceptors, 0, Integer.valueOf(position)).proceed();
    }

    @Override
    public int getDuration() {
        if (mVideoInfo.getDuration() > mMediaPlayer.getDuration()) {
            return mVideoInfo.getDuration();
        }
        return mMediaPlayer.getDuration();
    }

    @Override
    public void changeLanguage(String language, String extra) {
        LogUtils.debug4(TAG, "changeVideoLanguage:" + language);
        TLogUtil.playLog("changeVideoLanguage:" + language);
        if (mVideoInfo.getCurrentBitStream() == null) {
            return;
        }
        mLanguage = language;
        onChangeLanguage(language, extra);
        release();
        int quality = mVideoInfo.getCurrentBitStream().getQualityType();
        int currentPosition = getCurrentPosition();
        mVideoInfo.setStartTime(currentPosition);
        BitStream bitStream = changeBitStreamLanguage(mVideoInfo, language, quality);
        mVideoInfo.setCurrentBitStream(bitStream);
        start();
    }

    @Override
    public void changeVideoSize(int width, int height) {
        LogUtils.debug4(TAG, "changeVideoSize:" + width + "x" + height);
        TLogUtil.playLog("changeVideoSize:" + width + "x" + height);
        mMediaPlayer.changeVideoSize(width, height);
    }

    @Override
    public int combineVideoBegin(String inputPath, int beginTime, int endTime, String outputPath, String watermarkPath,
            int x, int y, int width, int height, int outputWidth, int outputHeight, int bitRate, int frameRate) {
        return mMediaPlayer.combineVideoBegin(inputPath, beginTime, endTime, outputPath, watermarkPath, x, y, width,
                height, outputWidth, outputHeight, bitRate, frameRate);
    }

    @Override
    public int combineVideoEnd() {
        return mMediaPlayer.combineVideoEnd();
    }

    @Override
    public void enableVoice(int enable) {
        Logger.d(TAG, "enableVoice(setMute), enable=" + enable);
        mMediaPlayer.enableVoice(enable);
    }

    @Override
    public int generateCacheFile(String sourcePath, String cachePath) {
        return mMediaPlayer.generateCacheFile(sourcePath, cachePath);
    }

    @Override
    public double getAvgKeyFrameSize() {
        if (isPlayerActive()) {
            return mMediaPlayer.getAvgKeyFrameSize();
        }
        LogUtils.debug4(TAG, "getAvgKeyFrameSize in invalid state:" + mCurrentState);
        return 0.0;
    }

    @Override
    public double getAvgVideoBitrate() {
        if (isPlayerActive()) {
            return mMediaPlayer.getAvgVideoBitrate();
        }
        LogUtils.debug4(TAG, "getAvgVideoBitrate in invalid state:" + mCurrentState);
        return 0.0;
    }

    @Override
    public IDataSourceProcessor getDataSourceProcessor() {
        return mMediaPlayer.getDataSourceProcessor();
    }

    @Override
    public void setDataSourceProcessor(IDataSourceProcessor processor) {
        mMediaPlayer.setDataSourceProcessor(processor);
    }

    @Override
    public int getDownloadSpeed(int[] speeds) {
        if (!isPlayerActive() && mCurrentState != STATE_PREPARING) {
            LogUtils.debug4(TAG, "getDownloadSpeed in invalid state:" + mCurrentState);
            return -1;
        }
        return mMediaPlayer.getDownloadSpeed(speeds);
    }

    @Override
    public String getHLSVariantList() {
        return mMediaPlayer.getHLSVariantList();
    }

    @Override
    public double getPlaySpeed() {
        return mPlaySpeed;
    }

    @Override
    public PlayTimeTrack getPlayTimeTrack() {
        return mPlayTimeTrack;
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return mPlayVideoInfo;
    }

    @Override
    public String getPlayerInfoByKey(int key) {
        return mMediaPlayer.getPlayerInfoByKey(key);
    }

    @Override
    public int getReleaseState() {
        return mReleaseState;
    }

    /**
     * Non-panorama video, or no video info, gets mode 1 and type 0. onRealVideoStart and
     * onQualityChangeSuccess pass these to switchPlayerMode.
     */
    public int getVRMode() {
        if (isVRVideo()) {
            return getVideoInfo().getVRMode();
        }
        return 1;
    }

    public int getVRType() {
        if (isVRVideo()) {
            return getVideoInfo().getVRType();
        }
        return 0;
    }

    public boolean isVRVideo() {
        if (mVideoInfo != null) {
            return mVideoInfo.isPanorama();
        }
        return false;
    }

    @Override
    public int getVideoCode() {
        if (isPlayerActive()) {
            return mMediaPlayer.getVideoCode();
        }
        LogUtils.debug4(TAG, "getAvgKeyFrameSize in invalid state:" + mCurrentState);
        return 5;
    }

    @Override
    public double getVideoFrameRate() {
        if (isPlayerActive()) {
            return mMediaPlayer.getVideoFrameRate();
        }
        LogUtils.debug4(TAG, "getVideoFrameRate in invalid state:" + mCurrentState);
        return 0.0;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public SdkVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public IVideoInfoRequest getVideoInfoRequest() {
        return mVideoInfoRequest;
    }

    @Override
    public int getVoiceStatus() {
        return mMediaPlayer.getVoiceStatus();
    }

    @Override
    public float getVolume() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVolume();
        }
        return -1.0f;
    }

    @Override
    public boolean isFeedsMode() {
        return mMediaPlayer.isFeedsMode();
    }

    @Override
    public boolean isSeeking() {
        return isSeeking;
    }

    /**
     * Screenshot and combine callbacks go to at most one listener each, set with
     * setOnScreenShotFinishListener or setOnCombineVideoListener. They are not passed to the
     * listener lists and are dropped when no listener is set.
     */
    @Override
    public void onPreviewChange(Object object) {
        if (mOnScreenShotFinishListener != null) {
            mOnScreenShotFinishListener.onPreviewChange(object);
        }
    }

    @Override
    public void onPreviewEnd() {
        if (mOnScreenShotFinishListener != null) {
            mOnScreenShotFinishListener.onPreviewEnd();
        }
    }

    @Override
    public void onScreenShotError(int errValue) {
        if (mOnScreenShotFinishListener != null) {
            mOnScreenShotFinishListener.onScreenShotError(errValue);
        }
    }

    @Override
    public void onScreenShotFinished() {
        if (mOnScreenShotFinishListener != null) {
            mOnScreenShotFinishListener.onScreenShotFinished();
        }
    }

    @Override
    public void onScreenShotProgress(int percent) {

        if (mOnScreenShotFinishListener != null) {
            mOnScreenShotFinishListener.onScreenShotProgress(percent);
        }
    }

    @Override
    public void onCombineError(int errValue) {
        if (mOnCombineVideoListener != null) {
            mOnCombineVideoListener.onCombineError(errValue);
        }
    }

    @Override
    public void onCombineProgress(int percent) {
        if (mOnCombineVideoListener != null) {
            mOnCombineVideoListener.onCombineProgress(percent);
        }
    }

    @Override
    public void onCombineVideoFinish() {
        if (mOnCombineVideoListener != null) {
            mOnCombineVideoListener.onCombineVideoFinish();
        }
    }

    @Override
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener onScreenShotFinishListener) {
        mOnScreenShotFinishListener = onScreenShotFinishListener;
    }

    @Override
    public void setOnCombineVideoListener(OnCombineVideoListener onCombineVideoListener) {
        mOnCombineVideoListener = onCombineVideoListener;
    }


    /**
     * The delay, index, IP, preload, CPU, drop-frame and initial-buffer callbacks are passed only
     * to statistic listeners, without changing any state.
     */
    @Override
    public void onAdConnectDelay(final int duration) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onAdConnectDelay(duration);
        }
    }

    @Override
    public void onVideoConnectDelay(final int duration) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onVideoConnectDelay(duration);
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int index) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onVideoCurrentIndexUpdate(index);
        }
    }

    @Override
    public void onVideoIndexUpdate(int arg1, int arg2) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onVideoIndexUpdate(arg1, arg2);
        }
    }

    @Override
    public void onVideoRealIpUpdate(int arg1, int arg2) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onVideoRealIpUpdate(arg1, arg2);
        }
    }

    @Override
    public void onReceivePlayByPreload(String info) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onReceivePlayByPreload(info);
        }
    }

    @Override
    public void onAd302Delay(final int duration) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onAd302Delay(duration);
        }
    }

    @Override
    public void onVideo302Delay(final int duration) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onVideo302Delay(duration);
        }
    }

    @Override
    public void onQualityChangeSuccess() {
        if (mPlaySpeed != 0) {
            mMediaPlayer.setPlaySpeed(mPlaySpeed);
        }

        if (mVideoInfo.isPanorama()) {// 全景视频切换清晰度后重新设置播放模式
            mMediaPlayer.switchPlayerMode(getVRMode(), getVRType());
        }

        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onQualityChangeSuccess();
        }
    }

    @Override
    public void onQualitySmoothChangeFail() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onQualitySmoothChangeFail();
        }
    }

    @Override
    public void onIsInitial(int buffered) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onIsInitial(buffered);
        }
    }


    @Override
    public void onCountUpdate(int countUpdate) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onCountUpdate(countUpdate);
        }
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int duration) {
        if (isSeeking) {
            LogUtils.error6(TAG, "player is isSeeking, do not update currentPosition:" + currentPosition);
        } else if (mCurrentState != STATE_RELEASED && mCurrentState != STATE_STOPPED) {
            mVideoInfo.setProgress(currentPosition);
            for (PlayEventListener playEventListener : mPlayEventListeners) {
                playEventListener.onCurrentPositionUpdate(currentPosition, duration);
            }
        } else {
            LogUtils.error6(TAG, "player is released, do not update currentPosition:" + currentPosition);
        }
    }

    @Override
    public void onDropVideoFrames(int dropVideoFrames) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onDropVideoFrames(dropVideoFrames);
        }
    }

    @Override
    public void onPlayHeartTwentyInterval() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onPlayHeartTwentyInterval();
        }
    }

    @Override
    public void onPlayHeartSixtyInterval() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onPlayHeartSixtyInterval();
        }
    }

    @Override
    public boolean onStartPlayPostAD(int owner) {
        LogUtils.debug4(TAG, "onStartPlayPostAD");
        TLogUtil.playLog("onStartPlayPostAD");
        if (mVideoInfo == null || !mVideoInfo.hasAfterVideo()) {
            return false;
        }

        if (mVideoInfo.getCurrentQuality() == 9) {
            mVideoInfo.removeAfterVideo();
            // 如果是音频，就直接调onComplete
            onComplete();
            return false;
        }

        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onStartPlayPostAD(owner);
        }

        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int owner) {
        // Passes the end of the post-roll on only while post-roll data still exists. It returns
        // false in every path.
        if (mVideoInfo == null || !mVideoInfo.hasAfterVideo()) {
            return false;
        }

        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onEndPlayPostAD(owner);
        }

        return false;
    }

    @Override
    public boolean onStartPlayAD(int owner) {
        LogUtils.debug4(TAG, "onStartPlayAD");
        LogUtils.debug4(TAG, "mCurrentState :" + mCurrentState);
        TLogUtil.playLog("onStartPlayAD");
        if (mCurrentState != STATE_RELEASED && mCurrentState != STATE_STOPPED) {
            mCurrentState = STATE_ADPLAYING;
            for (PlayEventListener playEventListener : mPlayEventListeners) {
                playEventListener.onStartPlayAD(owner);
            }
        }
        return false;
    }

    @Override
    public boolean onEndPlayAD(int owner) {
        LogUtils.debug4(TAG, "onEndPlayAD");
        TLogUtil.playLog("onEndPlayAD");
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onEndPlayAD(owner);
        }
        return false;
    }


    @Override
    public boolean onStartPlayMidAD(int owner) {
        LogUtils.debug4(TAG, "onStartPlayMidAD");
        TLogUtil.playLog("onStartPlayMidAD");
        mCurrentState = STATE_MIDADPLAYING;
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onStartPlayMidAD(owner);
        }
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int owner) {
        LogUtils.debug4(TAG, "onEndPlayMidAD");
        TLogUtil.playLog("onEndPlayMidAD");
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onEndPlayMidAD(owner);
        }
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onLoadingMidADStart();
        }
    }


    @Override
    public void onStartLoading() {
        LogUtils.debug4(TAG, "onStartLoading");
        TLogUtil.playLog("onStartLoading");
        List<Interceptor<Void>> interceptors = new ArrayList<Interceptor<Void>>(mStartLoadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public final void intercept( Chain<Void> chain) {
                if (mCurrentState != STATE_PREPARING) {
                    mCurrentState = STATE_BUFFERING;
                }

                for (PlayEventListener playEventListener : mPlayEventListeners) {
                    playEventListener.onStartLoading();
                }
            }
        });
        new RealInterceptionChain<>(interceptors, 0).proceed();

    }

    @Override
    public void onStartLoading(Object extra) {
        for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
            playStatisticListener.onStartLoading(extra);
        }
    }

    @Override
    public void onNoTrackEndLoading() {
        LogUtils.debug4(TAG, "onNoTrackEndLoading");
        if (mCurrentState == STATE_RELEASED || mCurrentState == STATE_STOPPED) {
            LogUtils.error6(TAG, "onNoTrackEndLoading in wrong state, mCurrentState=" + mCurrentState);
            return;
        }
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onNoTrackEndLoading();
        }
    }

    @Override
    public void onNoTrackStartLoading() {
        LogUtils.debug4(TAG, "onNoTrackStartLoading");
        List<Interceptor<Void>> interceptors = new ArrayList<Interceptor<Void>>(mStartLoadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public final void intercept( Chain<Void> chain) {
                for (PlayEventListener playEventListener : mPlayEventListeners) {
                    playEventListener.onNoTrackStartLoading();
                }
            }
        });

        new RealInterceptionChain<>(interceptors, 0).proceed();
    }

    @Override
    public boolean realStarted() {
        return realStarted;
    }

    @Override
    public void onStart() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onStart();
        }
    }

    @Override
    public void onPause() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onPause();
        }
    }

    @Override
    public void onPreparing() {
        LogUtils.debug4(TAG, "onPreparing");
        TLogUtil.playLog("onPreparing");
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onPreparing();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onRelease() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onRelease();
        }
    }

    @Override
    public void onSeekTo() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onSeekTo();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        LogUtils.debug4(TAG, "onSeekComplete");
        TLogUtil.playLog("onSeekComplete");
        isSeeking = false;
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onSeekComplete(mediaPlayer);
        }
    }

    @Override
    public void onSpeedUpdate(int speed) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onSpeedUpdate(speed);
        }
    }

    @Override
    public void onTimeOut() {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onTimeOut();
        }
    }

    @Override
    public void onChangeLanguage(String language, String extra) {
        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onChangeLanguage(language, extra);
        }
    }

    @Override
    public void onRealVideoStart(int extra1, int extra2) {
        LogUtils.debug4(TAG, "onRealVideoStart");
        TLogUtil.playLog("onRealVideoStart");
        realStarted = true;

        isSeeking = false;
        mCurrentState = STATE_STARTED;
        mTargetState = STATE_STARTED;

        if (mVideoInfo.isPanorama()) {// 全景视频开始播放时设置播放模式
            mMediaPlayer.switchPlayerMode(getVRMode(), getVRType());
        }

        if (!((mVideoInfo.getTrial() != null && "time".equals(mVideoInfo.getTrial().type)) || mVideoInfo.isDownloading())) {
            RunnableUtils.executeUrgent(new Runnable() {
                @Override
                public final void run() {
                    if (mVideoInfo != null && mMediaPlayer != null) {
                        mVideoInfo.setDuration(mMediaPlayer.getDuration());
                    }
                }
            });
        }

        for (PlayEventListener playEventListener : mPlayEventListeners) {
            playEventListener.onRealVideoStart(extra1, extra2);
        }
    }

    @Override
    public void onRealVideoCompletion() {
        LogUtils.debug4("Aftervideoplugin", "onRealVideoCompletion");
        for (PlayEventListener mPlayEventListener : mPlayEventListeners) {
            mPlayEventListener.onRealVideoCompletion();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        final MediaPlayer playerToComplete = mediaPlayer;
        List<Interceptor<Void>> interceptors = new ArrayList<Interceptor<Void>>(mCompleteInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public final void intercept( Chain<Void> chain) {
                LogUtils.debug4(TAG, "onCompletion");
                TLogUtil.playLog("onCompletion");
                stop();
                for (PlayEventListener mPlayEventListener : mPlayEventListeners) {
                    mPlayEventListener.onCompletion(playerToComplete);
                }
            }
        });
        new RealInterceptionChain<Void>(interceptors, 0).proceed();
    }

    @Override
    public void onComplete() {
        mVideoInfo.setProgress(mVideoInfo.getDuration());
        onCompletion(null);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        LogUtils.debug4(TAG, "onError what:" + what + "  extra:" + extra);
        TLogUtil.playLog("onError what:" + what + "  extra:" + extra);
        stop();
        final MediaPlayer playerToError = mediaPlayer;
        List<Interceptor<ErrorParam>> interceptors = new ArrayList<>();
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public final void intercept( Chain<ErrorParam> chain) {
                for (PlayEventListener mPlayEventListener : mPlayEventListeners) {
                    mPlayEventListener.onError(playerToError, what, extra);
                }
            }
        });
        ErrorParam errorParam = new ErrorParam(what, extra, 0, null);
        new RealInterceptionChain<>(interceptors, 0, errorParam).proceed();
        return true;
    }

    @Override
    public void onError(int what, int extra) {
        onError(null, what, extra);
    }


    @Override
    public void onError(final MediaPlayer mp, final int what, final int extra, final int msg, final Object object) {
        LogUtils.debug4(TAG, "OnNetworkError what:" + what + "  extra:" + extra + " msg:" + msg + " obj:" + object);
        TLogUtil.playLog("OnNetworkError what:" + what + "  extra:" + extra + " msg:" + msg + " obj:" + object);
        List<Interceptor<ErrorParam>> interceptors = new ArrayList<>();
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public final void intercept( Chain<ErrorParam> chain) {
                for (PlayStatisticListener playStatisticListener : mPlayStatisticListeners) {
                    playStatisticListener.onError(mp, what, extra, msg, object);
                }
            }
        });
        ErrorParam errorParam = new ErrorParam(what, extra, msg, object);
        new RealInterceptionChain<>(interceptors, 0, errorParam).proceed();
    }

    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {

    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    @Override
    public void onAdInteract() {
        LogUtils.debug4(TAG, "mCurrentPlayer.onAdInteract");
        TLogUtil.playLog("mCurrentPlayer.onAdInteract");
        mMediaPlayer.onAdInteract();
    }

    @Override
    public void onPlayerDestroy() {
        for (PlayEventListener listener : mPlayEventListeners) {
            listener.onPlayerDestroy();
        }
        mPlayEventListeners.clear();
        mPlayStatisticListeners.clear();
    }

    @Override
    public void destroy() {
        LogUtils.error6(TAG, "BasePlayerImpl, destroy");
        TLogUtil.playLog("destroy");
        mPlayerHandler.removeCallbacksAndMessages(null);
        onPlayerDestroy();
        LogUtils.error6(TAG, "BasePlayerImpl, destroy finished");
    }


    @Override
    public void onRePlay() {
        for (PlayEventListener mPlayEventListener : mPlayEventListeners) {
            mPlayEventListener.onRePlay();
        }
    }

    @Override
    public void switchDataSource() {
        List<Interceptor<Integer>> interceptors = new ArrayList<Interceptor<Integer>>(mSwitchDataSourceInterceptors);
        interceptors.add(new Interceptor<Integer>() {
            @Override
            public final void intercept( Chain<Integer> chain) {
                String url = mMediaPlayer.getDataSourceProcessor().getUrl(mVideoInfo);
                if (!TextUtils.isEmpty(mVideoInfo.getProgramId())) {
                    url += ",hlsPID=" + mVideoInfo.getProgramId();
                }
                LogUtils.debug4(TAG, "switchDataSource, url=" + url);
                mMediaPlayer.switchDataSource(url);
            }
        });
        new RealInterceptionChain<>(interceptors, 0, Integer.valueOf(-1)).proceed();
    }

    @Override
    public void switchPlayerMode(int mode, int vrType) {
        LogUtils.debug4(TAG, "switchPlayerMode mode:" + mode + " vrType:" + vrType);
        TLogUtil.playLog("switchPlayerMode mode:" + mode + " vrType:" + vrType);
        mMediaPlayer.switchPlayerMode(mode, vrType);
    }

    @Override
    public void panGuesture(int type, float x, float y) {
        mMediaPlayer.panGuesture(type, x, y);
    }

    @Override
    public void pinchForZoom(int type, float scale) {
        mMediaPlayer.pinchForZoom(type, scale);
    }

    @Override
    public void playBackupAD(String url, int type) {
        mMediaPlayer.playBackupAD(url, type);
    }

    @Override
    public void playMidADConfirm(int videoTime, int adTime) {
        LogUtils.debug4(TAG, "playMidADConfirm videoTime:" + videoTime + " adTime:" + adTime);
        TLogUtil.playLog("playMidADConfirm videoTime:" + videoTime + " adTime:" + adTime);
        mMediaPlayer.playMidADConfirm(videoTime, adTime);
    }

    @Override
    public void playPostAd() {
        mMediaPlayer.playPostAD();
    }

    @Override
    public void preloadDataSource(String url, int type) {
        LogUtils.debug4(TAG, "preloadDataSource:" + url + " " + type);
        TLogUtil.playLog("preloadDataSource:" + url + " " + type);
        mMediaPlayer.preloadDataSource(url, type);
    }

    @Override
    public void preloadPlayerAndAddDataSource(String url) {
        TLogUtil.playLog("preloadPlayerAndAddDataSource()" + url);
        setPlayerTimeout();
        mMediaPlayer.addDataSource(url);
    }

    @Override
    public void prepareMidAD() {
        LogUtils.debug4(TAG, "prepareMidAD");
        TLogUtil.playLog("prepareMidAD");
        mMediaPlayer.prepareMidAD();
    }

    @Override
    public void resetPanoramic() {
        mMediaPlayer.resetPanoramic();
    }

    @Override
    public int screenShotMultiFramesBegin(AssetManager assetManager, String outputPath, int width, int height,
            int format, String logoPath, int logoX, int logoY, int logoWidth, int logoHeight) {
        return mMediaPlayer.screenShotMultiFramesBegin(assetManager, outputPath, width, height, format, logoPath,
                logoX, logoY, logoWidth, logoHeight);
    }

    @Override
    public int screenShotMultiFramesBegin(String outputPath, int width, int height, String logoPath, int logoX,
            int logoY, int format) {
        return mMediaPlayer.screenShotMultiFramesBegin(outputPath, width, height, logoPath, logoX, logoY, format);
    }

    @Override
    public int screenShotMultiFramesEnd() {
        return mMediaPlayer.screenShotMultiFramesEnd();
    }

    @Override
    public int screenShotMultiFramesEnd(int x, int y, int width, int height, int outputWidth, int outputHeight,
            int bitRate, int frameRate, String logoPath, int logoX, int logoY, int logoWidth, int logoHeight) {
        return mMediaPlayer.screenShotMultiFramesEnd(x, y, width, height, outputWidth, outputHeight, bitRate,
                frameRate, logoPath, logoX, logoY, logoWidth, logoHeight);
    }

    @Override
    public int screenShotOneFrame(AssetManager assetManager, String outputPath, int width, int height, int format,
            String logoPath, int logoX, int logoY, int logoWidth, int logoHeight) {
        return mMediaPlayer.screenShotOneFrame(assetManager, outputPath, width, height, format, logoPath, logoX,
                logoY, logoWidth, logoHeight);
    }

    @Override
    public void setAudioEnhance(boolean enable) {
        mMediaPlayer.setAudioEnhance(enable);
    }

    @Override
    public void setBinocularMode(boolean enable) {
        mMediaPlayer.setBinocularMode(enable);
    }

    @Override
    public void setEnableLocalStorage(boolean enable) {
        mMediaPlayer.setEnableLocalStorage(enable);
    }

    @Override
    public void setEnableSEI(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableSEI(enable);
        }
    }

    @Override
    public void setEnhanceMode(boolean enable, float percent, float ratio) {
        LogUtils.debug4(TAG, "setEnhanceMode:" + enable + " percent:" + percent + " ratio:" + ratio);
        mMediaPlayer.setEnhanceMode(enable, percent, ratio);
    }

    @Override
    public void setGyroscope(float x, float y, float z, float w) {
        mMediaPlayer.setGyroscope(x, y, z, w);
    }

    @Override
    public void setGyroscopeActive(boolean active) {
        mMediaPlayer.setGyroscopeActive(active);
    }

    @Override
    public void setHevcDecodeCore(String decodeCore) {
        mMediaPlayer.setHevcDecodeCore(decodeCore);
    }

    @Override
    public void setInterfaceOrientation(int orientation) {
        mMediaPlayer.setInterfaceOrientation(orientation);
    }

    @Override
    public void setIsFeedsMode(boolean feedsMode) {
        mMediaPlayer.setIsFeedsMode(feedsMode);
    }

    @Override
    public void setLaifengTSMode(int mode) {
        mMediaPlayer.setLaifengTSMode(mode);
    }

    @Override
    public void setLiveBufferProperty(String key, String value) {
        mMediaPlayer.setLiveBufferProperty(key, value);
    }

    @Override
    public void setMidADDataSource(String url) {
        LogUtils.debug4(TAG, "setMidADDataSource:" + url);
        TLogUtil.playLog("setMidADDataSource:" + url);
        mMediaPlayer.setMidADDataSource(url);
    }

    @Override
    public void setMidAdUrl(String url) {
        LogUtils.debug4(TAG, "setMidAdUrl:" + url);
        TLogUtil.playLog("setMidAdUrl:" + url);
        mMediaPlayer.setMidAdUrl(url);
    }

    @Override
    public void setNightMode(int level) {
        if (mMediaPlayer != null) {
            LogUtils.debug4(TAG, "设置护眼模式： level=" + level);
            mMediaPlayer.setNightMode(level);
        }
    }

    @Override
    public void setPlaySpeed(double playSpeed) {
        LogUtils.debug4(TAG, "setPlaySpeed:" + playSpeed);
        TLogUtil.playLog("setPlaySpeed:" + playSpeed);
        if (mPlaySpeed == 0.0 && playSpeed == 1.0) {
            return;
        }
        mPlaySpeed = playSpeed;
        mMediaPlayer.setPlaySpeed(playSpeed);
    }

    /**
     * Both timeout setters here and setRequestTimeout store nothing. Timeouts reach the player
     * only through setPlayerTimeout's property map.
     */
    @Override
    public void setPlayTimeout(int timeout) {
    }

    @Override
    public void setPlaybackParam(int key, String value) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaybackParam(key, value);
        }
    }

    @Override
    public void setPlayerMode(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerMode(mode);
        }
    }

    @Override
    public void setPlayerSurface(Surface surface, Object mediaCodecObj, boolean useOmxRender) {
        LogUtils.error6(TAG, "[SurfaceTexture]setPlayerSurface, surface=" + surface + ", mediaCodecObj=" + mediaCodecObj
                + ", useOmxRender=" + useOmxRender);
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerSurface(surface, mediaCodecObj, useOmxRender);
        }
        LogUtils.error6(TAG, "[SurfaceTexture]setPlayerSurface finished, surface=" + surface);
    }

    @Override
    public void setPositionFrequency(int frequency) {
        mMediaPlayer.setPositionFrequency(frequency);
    }

    @Override
    public void setProperty(int key, String value) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setProperty(key, value);
        }
    }

    @Override
    public void setPursueVideoFrameType(int type) {
        mMediaPlayer.setPursueVideoFrameType(type);
    }

    @Override
    public void setRenderVideo(boolean render) {
        LogUtils.debug4(TAG, "setRenderVideo:" + render);
        TLogUtil.playLog("setRenderVideo:" + render);
        mMediaPlayer.setRenderVideo(render);
    }

    @Override
    public void setRequestTimeout(int timeout) {
    }

    @Override
    public void setRotationMatrix(int type, float[] matrix) {
        mMediaPlayer.setRotationMatrix(type, matrix);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        LogUtils.debug4(TAG, "setScreenOnWhilePlaying:" + screenOn);
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVideoOrientation(int orientation) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoOrientation(orientation);
        }
    }

    @Override
    public void setVideoRendCutMode(int mode, float x, float y) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRendCutMode(mode, x, y);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            LogUtils.debug4(TAG, "setVolume： volume=" + volume);
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void skipAllAd() {
        LogUtils.debug4(TAG, "skipAllAd");
        TLogUtil.playLog("skipAllAd");
        mMediaPlayer.skipAllAd();
    }

    @Override
    public void skipCurPreAd() {
        LogUtils.debug4(TAG, "skipCurPreAd");
        TLogUtil.playLog("skipCurPreAd");
        mMediaPlayer.skipCurPreAd();
    }

    // 播放器内部状态
    private static final int STATE_IDLE               = 0;
    private static final int STATE_INITIALIZED        = 1;    // 请求播放信息中
    private static final int STATE_PREPARED           = 2;    // 播放信息获取完成
    private static final int STATE_ERROR              = 3;    // 播放信息获取失败
    private static final int STATE_PREPARING          = 4;    // 准备中
    private static final int STATE_ADPLAYING          = 5;    // 表示播放片头广告
    /**
     * Entered from PAUSED through startInternal or from any state through onRealVideoStart.
     */
    private static final int STATE_STARTED            = 6;
    private static final int STATE_MIDADPLAYING       = 7;    // 表示中插广告
    private static final int STATE_BUFFERING          = 8;    // 表示缓冲的状态
    private static final int STATE_PAUSED             = 9;    // 暂停状态
    /**
     * The asynchronous entry points check RELEASED and STOPPED to drop late results after the
     * session ended. IDLE is only the initial value.
     */
    private static final int STATE_RELEASED           = 10;
    private static final int STATE_STOPPED            = 11;

    /**
     * mTargetState remembers the state to return to after loading. Ad and loading callbacks change
     * only mCurrentState, and onEndLoading copies mTargetState back. Explicit commands (start,
     * pause, stop, release, play, errors) set both together.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * Null until changeLanguage sets it. playVideo copies it into requests that have no language
     * code.
     */
    private String mLanguage;
    /**
     * Keyed by native property id and sent whole to the player by setPlayerTimeout.
     * ConcurrentHashMap rejects null keys and values, so every value put into it must be non-null.
     */
    private Map<Integer, String> mPlayerTimeout = new ConcurrentHashMap<>();
}
