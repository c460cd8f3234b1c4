/*
 * Embeds a video-on-demand player in a view and drives it from a business config. initPlayer
 * copies a VideoConfig into an MFVodPlayer (decoder choice, volume, looping, super-resolution, SEI
 * frames) and registers prepared, error, end-of-stream and info callbacks that relay to the host's
 * listeners, mostly on the UI thread. startPlay creates the texture view, then startInternal
 * derives storage, business id, definition, start position and ccode and hands the trimmed video
 * id to the player. When the player resolves that id, the URL preprocessor blocks its thread on a
 * shared lock until the real-URL lookup, fed by the values startInternal stored, reports success
 * or failure. Decoder and audio-track errors rebuild view and player through resetAndPlay, which
 * release stops by setting a flag.
 */
package com.alipay.mobile.beehive.video.base.view.mfvod;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.MFVodPlayer;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.ErrorEventLogUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.base.DefinitionUtils;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.view.MFBasePlayerView;
import com.alipay.mobile.beehive.video.hwdec.HWDecUtils;
import com.youku.playerservice.data.SdkVideoInfo;

/**
 * Holds one MFVodPlayer that initPlayer creates, resetAndPlay replaces and release sets to null;
 * each method here that calls the player first checks it for null, so calls before initPlayer or
 * after release do nothing to it.
 */
public class MFVodPlayerView extends MFBasePlayerView {
    public static final String CORE_NAME = "mfvodplayer";

    private static String mPToken; // ptoken值
    private static String mSToken; // stoken值

    /**
     * Written by startInternal and read by the URL preprocessor when it asks for the real URL, so
     * it must be set before the player resolves the id.
     */
    private String mCCode; // 视频业务分类CCode

    private MFVodPlayer mPlayer; // 点播播放器
    /**
     * Starts from the device default in startInternal and is replaced only by a positive
     * "definition" value in extraInfo; passed to the real-URL lookup.
     */
    private int mDefinition; // 视频清晰度
    /**
     * Holds the ms given to startPlay; only the URL lookup reads it, resetAndPlay makes it 0.
     */
    private long mStartPosInMs; // 起播位置
    /**
     * Final decoder decision from initPlayer, or false after a fallback; the error handler falls
     * back to software only while it is true.
     */
    private boolean mUseHWDecode; // 是否使用硬件解码
    /**
     * Saved by initPlayer and reused by startInternal and resetAndPlay, so initPlayer must run
     * before startPlay.
     */
    private VideoConfig mConfig; // Beehive使用的业务配置信息
    /**
     * Set once by release and never cleared; resetAndPlay and resetAndPlayWithVid return early
     * once it is true.
     */
    private boolean hasReleased = false;

    private OnUpsInfoListener mUpsListener; // UPS结果监听器
    private BeeEventBus mEventBus; // Beehive事件总线
    private OnSeekCompleteListener mSeekCompleteListener; // Seek操作结束监听器
    private OnVideoFileSizeChangedListener mVideoFileSizeChangedListener; // 视频文件大小改变监听器
    private String mWaterMarkUrlForTab3 = "";

    /**
     * The hash code tells apart log lines from several views living at once.
     */
    private final String TAG = "[MFlowJ]MFBasePlayerView-Vod[" + hashCode() + "]";

    /**
     * Monitor that processUrl waits on and the lookup callbacks notify.
     */
    private Object mUpsSyncObj = new Object();

    /**
     * When true, startInternal turns local storage on after its own rule, so this flag always
     * wins.
     */
    private boolean mEnableLocalStorage = false; //是否允许边播边存

    /**
     * Only read by startInternal to pick the ccode for businesses whose id has the
     * NBVideoPlayerComponent prefix.
     */
    private String mAppId = ""; //提供一个接口方便手动赋值appid

    public MFVodPlayerView(Context context) {
        super(context);
        init();
    }

    public MFVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MFVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The audio-track switch defaults to false; error 16010 turns it off again for the rebuilt
     * player.
     */
    private void init() {
        mEnableAudioTrack = ConfigUtils.getBooleanValue("mf_vod_audio_track_enable_android", false);
    }

    /**
     * Rebuilds view and player from the saved config and starts over: stop the old player, release
     * it after a configured delay (200 ms by default), release and re-inflate the view container,
     * create a player and rerun initPlayer so all listeners and settings are reapplied.
     */
    private void resetAndPlay(final int errorCode) {
        LogUtils.debug4(TAG, "resetAndPlay, hasReleased=" + hasReleased + ", errorCode=" + errorCode + ", mPlayer=" + mPlayer);
        if (hasReleased) {
            return;
        }
        if (null != mPlayer) {
            mPlayer.stopPlay();

            // 将上一个要释放的Player作为局部变量final，传递给Runnable延迟释放
            final MFVodPlayer playerToRelease = mPlayer;
            // The old player is captured in a final local so the delayed release hits it and not
            // the new mPlayer assigned below.
            int releaseDelay = ConfigUtils.getIntValue("mf_video_core_release_delay_mfvodplayer", 200);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug4(TAG, "resetAndPlay, release player, toReleasePlayer=" + playerToRelease);
                    playerToRelease.release();
                }

            }, releaseDelay);
        }
        viewContainer.release();// 一定要释放

        // 删除旧的视图，并重新创建
        removeView(viewContainerParent); // 删除旧的视图(注意使用父视图Root)
        inflateViewContainer(mContext);
        initViewContainer(mConfig); // 重新inflate UI

        // 重新设置Player，因为旧的Player要释放掉，一定要重新创建新的
        mPlayer = new MFVodPlayer();
        initPlayer(mConfig); // 重新初始化player

        // Must follow initPlayer, which recomputes mUseHWDecode from config and extraInfo; with it
        // false, another 16001 or 16002 reaches the error listener instead of rebuilding again.
        if (errorCode == 16001
                || errorCode == 16002) { // 遇到硬解码失败，切换到软件解码
            mUseHWDecode = false;
            mPlayer.setUseHWDecoder(false);
            if (null != mReportEvent) {
                mReportEvent.decodeCore = "hard_software";
            }
        }

        // Passing 0 makes startInternal store 0 as the lookup start position.
        startPlay(0);
    }

    /**
     * Switches the existing player to another id without rebuilding the view; with forceSoftDec
     * only the player's decoder is changed, mUseHWDecode and the report keep their values.
     */
    private void resetAndPlayWithVid(String vid, boolean forceSoftDec) {
        LogUtils.debug4(TAG, "resetAndPlayWithSoftDec, vid=" + vid + ", hasReleased=" + hasReleased + ", forceSoftDec=" + forceSoftDec);
        if (!hasReleased && null != mPlayer) {
            mPlayer.stopPlay();
            mPlayer.setParams(vid,false);
            if (forceSoftDec) {
                mPlayer.setUseHWDecoder(false);
            }
            mPlayer.startPlay();
        }

    }

    /**
     * Requires mConfig from initPlayer; startPlay only calls this when mPlayer exists.
     */
    private void startInternal(long ms) {
        // 设置加载数据是否在播放的同时缓存到sdcard的开关
        // 视频ID不为空、不是rtmp或本地文件且循环播放时开启
        LogUtils.debug4(TAG, "startInternal, ms=" + ms);
        String playId = mConfig.videoId;
        if (!TextUtils.isEmpty(playId)) {
            if (playId.startsWith("rtmp") || playId.startsWith("/") || playId.startsWith("file://") || !mConfig.isLooping) {
                mPlayer.setEnableLocalStorage(false);
            } else {
                mPlayer.setEnableLocalStorage(true);
            }
        }
        if (mEnableLocalStorage) {
            mPlayer.setEnableLocalStorage(true); //用于强制开启
        }
        // 设置业务ID，AppId为空时使用BusinessId
        String appId = mConfig.appId;
        // Example: appId "" and businessId "biz" give bizId "biz"; appId "app" gives "app".
        String bizId = TextUtils.isEmpty(appId) ? mConfig.businessId : appId;
        mPlayer.setBizId(bizId);

        // 设置默认清晰度
        mDefinition = DefinitionUtils.getDefaultDefinition(mContext);
        LogUtils.debug4(TAG, "startInternal, default definition=" + mDefinition);

        // 设置起播点
        mStartPosInMs = ms;
        String ccode = "";
        // For this prefix the ccode depends on the appId given through setAppId, one value for the
        // appId literal below and another otherwise; other businesses use the config's ccode,
        // which may be null.
        if (!TextUtils.isEmpty(mConfig.businessId) && mConfig.businessId.startsWith("NBVideoPlayerComponent")) {
            // 特定AppId使用不同的Ccode
            ccode = "2018040402504128".equals(mAppId) ? "01010113" : "01010112";
        } else {
            ccode = mConfig.youkuCCode;
        }
        mCCode = ccode;

        if (null != mConfig.extraInfo) {
            JSONObject extraInfo = mConfig.extraInfo;
            extraInfo.getString("ptoken");
            extraInfo.getString("stoken");
            if (!TextUtils.isEmpty(ccode)) {
                mCCode = ccode;
            }

            // A missing key, 0 or a negative value keeps the device default; e.g. definition 3
            // replaces it.
            if (extraInfo.containsKey("definition")) { // 不为空才设置优先级更高的值
                int innerDefinition = extraInfo.getIntValue("definition");
                LogUtils.debug4(TAG, "startInternal, innerDefinition=" + innerDefinition);
                if (innerDefinition > 0) {
                    mDefinition = innerDefinition;
                }
            }

            extraInfo.getIntValue("srcType");
        }

        // Example: "  abc  " becomes "abc"; an id of only spaces becomes empty and the method
        // returns after bizId, definition and ccode have been set but before the player is
        // started.
        String videoId = playId;
        if (!TextUtils.isEmpty(videoId)) {
            videoId = videoId.trim(); // 去除首尾空格
        }

        if (TextUtils.isEmpty(videoId)) {
            return; // VideoID为空时直接返回
        }

        mPlayer.setParams(videoId, false);
        mPlayer.startPlay();
    }

    /**
     * The flag is never cleared, so it applies to every later startInternal of this view.
     */
    public void forceEnableLocalStorage() {
        mEnableLocalStorage = true;
    }

    @Override
    public long getAvgVideoBitrate() {
        // Returns 0 when there is no player, also for the two getters below.
        return (null != mPlayer) ? mPlayer.getAvgVideoBitrate() : 0;
    }

    @Override
    protected String getCoreName() {
        return CORE_NAME;
    }

    @Override
    public long getCurrentPosition() {
        long position = (null != this.mPlayer) ? this.mPlayer.getCurrentPosition() : 0;
        LogUtils.debug4(TAG, "getCurrentPosition called, currentPosition=" + position);
        return position;
    }

    @Override
    public double getVideoFrameRate() {
        return (null != mPlayer) ? mPlayer.getVideoFrameRate() : 0;
    }

    /**
     * Reuses an existing player or creates one, applies the config, works out the decoder, then
     * installs the callbacks; also called by resetAndPlay on a fresh player.
     */
    @Override
    public void initPlayer(final VideoConfig configure) {
        LogUtils.debug4(TAG, "initPlayer, configure=" + configure);
        mConfig = configure;
        if (null == mPlayer) {
            mPlayer = new MFVodPlayer();
        }
        mPlayer.setEnableAudioTrack(mEnableAudioTrack);
        mPlayer.setVideoUrlProcessor(mUrlPreProcessor); // NOTICE：需要在setParams之前设置
        mPlayer.setParams(configure.videoId,false);
        mPlayer.setIsTransparentVideo(configure.isTransparentVideo);
        mPlayer.setLooping(configure.isLooping);

        // A start position of 0 or less is not passed, leaving the player's default.
        if (configure.startPlayPos > 0) {
            mPlayer.setPosWhileStart(configure.startPlayPos);
        }

        if (configure.isMuteWhenPlaying) {
            mPlayer.setVolume(0);
        } else {
            mPlayer.setVolume(100);
        }

        // 是否对输入pts值做预处理
        boolean ptsPreProcess = ConfigUtils.getBooleanValue("mf_video_core_do_pts_preprocess_for_vod", true);
        mPlayer.setEnablePtsPreProcess(ptsPreProcess);

        // 获取是否使用硬件解码
        // 根据AppId，BusinessId或URL获取硬件解码开关
        String appId = configure.appId;
        String businessId = configure.businessId;
        String url = configure.videoId;
        // When appId is empty the local appId takes businessId, so the SEI blacklist check below
        // matches the business id.
        if (!TextUtils.isEmpty(appId)) {
            mUseHWDecode = HWDecUtils.canUseHWDecodeByAppId(appId, CORE_NAME);
        } else {
            appId = businessId;
            mUseHWDecode = HWDecUtils.canUseHWDecodeByBusinessId(businessId, CORE_NAME);
        }
        // 对URL的域名实时比对，黑名单的域名使用软解
        boolean canUseHWByUrl = HWDecUtils.canUseHWDecodeByPrefix(businessId, CORE_NAME) &&
                HWDecUtils.canUseHWDecodeByUrlDomain(url, CORE_NAME);
        mUseHWDecode = mUseHWDecode & canUseHWByUrl;
        LogUtils.debug4(TAG, "setConfigParams, canUseHWDecode=" + mUseHWDecode + ", appId=" + configure.appId + ", businessId=" + businessId + ", url=" + url);

        mPlayer.setUseHWDecoder(mUseHWDecode);

        //设置其他扩展属性
        if (null != configure.extraInfo) {
            // 超分开关：优先使用扩展字段disableSuperResolution，否则不在白名单中的业务关闭超分
            if (mConfig.extraInfo.containsKey("disableSuperResolution")) {
                boolean disableSuperResolution = mConfig.extraInfo.getBooleanValue("disableSuperResolution");
                mPlayer.setDisableSuperResolution(disableSuperResolution);
            } else {
                String superResolutionWhiteList = ConfigUtils.getConfigWithDefaultValue("mf_vod_enable_super_resolution_biz", "");
                if (TextUtils.isEmpty(mConfig.businessId) || !superResolutionWhiteList.contains(mConfig.businessId + ";")) {
                    mPlayer.setDisableSuperResolution(true);
                }
            }
            // Both keys must be present or no model is set.
            if (mConfig.extraInfo.containsKey("srModelPath") && mConfig.extraInfo.containsKey("srModelMd5")) {
                String srModelPath = mConfig.extraInfo.getString("srModelPath");
                String srModelMd5 = mConfig.extraInfo.getString("srModelMd5");
                mPlayer.setSrModel(srModelPath, srModelMd5);
            }

            JSONObject ext = configure.extraInfo;

            //扩展参数可以强制硬解或软解
            if (ext.containsKey("enableHWDecode")) {
                boolean useHW = ext.getBooleanValue("enableHWDecode");
                mPlayer.setUseHWDecoder(useHW);
                mUseHWDecode = useHW;
            }

            // 设置视频打点相关的字符串
            String reportString = ext.getString("reportString");
            if (!TextUtils.isEmpty(reportString) && null != mReportEvent) {
                mReportEvent.reportString = reportString;
            }

            // 是否开启SEI帧，受扩展参数、开关和黑名单控制
            boolean openTextMode = ext.getBooleanValue("openTextMode");
            boolean flag = ConfigUtils.getBooleanValue("mf_vod_player_enable_sei_frame", true);
            String disableBizIds = ConfigUtils.getConfig("mf_vod_sei_frame_blacklist");
            boolean needEnable = !(appId != null && !TextUtils.isEmpty(disableBizIds) && disableBizIds.contains(appId + ";"));
            mPlayer.setEnableSeiFrame(openTextMode && flag && needEnable);
        }

        if (null != mReportEvent) {
            // Written after every override so the report shows the decoder actually requested.
            mReportEvent.decodeCore = mUseHWDecode ? "hardware" : "software";
        }

        mPlayer.setOnPreparedListener(new MFPlayerInterface.OnPreparedListener() {
            @Override
            public void onPrepared(final int videoWidth, final int videoHeight) {
                LogUtils.debug4(TAG, "onPrepared, video dimension=" + videoWidth + "x" + videoHeight);
                // Size is stored on the callback thread, then used on the UI thread below.
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;

                runOnUIThread(new Runnable() {
                    public void run() {
                        viewContainer.setVideoSize(mVideoWidth, mVideoHeight);
                        // The player is checked again because release may null it between callback
                        // and runnable; the size-changed and progress listeners only fire when a
                        // prepared listener is set.
                        if (null != mPreparedListener && mPlayer != null) { // mPlayer为null时的保护
                            Bundle bundle = new Bundle();
                            bundle.putInt("videoWidth", mPlayer.getVideoWidth());
                            bundle.putInt("videoHeight", mPlayer.getVideoHeight());
                            mPreparedListener.onPrepared(bundle);

                            if (null != mVideoSizeChangedListener) {
                                mVideoSizeChangedListener.onVideoSizeChanged(mVideoWidth, mVideoHeight, null);
                            }
                            if (null != mProgressUpdateListener) {
                                mProgressUpdateListener.onProgressUpdate(10, 0);
                            }
                        }
                    }
                });
            }
        });

        mPlayer.setErrorListener(new MFPlayerInterface.OnErrorListener() {
            @Override
            public void onError(final int what, int arg1, int arg2, final String desc) {
                LogUtils.error6(TAG, "onError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
                // Handled on the UI thread, where resetAndPlay rebuilds views.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only errors 16001 and 16002 with hardware on trigger the software
                        // rebuild; after it mUseHWDecode is false, so the same errors then fall
                        // through to the listener.
                        if (mUseHWDecode) {
                            if (what == 16001
                                    || what == 16002) { // 解码器无法使用的错误
                                LogUtils.error6(TAG, "onError,changeToSoftware,硬件解码失败,准备切换软解解码.");
                                resetAndPlay(what); // 切换到软解播放

                                ErrorEventLogUtil.error(getCoreName(), "omxError",
                                        String.valueOf(what), "硬解异常切软解", mConfig.videoId);
                                return;
                            }
                        }

                        // Checked regardless of decoder; the flag is cleared first so initPlayer
                        // inside resetAndPlay passes false to the new player.
                        if (what == 16010) { // 音轨选择错误
                            mEnableAudioTrack = false;
                            resetAndPlay(what);
                            return;
                        }

                        if (null != mPlayErrorListener) {
                            mPlayErrorListener.onError(what, desc, null, false);
                        }
                    }
                });
            }
        });

        mPlayer.setEofListener(new MFPlayerInterface.OnEofListener() {
            @Override
            public void onEofReached() {
                LogUtils.error6(TAG, "onEofReached");
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCompletionListener) {
                            Bundle bundle = null;
                            // The completion bundle is null unless the player still reports
                            // running, then it holds isRunning=true.
                            if (null != mPlayer && mPlayer.isRunning()) {
                                bundle = new Bundle();
                                bundle.putBoolean("isRunning", true);
                            }
                            mCompletionListener.onCompletion(bundle);
                        }
                    }
                });
            }
        });

        mPlayer.setInfoListener(new MFPlayerInterface.OnInfoListener() {
            @Override
            public void onInfo(final int what, final int arg1, final int arg2, final Bundle bundle) {
                LogUtils.info4(TAG, "onInfo, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", bundle=" + bundle);
                // Routing: 2002, 2010 and 134 are dropped; 2004 and 2003 go into the report and
                // stop; 129 is forwarded at once on this thread; 2005, 2006 and the rest reach the
                // thread choice below.
                if (what == 2002) {
                    return;
                }

                // 2005和2006直接交给应用处理
                if (what != 2005 && what != 2006) {
                    if (what == 2004) { // 记录平均播放帧率
                        if (null != mReportEvent) {
                            // The value is stored as arg1 times 1024; e.g. arg1 30 gives 30720.
                            mReportEvent.avgRenderFps = arg1 * 1024;
                        }
                        return; // 平均帧率信息
                    }

                    if (what == 2003) {
                        LogUtils.debug4(TAG, "PlayerEventListener.onInfo, MF_MSG_VOD_DECODE_INFO, cost="
                                + arg1 + ", arg2=" + arg2 + ", bundle=" + bundle);
                        if (null != mReportEvent) {
                            mReportEvent.avgDecodeCost = arg1;
                        }
                        return; // 平均解码耗时信息
                    }

                    if (what == 2010) {
                        return;
                    }

                    if (what == 134) {
                        return;
                    }

                    if (what == 129) {
                        if (null != mInfoListener) {
                            mInfoListener.onInfo(what, arg1, arg2, bundle);
                        }
                        return;
                    }
                }

                // 自身未消化的消息扔给应用
                if (!ConfigUtils.getBooleanValue("mf_vod_player_view_switch_ui_thread", false)) {
                    if (null != mInfoListener) {
                        mInfoListener.onInfo(what, arg1, arg2, bundle);
                    }
                } else {
                    // 切换到UI线程回调
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mInfoListener) {
                                mInfoListener.onInfo(what, arg1, arg2, bundle);
                            }
                        }
                    });
                }
            }
        });
    }

    // 是否进行锁屏判断
    @Override
    protected boolean isCloseScreenCheck() {
        // Defaults to false when the remote switch is absent.
        return ConfigUtils.getBooleanValue("beevideo_mfvodplayer_close_screen_check", false);
    }

    @Override
    public void onPlayerSurfaceSet(Surface holder, int width, int height) {
        LogUtils.debug4(TAG, "onPlayerSurfaceSet, surface=" + holder + ", surfWidth=" + width + ", surfHeight=" + height);
        // A zero or negative size, or no player, only logs; the surface is not handed over.
        if (width <= 0 || height <= 0 || null == mPlayer) {
            LogUtils.error6(TAG, "setPlayerSurface, surfWidth or surfHeight invalid!!");
        } else {
            mPlayer.setSurface(holder, width, height);
        }
    }

    @Override
    public void pause() {
        LogUtils.debug4(TAG, "pause called");
        if (null != mPlayer) {
            mPlayer.pausePlay();
        }
    }

    @Override
    public void release() {
        LogUtils.debug4(TAG, "release called");
        // Set first so an error runnable still queued finds the flag and does not rebuild; the
        // hardware decoder slot is closed under this view's hash code.
        hasReleased = true;
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }

        if (null != viewContainer) {
            viewContainer.release();
        }

        if (HWDecUtils.isHWDecoderOpened()) {
            HWDecUtils.closeOneHWDecoder(this.hashCode());
        }

        if (null != mEventBusSubscriber) {
            EventBusManager.getInstance().unregister(mEventBusSubscriber);
        }
    }

    @Override
    public void resume() {
        LogUtils.debug4(TAG, "resume called");
        if (null != mPlayer) {
            mPlayer.resumePlay();
        }
    }

    @Override
    public void seekTo(long ms) {
        LogUtils.debug4(TAG, "seekTo called, time=" + ms);
        if (null != mPlayer) {
            // Ignored before initPlayer or after release.
            mPlayer.seekTo(ms, 1, 0, 0);
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setEventBus(BeeEventBus eventBus) {
        this.mEventBus = eventBus;
    }

    public void setFullScreen(final boolean fullScreen) {
        // Posted to the main thread; the container may not exist yet, so it is checked there.
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != viewContainer) {
                    viewContainer.setFullScreen(fullScreen);
                }
            }
        });
    }

    @Override
    public void setMute(boolean mute) {
        if (null == mPlayer) {
            return;
        }
        // Uses the same 0 and 100 volumes as initPlayer's mute setting.
        mPlayer.setVolume(mute ? 0 : 100);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        mProgressUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setOnVideoFileSizeChangedListener(OnVideoFileSizeChangedListener listener) {
        mVideoFileSizeChangedListener = listener;
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (null != mPlayer) {
            // Speed is scaled by 100 and truncated: 1.5 gives 150, 0.333 gives 33.
            int playRate = (int) (speed * 100);
            mPlayer.setPlayRate(playRate);
        }
    }

    public void setUpsListener(OnUpsInfoListener listener) {
        this.mUpsListener = listener;
    }

    @Override
    public void startPlay(final int ms) {
        LogUtils.debug4(TAG, "startPlay called");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                viewContainer.createTextureView(MFVodPlayerView.this);
            }
        });

        if (null != mPlayer) {
            startInternal(ms);
        }
    }

    @Override
    public void stop() {
        LogUtils.debug4(TAG, "stop called");
        if (null != mPlayer) {
            mPlayer.stopPlay();
        }
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(Bundle bundle);
    }

    public interface OnUpsInfoListener {
        void onUpsFinished(boolean ret, SdkVideoInfo info);
    }

    public interface OnVideoFileSizeChangedListener {
        void onVideoFileSizeChanged(long fileSize);
    }

    /**
     * Installed by initPlayer before setParams. processUrl blocks its caller until the lookup
     * calls back, returning finalUrl on success or code and desc on failure.
     */
    private MFVodPlayer.IVideoUrlPreProcessor mUrlPreProcessor = new MFVodPlayer.IVideoUrlPreProcessor() {
        /**
         * 通过UPS获取真实播放地址，等待UPS结果返回后再继续。
         */
        @Override
        public MFVodPlayer.UrlResult processUrl(String vid) {
            LogUtils.debug4(TAG, "processUrl, vid=" + vid);
            final MFVodPlayer.UrlResult urlResult = new MFVodPlayer.UrlResult();
            // A one-element array lets the anonymous callbacks set a flag that the enclosing
            // method reads.
            final boolean[] finished = new boolean[1];
            // Reads the ccode, definition and start position that startInternal stored.
            MFUpsTools.getRealUrl(vid, mCCode, mDefinition, mStartPosInMs, mConfig, new MFUpsTools.IUpsResultListener() {
                @Override
                public void onUpsSuccess(MFUpsTools.UpsResult upsResult) {
                    LogUtils.debug4(TAG, "processUrl.onUpsSuccess, result.m3uUrl=" + upsResult.m3uUrl);
                    // Result and flag are written before taking the lock; releasing it after
                    // notifyAll makes them visible to the waiting thread.
                    urlResult.finalUrl = upsResult.m3uUrl;
                    finished[0] = true;
                    synchronized (mUpsSyncObj) {
                        mUpsSyncObj.notifyAll();
                    }

                    // The host listeners run after the waiter is woken, on the lookup's callback
                    // thread.
                    if (null != mUpsListener) {
                        mUpsListener.onUpsFinished(true, upsResult.info);
                    }

                    // 将视频大小告知
                    if (null != mVideoFileSizeChangedListener) {
                        SdkVideoInfo info = upsResult.info;
                        // Without video info or a current bitstream the size listener is skipped.
                        if (null == info || null == info.getCurrentBitStream()) {
                            return;
                        }
                        mVideoFileSizeChangedListener.onVideoFileSizeChanged(info.getCurrentBitStream().getSize());
                    }

                }

                @Override
                public void onUpsFailed(int errCode, String codeMsg, MFUpsTools.UpsResult upsResult) {
                    LogUtils.error6(TAG, "processUrl.onUpsFailed, errCode=" + errCode + ", codeMsg=" + codeMsg);
                    urlResult.code = errCode;
                    urlResult.desc = codeMsg;
                    finished[0] = true;
                    synchronized (mUpsSyncObj) {
                        mUpsSyncObj.notifyAll();
                    }

                    if (null != mUpsListener) {
                        mUpsListener.onUpsFinished(false, upsResult.info);
                    }
                }
            });

            // The flag is checked while holding the lock, so a callback cannot notify between the
            // check and wait(); the check is repeated after every wake-up.
            synchronized (mUpsSyncObj) {
                try {
                    while (!finished[0]) {
                        LogUtils.debug4(TAG, "processUrl, wait for ups!");
                        mUpsSyncObj.wait();
                        LogUtils.debug4(TAG, "processUrl, wait for ups finished!");
                    }
                } catch (InterruptedException e) {
                    LogUtils.error6(TAG, "mUpsSyncObj.wait()异常：" + e);
                }
            }

            // A player released or stopped during the wait gets code -1 whatever the lookup
            // returned.
            if (mPlayer == null || !mPlayer.isRunning()) {
                LogUtils.debug4(TAG, "processUrl, is not Playing!");
                urlResult.code = -1;
            }
            LogUtils.debug4(TAG, "processUrl, upsResult=" + urlResult);
            return urlResult;
        }
    };
}
