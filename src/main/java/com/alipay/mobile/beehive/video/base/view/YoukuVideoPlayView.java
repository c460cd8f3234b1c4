/*
 * Wraps a player-service IPlayer in a FrameLayout and exposes a simpler playback API built on
 * listeners. Callers set it up in order: setEventBus, which is optional but enables definition
 * events; setVideoParams, which builds the PlayVideoInfo; setConfigParams, which builds the
 * PlayerConfig, creates or reuses the player and attaches its callbacks; and start, which creates
 * the texture view, claims a hardware-decoder slot and calls playVideo. The player's callbacks are
 * turned into the nested listener interfaces, numeric onInfo codes and bus events, and statistics
 * are copied into a VideoReportEvent. Playback errors are retried where possible: on software
 * decoding, on mHttpUrl, or on the next queued backup URL. The player reference and the status
 * flags are shared between the main thread and worker executors.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.Definition;
import com.alipay.mobile.beehive.video.base.DefinitionInfo;
import com.alipay.mobile.beehive.video.base.DefinitionUtils;
import com.alipay.mobile.beehive.video.data.UrlItem;
import com.alipay.mobile.beehive.video.h5.YoukuUTProxy;
import com.alipay.mobile.beehive.video.hwdec.HWDecUtils;
import com.alipay.mobile.beehive.video.hwdec.MediacodecWrap;
import com.alipay.mobile.beehive.video.listeners.DefaultStatisticListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.utils.YoukuProxyInitUtil;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.ut.device.UTDevice;
import com.youku.playerservice.BasePlayerImpl;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.SimplePlayerEventListener;
import com.youku.playerservice.UpsCacheManager;
import com.youku.playerservice.data.BitStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.player.IPlayer;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.util.Callable;
import com.youku.playerservice.util.DrawingCacheUtils;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YoukuVideoPlayView extends FrameLayout implements YoukuContainerView.IYKSurfaceListener {
    /**
     * The hash code in the tag tells apart the logs of several views that exist at once. The same
     * hashCode() value keys the hardware-decoder slot that start opens and stop/release close.
     */
    private final String TAG = "YoukuVideoPlayView[" + this.hashCode() + "]";

    // Player related
    private volatile IPlayer mPlayer;
    /**
     * A fresh instance is built by every setVideoParams call, then changed in place by start
     * (start point), by the error fallbacks (URL, vid, point) and by the pending-start interceptor
     * (video size). setConfigParams and start dereference it, so setVideoParams has to run before
     * either of them.
     */
    private PlayVideoInfo mVideoInfo;
    /**
     * A new config is built on each setConfigParams call. onError reads its hardware-decode flag
     * and turns it off when it falls back to software decoding.
     */
    private PlayerConfig mPlayerConfig;
    /**
     * Keeps the last surface handed in, so that start can attach it again right after playVideo.
     */
    private Surface mPlayerSurface;
    private YoukuContainerView viewContainer;
    protected VideoReportEvent mReportEvent;
    /**
     * Holds the pending-start chain while OnPendingStartListener says playback must wait.
     * proceedPendingStart resumes the chain and clears it, so a chain is proceeded at most once.
     */
    private Chain<Void> mStartChain;
    /**
     * Read in three places: setConfigParams (player mode), start (local storage) and the
     * completion paths, which restart the video from 0.
     */
    private boolean mIsLooping = false;
    /**
     * The player instance that already has the event listener, the statistics listener and the
     * interceptor attached. setConfigParams compares it by reference so these are not added twice.
     */
    private IPlayer mListenedPlayer;


    /** For get realStart async */
    private static final long REAL_START_PROBE_INTERVAL = 50;
    /**
     * Counts onRealVideoStart callbacks since the last playVideo and is reset to 0 before each
     * playVideo. Callback 1 does first-start bookkeeping, callback 2 schedules mRealStartRunnable,
     * and later ones only increment the counter.
     */
    private int mRealStartReceivedTimes = 0;
    /**
     * Bound to the main looper, so mRealStartRunnable and its delayed progress post run on the UI
     * thread whichever thread scheduled them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports the real start to the info listener: code 702 (logged elsewhere as buffering end),
     * then 3, then a progress update of (0, 0). Live streams (play type 4, set from isLive) get
     * the progress update 30 ms later; other videos get it immediately. The runnable does nothing
     * once mPlayer is null.
     */
    private Runnable mRealStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                if (mVideoInfo != null && mVideoInfo.getPlayType() == 4 && mInfoListener != null) {
                    // 直播
                    LogUtils.error6(TAG, "[YoukuTextureView]PostRenderingStart, is Live");
                    mInfoListener.onInfo(702, "", null);
                    mInfoListener.onInfo(3, null, null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mProgressUpdateListener != null) mProgressUpdateListener.onProgressUpdate(0, 0);
                        }
                    }, 30);
                } else if (mInfoListener != null) {
                    LogUtils.error6(TAG, "[YoukuTextureView]PostRenderingStart, not Live");
                    mInfoListener.onInfo(702, "", null);
                    mInfoListener.onInfo(3, null, null);
                    if(mProgressUpdateListener != null) mProgressUpdateListener.onProgressUpdate(0, 0);
                } else {
                    // wait, and post again
                    if (isPlaying()) {
                        // With no info listener yet, the probe posts itself again every 50 ms
                        // while isPlaying holds, and stops for good as soon as it does not.
                        // Example: a listener attached 120 ms after the first run is reached by
                        // the third run, at about 150 ms.
                        mHandler.postDelayed(mRealStartRunnable, REAL_START_PROBE_INTERVAL);
                    }
                }
            }
        }
    };

    // for addtional params
    private String mLoadFromCache = "";
    /**
     * Takes the bundle's "appId" value, or "businessId" when that is empty. setConfigParams passes
     * it to the player as property 10000.
     */
    private String mBizIdForConfigService = "";
    /**
     * Posted with the watermark event when onError falls back to a backup that is a direct URL.
     * When this is empty, that branch posts no event.
     */
    private String mWaterMarkUrlForTab3 = "";
    /**
     * onError consumes the entries from the front. Each entry is removed before it is tried, so
     * every backup gets one attempt.
     */
    private List<UrlItem> mBackupUrls = new LinkedList<>();
    /**
     * The direct URL saved by setVideoParams. onError plays it again when mIsUseArtp is set.
     */
    private String mHttpUrl;
    /**
     * Cleared after the one fallback to mHttpUrl, so a second error goes on to the backup-URL and
     * error-listener path.
     */
    private boolean mIsUseArtp;
    // for try-view
    private long mTrialDuration = 0;
    // for switch definition
    private boolean mIsSwitchingDataSource = false;
    /**
     * Set from the event type in setEventBus. It selects the "_silent_" variants of the finished
     * and failed events.
     */
    private boolean mSilentSwitchingDataSource = false;
    /**
     * The definition being switched to. It is sent as the data of the finished or failed event.
     */
    private Definition mSwitchingDefinition;

    // For Simple interface
    private String mCCode;
    /**
     * Stays true until onPrepared has been delivered to a prepared listener. While it is true,
     * onEndLoading and onPrepared send no 702. stop, a non-looping completion and an unrecovered
     * error set it back to true.
     */
    private boolean mFirstPlay = true;
    /**
     * Set only by forceEnableLocalStorage. start applies it after its per-URL rule, so it
     * overrides that rule.
     */
    private boolean mEnableLocalStorage = false;
    private boolean mIsMute = false;
    /**
     * -1 means unset. setConfigParams applies the live buffer property only when both the minimum
     * and the maximum cache time are above 0.
     */
    private float mMinCacheTime = -1;
    private float mMaxCacheTime = -1;
    /**
     * The value given to enableVoice: 1 means sound on, 0 means muted. onQualityChangeSuccess
     * applies it again, because a switch can change the voice state.
     */
    private int voiceStatus = 1; // default is open sound
    /**
     * Read from config when the player is first created, defaulting to true, and passed to every
     * setPlayerSurface call on the player.
     */
    private boolean mUseOmxRender = false;
    /**
     * Set by seekTo. The first of onSeekComplete or onCurrentPositionUpdate to see it reports the
     * seek and clears it, so each seek is reported once.
     */
    private boolean mIsSeeking = false;
    /**
     * Total milliseconds spent paused before the first real start. onRealVideoStart hands it to
     * recordFirstPlay so that time is left out of the first-play cost.
     */
    private long mPausedDuration = 0;
    /**
     * 0 means not currently paused. Otherwise it holds the wall-clock time of the last pause.
     */
    private long mPausedSystemTime = 0;

    // For hwdec
    private boolean mIsHWDecode = false;
    /**
     * Null unless the config flag for the Java codec is set when the player is created. It is
     * passed to the player with every surface.
     */
    private MediacodecWrap mCodecObj;

    /**
     * Null until setEventBus is called. Most event posts check for null, but the quality-change
     * callbacks post without a check; they only run while a switch requested through the bus is in
     * progress.
     */
    private BeeEventBus mEventBus;

    // definition info
    private DefinitionInfo mDefinitionInfo;
    /**
     * If the decode_core_name config equals this value, start selects this core. Any other
     * non-empty config value selects HEVC_DECODE_CORE_FFMPEG.
     */
    private static final String HEVC_DECODE_CORE_AHEVC = "anthevc";
    private static final String HEVC_DECODE_CORE_FFMPEG = "hevc";

    static {
        // Runs once when the class loads, before any instance or player is created.
        YoukuProxyInitUtil.initProxy();
    }

    /**
     * Read on the main thread inside start, just before the texture view is created, so it has to
     * be set before start.
     */
    private boolean isUsingExternalSurface;

    /**
     * Every constructor ends in initViews, so the container layout exists once the view is
     * constructed.
     */
    public YoukuVideoPlayView(Context context) {
        super(context);
        initViews(context);
    }

    public YoukuVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YoukuVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * These tokens are static and shared by every instance. The most recent setVideoParams call on
     * any view decides what the user-info callable returns.
     */
    private static String mSToken;
    private static String mPToken;
    /**
     * The callable reads the static tokens at call time, not when it is created, so later
     * setVideoParams calls are picked up. Keys other than "ptoken" and "stoken", and empty tokens,
     * give "".
     */
    public static Callable<String> getUserInfoCallable() {
        // ptoken, stoken
        return new Callable<String>() {
            @Override
            public String call(String key) {
                String value = "";
                switch (key) {
                    case "ptoken":
                        if (!TextUtils.isEmpty(mPToken)) {
                            value = mPToken;
                        }
                        break;
                    case "stoken":
                        if (!TextUtils.isEmpty(mSToken)) {
                            value = mSToken;
                        }
                        break;
                    default:
                        break;
                }
                return value;
            }
        };
    }

    /**
     * Returns "" when the package lookup fails; the exception is only printed.
     */
    public static String getVersionName() {
        String versionName = "";
        Context context = null;
        try {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Runs on a background thread (see the registration in setEventBus). It grabs the current
     * frame and scales it so the longer side is about 600 px. It then posts the bitmap and the
     * current position (as "pts") on the capture-ack bus topic. Any exception is logged and
     * swallowed.
     */
    private void handleCapture(String event) {
        LogUtils.debug4(TAG, "consumeEvent, event=" + event);
        try {
            Bitmap src;
            Bitmap dest = null;
            TextureView currentView = viewContainer.getTextureView();
            if (currentView != null) {
                src = currentView.getBitmap();
                if (src != null) {
                    int width; // ceil : 1920*1080 -> 960*540
                    int hight = 600;
                    // Landscape example: 1920x1080 gives width 600 and scale 600/1920 = 0.3125, so
                    // the frame comes out at about 600x338. Portrait example: 1080x1920 gives
                    // width (int)(600*1080/1920) = 337 and scale about 0.312, so the frame comes
                    // out at about 337x599.
                    if (src.getWidth() >= src.getHeight()) {
                        width = hight;
                    } else {
                        width = (int) (hight * 1.0f * src.getWidth() / src.getHeight());
                    }
                    float scale = width * 1.0f / src.getWidth();

                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);

                    // The final argument asks for filtered scaling, which smooths the downscaled
                    // frame.
                    dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                    if (dest != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("bitmap", dest);
                        if (mPlayer != null) {
                            // "pts" is added only while a player exists, so receivers have to
                            // handle data that has no "pts" key.
                            data.put("pts", mPlayer.getCurrentPosition());
                        }
                        EventBusManager.getInstance().post(data, "beebus://consec/capture_one_frame_ack");
                    }

                    // src is recycled only when createBitmap returned a different object. If it
                    // had returned src itself, recycling would destroy the bitmap just posted.
                    if (!src.equals(dest) && !src.isRecycled()) {
                        src.recycle();
                    }
                } else {
                    LogUtils.error6(TAG, "consumeEvent, bitmap is null!");
                }
            }
        } catch (Throwable t) {
            LogUtils.error7(TAG, t);
        }
    }

    /**
     * Inflates the layout into this view and keeps its fl_container as the YoukuContainerView. All
     * surface, fit-mode and snapshot work goes through that container.
     */
    private void initViews(Context context) {
        LogUtils.debug4(TAG, "initViews");
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_youku_player_view, /*parent*/this);

        View root = findViewById(R.id.fl_container);

        viewContainer = (YoukuContainerView) root;
    }

    // map the requested definition to the player's request quality
    private int mapDefinition(int definition) {
        switch (definition) {
            case 3:
                return 1;
            case 1:
                return 5;
            case 4:
                return 0;
            case 5:
                return 4;
            case 0:
                return 3;
            default:
                return 2;
        }
    }

    private String mapDefinitionToTab3(int definition) {
        switch (definition) {
            case 3:
                return "540P";
            case 1:
            case 2:
                return "360P";
            default:
                // use 720
                return "720P";
        }
    }

    /**
     * Copies "pay", "trial" and "vip_pay_info" from the UPS "data" object into one JSON object. It
     * sends that object and the raw JSON to the info listener as code 8005. The call happens
     * whenever "data" exists, even if none of the three keys is present, in which case the object
     * is empty. Empty input returns early and parse errors are logged.
     */
    private void readTryInfoOrPayInfo(String upsJson) {
        if (TextUtils.isEmpty(upsJson)) return;
        try {
            JSONObject upsObj = JSON.parseObject(upsJson);
            JSONObject dataObj = upsObj.getJSONObject("data");
            if (dataObj != null) {
                JSONObject retObj = new JSONObject();

                JSONObject payObj = dataObj.getJSONObject("pay");
                if (payObj != null) {
                    retObj.put("pay", payObj);
                }

                JSONObject tryObj = dataObj.getJSONObject("trial");
                if (tryObj != null) {
                    retObj.put("trial", tryObj);
                }

                JSONObject payObj2 = dataObj.getJSONObject("vip_pay_info");
                if (payObj2 != null) {
                    retObj.put("vip_pay_info", payObj2);
                }
                if (mInfoListener != null) {
                    LogUtils.warn4(TAG, "PendingStart-interceptor, retString=" + retObj.toJSONString());
                    Bundle b = new Bundle();
                    b.putSerializable("pay-info", retObj);
                    b.putString("ups-raw", upsJson);
                    mInfoListener.onInfo(8005, "", b);
                }
            }

        } catch (Exception e) {
            LogUtils.error7(TAG, e);
        }
    }

    /**
     * Does nothing when no player exists yet.
     */
    public void changeVideoSize(int width, int height) {
        if (mPlayer != null) {
            mPlayer.changeVideoSize(width, height);
        }
    }

    /**
     * Records when the pause happened, so resume can add the paused time to mPausedDuration.
     */
    public void pause() {
        if (mPlayer == null) return;
        LogUtils.debug4(TAG, "pause");
        mPlayer.pause();

        mPausedSystemTime = System.currentTimeMillis();
    }

    /**
     * Example: a pause at t=1000 ms and a resume at t=4000 ms add 3000 ms. A resume with no pause
     * before it adds nothing, because mPausedSystemTime is 0.
     */
    public void resume() {
        if (mPlayer == null) return;
        LogUtils.debug4(TAG, "resume");
        mPlayer.start();

        if (mPausedSystemTime > 0) {
            mPausedDuration += (System.currentTimeMillis() - mPausedSystemTime);
            mPausedSystemTime = 0;
        }

        LogUtils.debug4(TAG, "resume done");
    }

    /**
     * Runs the task on the URGENT executor of the TaskScheduleService found through the
     * micro-application context. setPlayerSurface uses it to keep surface binding off the calling
     * thread.
     */
    protected void runOnWorkThread(Runnable r) {
        TaskScheduleService scheduler = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        scheduler.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(r);
    }
    /**
     * Releases and destroys the player and releases the container only when a player exists. The
     * hardware-decoder slot is closed only if any decoder is open.
     */
    public void release() {
        if (mPlayer != null) {
            LogUtils.debug4(TAG, "release, this=" + this);
            mPlayer.release();
            mPlayer.destroy();
            if (viewContainer != null) {
                viewContainer.release();
            }

            if (HWDecUtils.isHWDecoderOpened()) {
                HWDecUtils.closeOneHWDecoder(this.hashCode());
            }
            LogUtils.debug4(TAG, "release finished, this=" + this);
        }
        // Runs even without a player, so the capture subscriber added in setEventBus is always
        // removed.
        EventBusManager.getInstance().unregister(mEventBusSubscriber);
    }

    /**
     * Each listener is a plain field read when the callback fires. Replacing one takes effect from
     * the next callback, and passing null turns that callback off.
     */
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.mPreparedListener = preparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.mSeedCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.mVideoSizeChangedListener = listener;
    }

    public void setOnVideoFileSizeChangedListener(OnVideoFileSizeChangedListener listener) {
        this.mVideoFileSizeChangedListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        this.mProgressUpdateListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.mInfoListener = listener;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        this.mPlayErrorListener = listener;
    }

    public void setOnPendingStartListener(OnPendingStartListener listener) {
        this.mPendingStartListener = listener;
    }

    public void setUpsListener(OnUpsInfoListener listener) {
        this.mUpsListener = listener;
    }

    public void setOnStatisticsListener(OnStatisticsListener listener) {
        this.mStatisticsListener = listener;
    }

    /**
     * Resumes the start that the pending-start interceptor held back. It does nothing when no
     * chain is pending, and the chain is cleared so a second call cannot proceed it again.
     */
    public void proceedPendingStart() {
        LogUtils.debug4(TAG, "proceedPendingStart");
        if (mStartChain != null) {
            mStartChain.proceed();
            mStartChain = null;

            postBufferingStart();
        }
    }

    /**
     * Sends 701, which the log names buffering start. It is also sent from onStartLoading.
     */
    public void postBufferingStart() {
        LogUtils.warn4(TAG, "postBufferingStart, send MEDIA_INFO_BUFFERING_START");
        if (mInfoListener != null) {
            mInfoListener.onInfo(701, "", null);
        }
    }

    /**
     * Resets mFirstPlay so the next prepare is treated as a first play again, and clears the pause
     * bookkeeping so a later first-play cost is not inflated.
     */
    public void stop() {
        if (mPlayer != null) {
            LogUtils.debug4(TAG, "stop, this=" + this);
            mPlayer.stop();
            mFirstPlay = true;

            mPausedSystemTime = 0;
            mPausedDuration = 0;
            LogUtils.debug4(TAG, "stop finished, this=" + this);
        }

        // Runs even without a player, giving back the slot that start opened under this view's
        // hash code.
        if (HWDecUtils.isHWDecoderOpened()) {
            HWDecUtils.closeOneHWDecoder(this.hashCode());
        }
    }

    /**
     * These delegates change only the container's layout and fit mode, not the player.
     */
    public void setUserRegion(float left, float top, float right, float bottom) {
        viewContainer.setUserRegion(new RectF(left, top, right, bottom));
    }

    public void setBackgroundBlurMode() {
        viewContainer.setBackgroundBlurMode();
    }

    public void setAutoFitCenter() {
        viewContainer.setAutoFitCenter();
    }

    public void setCenterCropped() {
        viewContainer.setCenterCropped();
    }

    public void setPlaySpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setPlaySpeed(speed);
        }
    }

    /**
     * A convenience overload that passes 0 for both session id and stream type.
     */
    public void setPlayerSurface(Surface surface) {
        setPlayerSurface(surface, 0, 0);
    }

    @Override
    public void setPlayerSurface(final Surface surface, final int sessionId, final int streamType) {
        LogUtils.debug4(TAG, "setPlayerSurface, surface=" + surface);
        mPlayerSurface = surface;
        if (mPlayer == null) {
            LogUtils.error6(TAG, "setPlayerSurface, invalid param or mPlayer");
        } else {
            runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // mPlayer is read again here because the task runs later on another thread;
                    // the field is volatile, so the latest value is seen. A null surface is never
                    // passed to the player. The set-surface time is recorded only when hardware
                    // decoding is on.
                    if (mPlayer != null && surface != null) {
                        mPlayer.setPlayerSurface(surface, mCodecObj, mUseOmxRender);
                        if (mIsHWDecode) {
                            if (mReportEvent != null) {
                                mReportEvent.recordSetSurface();
                            }
                        }
                    }
                }
            });
        }
        LogUtils.debug4(TAG, "setPlayerSurface done, surface=" + surface);
    }

    /**
     * Also passed to the container. Set it before setVideoParams and setConfigParams, since both
     * fill fields of the report event only when one is present.
     */
    public void setReportEvent(VideoReportEvent reportEvent) {
        this.mReportEvent = reportEvent;
        if (viewContainer != null) {
            viewContainer.setReportEvent(reportEvent);
        }
    }

    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    /**
     * Returns -1 when no player exists yet.
     */
    public float getVolume() {
        if (mPlayer != null) {
            return mPlayer.getVolume();
        }
        return -1;
    }

    /**
     * Plays from position 0.
     */
    public void start() {
        start(0);
    }

    /**
     * Requires setVideoParams and setConfigParams to have run first. Without a player it returns
     * silently, and mVideoInfo is dereferenced without a check. The order is: set the start point,
     * create the texture view on the main thread, apply local storage, HEVC core and
     * hardware-decoder settings, call playVideo, then attach the saved surface again.
     */
    public void start(long start) {
        if (mPlayer == null) {
            return;
        }

        LogUtils.debug4(TAG, "start from " + start + "  ms");
        // The start position is cast to int milliseconds.
        mVideoInfo.setPoint((int) start);

        // Posted to the main thread, so the texture view may be created after playVideo below has
        // already been issued.
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                viewContainer.setUsingExternalSurface(isUsingExternalSurface);

                //创建playerView
                viewContainer.createTextureView(YoukuVideoPlayView.this);
            }
        });

        String oriVid = mVideoInfo.getVid();
        if (!TextUtils.isEmpty(oriVid)) {
            // rtmp 要关闭本地存储
            // 非 http开头的是本地播放的地址 请不要开启缓存本地
            // 只有循环播放时才开启本地缓存
            if (oriVid.startsWith("rtmp") || oriVid.startsWith("/") || oriVid.startsWith("file://") || !mIsLooping) {
                mPlayer.setEnableLocalStorage(false);
            } else {
                mPlayer.setEnableLocalStorage(true);
            }
        }

        // Applied after the rule above, so forceEnableLocalStorage turns storage on even for rtmp
        // or local sources.
        if (mEnableLocalStorage) {
            mPlayer.setEnableLocalStorage(true);
        }

        String hevcDecodeCore = ConfigUtils.getConfig("decode_core_name");
        // An empty config leaves the player's own HEVC core unchanged.
        if (!TextUtils.isEmpty(hevcDecodeCore)) {
            if (HEVC_DECODE_CORE_AHEVC.equals(hevcDecodeCore)) {
                mPlayer.setHevcDecodeCore(HEVC_DECODE_CORE_AHEVC);
            } else {
                mPlayer.setHevcDecodeCore(HEVC_DECODE_CORE_FFMPEG);
            }
        }

        // If no hardware-decoder slot can be claimed for this view, hardware decoding is turned
        // off on the player's own config before playback. That config may not be the same object
        // as mPlayerConfig.
        if (!HWDecUtils.openOneHWDecoder(this.hashCode())) {
            LogUtils.debug4(TAG, "setConfigParams, openOneHWDecoder return false");
            mPlayer.getPlayerConfig().setUseHardwareDecode(false);
            mIsHWDecode = false;
        }

        // The counter is reset before playVideo so onRealVideoStart counts from 1 for this
        // playback.
        mRealStartReceivedTimes = 0;
        mPlayer.playVideo(mVideoInfo);

        if (mPlayerSurface != null) {
            LogUtils.error6(TAG, "[SurfaceTexture]call setPlayerSurface in start");
            // 200 is passed as session id and stream type. Surface binding itself is queued to the
            // work thread.
            setPlayerSurface(mPlayerSurface, 200, 200);
        }
    }

    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    /**
     * These getters return 0 (isPlaying returns false) when no player exists yet, so callers
     * cannot tell "no player" from "at position 0".
     */
    public long getCurrentPosition() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    public void setVideoRotation(final int rot) {
        if (mPlayer == null) return;
        LogUtils.debug4(TAG, "setVideoRotation, rot=" + rot);
        mPlayer.setVideoOrientation(rot);
    }

    public void setVideoRendCutMode(int mode, float offsetX, float offsetY) {
        if (mPlayer == null) return;
        LogUtils.debug4(TAG, "[YoukuContainerView]setVideoRendCutMode, mode=" + mode);
        mPlayer.setVideoRendCutMode(mode, offsetX, offsetY);
    }

    /**
     * Updates voiceStatus, which is applied again after a quality switch, but not mIsMute, which
     * is what setConfigParams applies when it reconfigures. With no player, the call only logs.
     */
    public void setMute(boolean isMute) {
        if (mPlayer != null) {
            LogUtils.debug4(TAG, "setMute, isMute=" + isMute);
            if (isMute) {
                voiceStatus = 0;
                mPlayer.enableVoice(0);
            } else {
                voiceStatus = 1;
                mPlayer.enableVoice(1);
            }
        } else {
            LogUtils.error6(TAG, "setMute, isMute=" + isMute + ", player is null!");
        }
    }

    /**
     * The flag is set after seekTo, so a completion callback is reported only if it arrives after
     * this line. The position is cast to int milliseconds.
     */
    public void seekTo(final long position) {
        if (mPlayer == null) {
            return;
        }
        LogUtils.debug4(TAG, "seekTo " + position + " ms");

        mPlayer.seekTo((int) position);
        mIsSeeking = true;
    }

    /**
     * Needs a non-null bundle, and mVideoInfo from setVideoParams, which is read below. It builds
     * the user agent and statistics identity, decides hardware decoding, sets the UPS hosts and
     * the network choice, then creates the player or stops and reuses it. It applies cache,
     * subtitle, volume and blur settings every time, and attaches listeners only the first time
     * for each player.
     */
    public void setConfigParams(Bundle bundle){
        LogUtils.debug4(TAG, "setConfigParams, bundle=" + bundle);
        String versionName = getVersionName();
        // The user agent is a semicolon-separated string: SDK tag, app version name, "Android", OS
        // release and device model.
        String sb = "AlipayPlayerSdk" +
                ";" + versionName +
                ";Android" +
                ";" + Build.VERSION.RELEASE +
                ";" + Build.MODEL;

        LogUtils.debug4(TAG, "setConfigParams, ua=" + sb);

        String utdid = "";
        String clientIp = "";
        // The device id and client IP are collected only when the bundle sets "needInfo";
        // otherwise they are sent as empty strings.
        boolean needInfo = bundle.getBoolean("needInfo", false);
        if (needInfo) {
            try {
                utdid = UTDevice.getUtdid(mContext);
            } catch (Exception ex) {
                LogUtils.error7(TAG, ex);
            }
            clientIp = PlayerUtil.getIp(mContext);
        }

        String appId = "alipay_youku_and@android";

        LogUtils.debug4(TAG, "setConfigParams, appId=" + appId + ", appVersion=" + versionName + ", utdid=" + utdid + ", clientIp=" + clientIp);

        // Sets up the statistics proxy with the current mCCode, so setVideoParams must already
        // have read "ccode" from its bundle.
        UtProxy.getInstance().init(mCCode, appId, versionName, clientIp, utdid, new YoukuUTProxy());

        //设置PlayerConfig
        mPlayerConfig = new PlayerConfig().setCCode(mCCode)
                .setVerName("1.0.0")
                .setUserAgent(sb)
                .setOsVersion(versionName)
                .setDynamicProperties(YoukuVideoPlayView.getUserInfoCallable());

        // These bundle keys are all optional; each null or empty value leaves the matching setting
        // at the default applied below.
        String upsDomain = bundle.getString("ups_domain");
        String upsHost = bundle.getString("ups_host");
        String upsIp = bundle.getString("ups_ip");
        String businessId = bundle.getString("appId");

        // The hardware-decode domain check uses the URL for direct playback and the vid otherwise.
        String upsId = !mVideoInfo.isPlayDirectly()? mVideoInfo.getVid() : mVideoInfo.getUrl();

        String alipayBiz = bundle.getString("businessId");
        mBizIdForConfigService = businessId;
        if(TextUtils.isEmpty(mBizIdForConfigService)) mBizIdForConfigService = alipayBiz;

        // When "appId" is present it alone is checked; otherwise the "businessId" check is used.
        // The prefix and URL-domain checks below must also pass.
        mIsHWDecode = !TextUtils.isEmpty(businessId) ? HWDecUtils.canUseHWDecodeByAppId(businessId) : HWDecUtils.canUseHWDecodeByBusinessId(alipayBiz);

        // check the prefix of businessId
        mIsHWDecode &= (HWDecUtils.canUseHWDecodeByPrefix(alipayBiz, null)) && (HWDecUtils.canUseHWDecodeByUrlDomain(upsId, null));

        LogUtils.debug4(TAG, "setConfigParams, mIsHWDecode=" + mIsHWDecode + ", appId=" + businessId + ", businessId=" + alipayBiz + ", url=" + upsId);

        mPlayerConfig.setUseHardwareDecode(mIsHWDecode);

        // An explicit "enableHWDecode" key overrides every check above, in either direction.
        if (bundle.containsKey("enableHWDecode")) {
            boolean enableHWDecode = bundle.getBoolean("enableHWDecode", false);

            LogUtils.debug4(TAG, "setConfigParams, enableHWDecode is set, forceHWDecode=" + enableHWDecode);
            mPlayerConfig.setUseHardwareDecode(enableHWDecode);

            mIsHWDecode = enableHWDecode;
        }

        // This marks the report as hardware only. Software is set later, by the codec init-failure
        // callback.
        if (mReportEvent != null && mPlayerConfig.isUseHardwareDecode()) {
            mReportEvent.decodeCore = "hardware";
        }

        // Tells bus listeners whether hardware or software decoding was chosen. onError sends the
        // same event after a fallback.
        if(mEventBus != null) {
            PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_hwdec_info");
            event.message = mPlayerConfig.isUseHardwareDecode() ? "Hard Decoder" : "Soft Decoder";
            mEventBus.postEvent(event);
        }

        // ups_ip为空时使用默认ups域名
        if (!TextUtils.isEmpty(upsDomain)) {
            LogUtils.debug4(TAG, "setUpsDomainHost, ups_domain=" + upsDomain);
            mPlayerConfig.setUpsDomainHost(upsDomain);
        }
        if (!TextUtils.isEmpty(upsHost)) {
            mPlayerConfig.setUpsReqHost(upsHost);
        }
        // Without "ups_ip", the domain and request host are reset to the defaults, overwriting any
        // "ups_domain" or "ups_host" set above. Custom hosts therefore take effect only together
        // with an IP.
        if (!TextUtils.isEmpty(upsIp)) {
            mPlayerConfig.setUpsReqIP(upsIp);
        }else{
            mPlayerConfig.setUpsDomainHost("https://ups.youku.com").setUpsReqHost("ups.youku.com");
        }

        // use Alipay UPS Req
        String configVal = ConfigUtils.getConfig("bee_ups_use_alipay_net_request");
        // The config is JSON with int values under "wifi" and "4g". On Wi-Fi the "wifi" value is
        // used, on any other network the "4g" value. 0 or a missing key disables the feature, any
        // other value enables it. Example: {"wifi":1,"4g":0} on cellular gives false. Parse errors
        // are swallowed and the config default stays in place.
        if(!TextUtils.isEmpty(configVal)) {
            try {
                JSONObject config = JSON.parseObject(configVal);
                NetworkUtil.getInstance();
                String configKey = NetworkUtil.getNetworkType(mContext) == NetworkUtil.Network.NETWORK_WIFI ? "wifi" : "4g";

                int configItem = config.getIntValue(configKey);
                LogUtils.debug4(TAG, "setConfigParams, bee_ups_use_alipay_net_request=" + configItem);

                if (configItem == 0) {
                    mPlayerConfig.setUseAlipayUpsDTN(false);
                } else {
                    mPlayerConfig.setUseAlipayUpsDTN(true);
                }
            } catch (Throwable e) {
            }
        }

        // Player mode 3 is set only for looping playback; other playback keeps the config default.
        if (mIsLooping) {
            mPlayerConfig.setPlayerMode(3);
        }

        // An existing player is stopped and reused; listeners and interceptors are added only once
        // per player. The codec wrapper and the OMX render flag are set only when the player is
        // first created.
        if(mPlayer != null) {
            mPlayer.stop();
        } else {
            mPlayer = new BasePlayerImpl(mContext, mPlayerConfig);

            // The codec wrapper's callbacks record the codec family and fall back to "software" in
            // the report. Runtime failures are only logged.
            if (ConfigUtils.getConfigBoolean("beevideo_android_use_java_codec", false)) {
                mCodecObj = new MediacodecWrap();
                mCodecObj.setDecoderStatusListener(new MediacodecWrap.IDecoderStatusListener() {
                    @Override
                    public void onCodecConfigure(String codecName) {
                        if (mReportEvent != null && !TextUtils.isEmpty(codecName)) {
                            // "avc" is checked first, so a codec name that contains both keeps
                            // "avc".
                            if (codecName.contains("avc")) {
                                mReportEvent.videoCodec = "avc";
                            } else if (codecName.contains("hevc")) {
                                mReportEvent.videoCodec = "hevc";
                            }
                        }
                    }

                    @Override
                    public void onInitFailed(int errno, String errstr) {
                        LogUtils.error6(TAG, "MediaCodecWrap onInitFailed, code=" + errno + ", msg=" + errstr);

                        if (mReportEvent != null) {
                            mReportEvent.decodeCore = "software";
                        }
                    }

                    @Override
                    public void onRuntimeFailed(int errno, String errstr) {
                        LogUtils.error6(TAG, "MediaCodecWrap onRuntimeFailed, code=" + errno + ", msg=" + errstr);
                    }
                });
            } else {
                mCodecObj = null;
            }

            // Defaults to true when the config key is missing.
            mUseOmxRender = ConfigUtils.getConfigBoolean("beevideo_android_use_omx_render", true);
        }

        // Values are passed as strings. Example: minCache 1.5 and maxCache 4.0 become "1.5" and
        // "4.0".
        if (mMinCacheTime > 0 && mMaxCacheTime > 0) {
            mPlayer.setLiveBufferProperty(String.valueOf(mMinCacheTime), String.valueOf(mMaxCacheTime));
        }

        // Subtitles (SEI) need both the bundle flag and the config switch for live or on-demand,
        // picked by play type 4. The config switch defaults to true, so the bundle flag alone
        // decides when the config key is missing.
        boolean enableSei = bundle.getBoolean("enable_subtitle", false);
        String configKey = "beevideo_enable_vod_subtitle";
        if(mVideoInfo != null && mVideoInfo.getPlayType() == 4) {
            configKey = "beevideo_enable_live_subtitle";
        }

        enableSei = enableSei && ConfigUtils.getConfigBoolean(configKey, true);
        mPlayer.setEnableSEI(enableSei);
        mPlayer.addProperty(10000, mBizIdForConfigService);

        // Uses mIsMute, read from "isInitMute" by setVideoParams, not the voiceStatus that setMute
        // changes.
        if (mIsMute) {
            mPlayer.enableVoice(0);
        } else {
            mPlayer.enableVoice(1);
        }

        // pass the background blur state to the player
        if(viewContainer.isBackgroundBlur()) {
            // Property 112 mirrors the container's blur state: "1" when blur is on, "0" when it is
            // off.
            mPlayer.addProperty(112, "1");
        } else {
            mPlayer.addProperty(112, "0");
        }

        // Everything above runs on every call, but from here on only the first call for each
        // player instance attaches callbacks. Later calls return here, so no listener is attached
        // twice.
        if (mListenedPlayer == mPlayer) {
            return;
        }
        mListenedPlayer = mPlayer;

        // The callbacks below read the view's fields when each event fires, not when they are
        // attached. Listeners and flags changed later are seen by them.
        mPlayer.addPlayEventListener(new SimplePlayerEventListener() {

            @Override
            public void onEndLoading(Object view) {
                // After the first play, end of loading is reported as 702. During the first play,
                // the real-start probe reports it instead.
                LogUtils.warn4(TAG, "onEndLoading, o=" + view);
                if (mInfoListener != null && !mFirstPlay) {
                    mInfoListener.onInfo(702, "", null);
                }
            }

            @Override
            public void onRealVideoStart(int arg1, int arg2) {
                // arg1 == 1 is stored as "true" for the play-from-cache statistic. The paused time
                // is passed to recordFirstPlay and then reset.
                mRealStartReceivedTimes++;
                LogUtils.warn4(TAG, "onRealVideoStart, arg1=" + arg1 + ", arg2=" + arg2 + ", mRealStartReceivedTimes=" + mRealStartReceivedTimes);
                if (mRealStartReceivedTimes == 1) {
                    // Success to start
                    mLoadFromCache = (arg1 == 1) ? "true" : "false";
                    
                    if (mReportEvent != null) {
                        mReportEvent.recordFirstPlay(mPausedDuration);
                        mPausedDuration = 0;
                        mReportEvent.playFromCache = mLoadFromCache;
                        LogUtils.error6(TAG, "onRealVideoStart, firstPlayCost=" + mReportEvent.firstPlayCost);
                    }
                    
                    // 取当前的清晰度信息
                    RunnableUtils.executeUrgent(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the HLS variant list and the size on a worker. Parsing and the
                            // definition event then run on the main thread.
                            final IPlayer player = mPlayer;
                            if (player == null) return;

                            final String hlsList = mPlayer.getHLSVariantList();
                            final int width = mPlayer.getVideoWidth();
                            final int height = mPlayer.getVideoHeight();

                            LogUtils.error6(TAG, "onRealVideoStart, hlsList=" + hlsList);
                            RunnableUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Parsing needs mVideoInfo's URL. A null result keeps the
                                    // previous mDefinitionInfo and posts nothing.
                                    DefinitionInfo definitionInfo = DefinitionUtils.parseHlsInfo(mVideoInfo.getUrl(), hlsList, width, height);
                                    if(mEventBus != null && definitionInfo != null) {
                                        //发送更新事件
                                        mDefinitionInfo = definitionInfo;

                                        PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                                        event.data = definitionInfo;
                                        mEventBus.postEvent(event);
                                    }
                                }
                            });
                        }
                    });
                } else if (mRealStartReceivedTimes == 2) {
                    // report the real start on the main thread after a short delay
                    mHandler.postDelayed(mRealStartRunnable, REAL_START_PROBE_INTERVAL);
                }
            }

            // Recovery is tried in this order: software decoding after a hardware error (what
            // 30000 with hardware on), then mHttpUrl when mIsUseArtp is set, then the next backup
            // URL. Only when all of these are unavailable is the error listener called. Every path
            // returns true.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.error6(TAG, "onError, mp=" + mp + ", what=" + what + ", extra=" + extra);
                // The three sub-codes only change the log, except the dequeueBuffer case (16002),
                // which also saves the current position. The other cases restart from the point
                // already stored in mVideoInfo.
                if (mPlayerConfig.isUseHardwareDecode() && what == 30000) {
                    if (extra == 16001) {
                        LogUtils.error6(TAG, "onError in HWDec configureVideo, switch To Software-Decoder");
                    } else if (extra == 16005) {
                        LogUtils.error6(TAG, "onError in HWDec OOM, switch To Software-Decoder");
                    } else if (extra == 16002) {
                        LogUtils.error6(TAG, "onError in HWDec dequeueBuffer, switch To Software-Decoder");
                        int point = mPlayer.getCurrentPosition();
                        mVideoInfo.setPoint(point);
                    }

                    // Hardware decoding is turned off on mPlayerConfig and in the flag before the
                    // stop and replay, so the retry cannot pick the hardware path again.
                    mPlayerConfig.setUseHardwareDecode(false);
                    mIsHWDecode = false;

                    if (mReportEvent != null && mPlayerConfig.isUseHardwareDecode()) {
                        mReportEvent.decodeCore = "hard_software";
                    }
                    mPlayer.stop();

                    // The decoder slot is checked again. If it cannot be claimed, hardware
                    // decoding is also turned off on the player's own config.
                    if (!HWDecUtils.openOneHWDecoder(hashCode())) {
                        LogUtils.debug4(TAG, "setConfigParams, openOneHWDecoder return false");
                        mPlayer.getPlayerConfig().setUseHardwareDecode(false);
                        mIsHWDecode = false;
                    }

                    mRealStartReceivedTimes = 0;
                    mPlayer.playVideo(mVideoInfo);

                    if(mEventBus != null) {
                        PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_hwdec_info");
                        event.message = mPlayerConfig.isUseHardwareDecode() ? "Hard Decoder" : "Soft Decoder";
                        mEventBus.postEvent(event);
                    }

                    return true;
                }

                boolean handled = false;
                if (mIsUseArtp && !TextUtils.isEmpty(mHttpUrl)) {
                    // fall back to the http url
                    mPlayer.stop();

                    // The same object as mVideoInfo, so the URL change stays in effect for later
                    // replays as well.
                    PlayVideoInfo info = mVideoInfo;
                    info.setUrl(mHttpUrl);
                    mRealStartReceivedTimes = 0;
                    mPlayer.playVideo(info);
                    handled = true;
                    mIsUseArtp = false;

                    if (mReportEvent != null) {
                        mReportEvent.videoVid = mHttpUrl;
                        mReportEvent.protoFormat = "artp_http";
                    }
                } else {
                    // Each backup entry is removed before use. A null entry is dropped and the
                    // error falls through to the listener below.
                    if (mBackupUrls.size() > 0) {
                        final UrlItem item = mBackupUrls.remove(0);
                        if (item != null) {
                            LogUtils.error6(TAG, "onError for Tab3BackupUtils, what=" + what + ", extra=" + extra + ", switch to next url, url=" + item);
                            mPlayer.stop();

                            // A vid backup goes through the video-info request and posts an empty
                            // watermark URL. A direct backup plays the URL itself and posts
                            // mWaterMarkUrlForTab3 when that is set.
                            if (item.isVid) {
                                mVideoInfo.setVid(item.url);
                                mVideoInfo.setPlayDirectly(false);

                                if (mEventBus != null) {
                                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_tab3_watermark", "");
                                    mEventBus.postEvent(event);
                                }
                            } else {
                                mVideoInfo.setUrl(item.url);
                                mVideoInfo.setPlayDirectly(true);

                                if (!TextUtils.isEmpty(mWaterMarkUrlForTab3)) {
                                    if (mEventBus != null) {
                                        PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_tab3_watermark", mWaterMarkUrlForTab3);
                                        mEventBus.postEvent(event);
                                    }
                                }
                            }

                            // The report is switched to the backup's channel, URL and protocol so
                            // statistics describe the source actually playing.
                            if (mReportEvent != null) {
                                mReportEvent.tab3UrlChannel = item.channel;
                                mReportEvent.videoVid = item.url;
                                mReportEvent.protoFormat = UrlUtils.getProtoFormat(item.url);
                            }

                            mRealStartReceivedTimes = 0;
                            mPlayer.playVideo(mVideoInfo);
                            if (mReportEvent != null) {
                                mReportEvent.videoVid = item.url;
                            }

                            return handled = true;
                        }
                    }

                    // The cached UPS response for this vid is dropped, so the next playback
                    // requests it again.
                    UpsCacheManager.removeCache(mVideoInfo.getVid());

                    if (!handled) {
                        // extra is sent as its decimal string, e.g. 16005 becomes "16005", and
                        // isUpsError is false.
                        if (mPlayErrorListener != null) {
                            mPlayErrorListener.onError(what, String.format("%d", extra), null, false);
                        }
                        mFirstPlay = true;
                        handled = true;
                    }
                }

                return handled;
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.warn4(TAG, "onPrepared, mp=" + mp);
                if (mPreparedListener != null) {
                    RunnableUtils.executeUrgent(new Runnable() {
                        @Override
                        public void run() {
                            final Bundle bundle = new Bundle();

                            final IPlayer player = mPlayer;
                            if(player == null) return;

                            // A trial duration above 0 replaces the real duration. setVideoParams
                            // resets it to 0 for each new video.
                            long duration = mTrialDuration > 0 ? mTrialDuration : mPlayer.getDuration();
                            bundle.putLong("duration", duration);

                            if(mPlayer != null) {
                                bundle.putInt("videoWidth", mPlayer.getVideoWidth());
                                bundle.putInt("videoHeight", mPlayer.getVideoHeight());
                            }

                            // Listeners are called on the main thread. A 702 follows only on plays
                            // after the first, and then mFirstPlay is cleared.
                            RunnableUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPreparedListener != null) {
                                        mPreparedListener.onPrepared(bundle);
                                    }

                                    if (mInfoListener != null && !mFirstPlay) {
                                        LogUtils.warn4(TAG, "onPrepared, send MEDIA_INFO_BUFFERING_END");
                                        mInfoListener.onInfo(702, "", null);
                                    }
                                    mFirstPlay = false;
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
                LogUtils.debug4(TAG, "onGetVideoInfoSuccess, videoUrlInfo=" + videoInfo);
                if(mUpsListener != null) {
                    mUpsListener.onUpsFinished(true, videoInfo);
                }

                DefinitionInfo definitionInfo = DefinitionUtils.parseUpsInfo(videoInfo);
                LogUtils.warn4(TAG, "onGetVideoInfoSuccess, updateQualityList, info=" + definitionInfo);
                if(mEventBus != null && definitionInfo != null) {
                    //发送更新事件
                    mDefinitionInfo = definitionInfo;

                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                    event.data = mDefinitionInfo;
                    mEventBus.postEvent(event);
                }

                if (mReportEvent != null) {
                    mReportEvent.xMaasInfo = videoInfo.xMassStatInfo;
                }
            }

            @Override
            public void onGetVideoInfoFailed(VideoRequestError error) {
                LogUtils.error6(TAG, "onGetVideoInfoFailed, code=" + error.getErrorCode() + ", msg=" + error.getCodeMsg());
                if(mUpsListener != null) {
                    mUpsListener.onUpsFinished(false, null);
                }

                // ups error
                boolean isPayErr = false;

                // parse else, pay info
                JSONObject retObj = new JSONObject();
                String upsRaw = "";
                try {
                    // A missing video info throws here, is caught below and logged, and upsRaw
                    // stays "".
                    upsRaw = mPlayer.getVideoInfo().getUpsRawData();
                    if (!TextUtils.isEmpty(upsRaw)) {
                        JSONObject upsObj = JSON.parseObject(upsRaw);
                        JSONObject dataObj = upsObj.getJSONObject("data");
                        if (dataObj != null) {
                            JSONObject payObj = dataObj.getJSONObject("pay");
                            if (payObj != null) {
                                retObj.put("pay", payObj);
                                isPayErr = true;
                            }

                            JSONObject tryObj = dataObj.getJSONObject("trial");
                            if (tryObj != null) {
                                retObj.put("trial", tryObj);
                                isPayErr = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error7(TAG, e);
                }

                if (mPlayErrorListener != null) {
                    if (isPayErr) {
                        LogUtils.warn4(TAG, "onGetVideoInfoFailed, retString=" + retObj.toJSONString());
                        Bundle b = new Bundle();
                        b.putSerializable("pay-info", retObj);
                        mPlayErrorListener.onError(error.getErrorCode(), error.getCodeMsg(), b, true);
                    } else {
                        mPlayErrorListener.onError(error.getErrorCode(), error.getCodeMsg(), null, true);
                    }
                }

                if(mInfoListener != null) {
                    Bundle b = new Bundle();
                    b.putString("ups-raw", upsRaw);
                    mInfoListener.onInfo(8005, "", b);
                }
            }

            @Override
            public void onStart() {
                LogUtils.warn4(TAG, "onStart");
            }

            @Override
            public void onStartLoading() {
                LogUtils.warn4(TAG, "onStartLoading");
                if(mInfoListener != null) {
                    mInfoListener.onInfo(701, "", null);
                }
            }

            @Override
            public void onPause() {
                LogUtils.warn4(TAG, "onPause");
            }

            @Override
            public void onRelease() {
                LogUtils.warn4(TAG, "onRelease");
            }

            @Override
            public void onQualityChangeSuccess() {
                LogUtils.error6(TAG, "switchDataSource, onQualityChangeSuccess");

                if (mIsSwitchingDataSource) {
                    mIsSwitchingDataSource = false;
                    PlayerEvent event;
                    if (mSilentSwitchingDataSource) {
                        event = new PlayerEvent("beebus://ui/switch_definition_silent_finished");
                    } else {
                        event = new PlayerEvent("beebus://ui/switch_definition_finished");
                    }
                    event.data = mSwitchingDefinition;
                    mEventBus.postEvent(event);

                    if (mPlayer != null) {
                        // Applies the stored voice state again after a successful switch.
                        mPlayer.enableVoice(voiceStatus);
                    }
                }
            }

            @Override
            public void onQualitySmoothChangeFail() {
                LogUtils.error6(TAG, "switchDataSource, onQualitySmoothChangeFail");
                if (mIsSwitchingDataSource) {
                    mIsSwitchingDataSource = false;

                    PlayerEvent event;
                    if (mSilentSwitchingDataSource) {
                        event = new PlayerEvent("beebus://ui/switch_definition_silent_failed");
                    } else {
                        event = new PlayerEvent("beebus://ui/switch_definition_failed");
                    }
                    event.data = mSwitchingDefinition;
                    mEventBus.postEvent(event);
                }
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtils.warn4(TAG, "onSeekComplete, mp=" + mp);
                if (mIsSeeking) {
                    if (mSeedCompleteListener != null) {
                        mSeedCompleteListener.onSeekComplete(null);
                    }
                }
                mIsSeeking = false;
            }

            @Override
            public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
                LogUtils.error6(TAG, "onVideoSizeChanged, after switch_definition, mp=" + mp + ", dimension=" + width + "x" + height);
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(width, height, null);
                }

                RunnableUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        viewContainer.setVideoSize(width, height);
                    }
                });
            }

            @Override
            public void onCurrentPositionUpdate(int currentPos, int bufferPercent) {
                LogUtils.debug4(TAG, "onCurrentPositionUpdate, currentPosition=" + currentPos + ", buffer=" + bufferPercent);
                if (mIsSeeking) {
                    LogUtils.warn4(TAG, "onCurrentPositionUpdate, mIsSeeking=true, post onSeekComplete");
                    mIsSeeking = false;
                    if (mSeedCompleteListener != null) {
                        mSeedCompleteListener.onSeekComplete(null);
                    }
                }
                if(mProgressUpdateListener != null) mProgressUpdateListener.onProgressUpdate((long)currentPos, (long)bufferPercent);
            }

            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj) {
                LogUtils.debug4(TAG, "PlayerEventListener.onInfo, what=" + what+ ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj);
                // A country string is forwarded as 8002; an empty or non-string obj is dropped.
                if(what == 8002) {
                    if (obj != null && obj instanceof String) {
                        String country = (String)obj;
                        if (TextUtils.isEmpty(country)) {
                            return;
                        }

                        if(mInfoListener != null) {
                            mInfoListener.onInfo(8002, country, null);
                        }
                    }
                } else if (what == 3200) {
                    //单片循环
                    if (mIsLooping && mCompletionListener != null) {
                        // On this loop signal, the completion listener gets a null bundle.
                        // onCompletion calls the same listener with an "isLooping" bundle.
                        mCompletionListener.onCompletion(null);
                    }
                } else if (what == 2012) {
                    //视频play点时间，精度ms
                    if (obj != null && obj instanceof String) {
                        // The playback time string is forwarded as 8004 with arg1 as "pts" in the
                        // bundle.
                        String playTime = (String)obj;
                        if(mInfoListener != null) {
                            Bundle b = new Bundle();
                            b.putInt("pts", arg1);
                            mInfoListener.onInfo(8004, playTime, b);
                        }
                    }
                } else if (what == 3301) {
                    // The codec defaults to "h264" when obj is null or empty. Example: a name
                    // starting with "avc" is reported as "avc" for both codec and decoder name.
                    String videoCodec = "h264";
                    String decoderName = "";

                    // For 3301, arg1 is stored as the average decode cost and obj names the
                    // decoder. A name starting with "anthevc" is reported as codec "hevc", but
                    // decoder_name keeps "anthevc". A name matching none of the prefixes is used
                    // as it is.
                    int decodeCost = arg1;

                    // 返回具体解码器名字
                    if (obj != null && obj instanceof String) {
                        decoderName = (String)obj;
                    }
                    if (!TextUtils.isEmpty(decoderName)) {
                        if (decoderName.startsWith("hevc")) {
                            videoCodec = "hevc";
                        } else if (decoderName.startsWith(HEVC_DECODE_CORE_AHEVC)) {
                            videoCodec = HEVC_DECODE_CORE_AHEVC;
                        } else if (decoderName.startsWith("h264")) {
                            videoCodec = "h264";
                        } else if (decoderName.startsWith("avc")) {
                            videoCodec = "avc";
                        } else {
                            videoCodec = decoderName;
                        }
                    }

                    if (mReportEvent != null) {
                        mReportEvent.videoCodec = videoCodec;
                        if (HEVC_DECODE_CORE_AHEVC.equals(videoCodec)) {
                            mReportEvent.videoCodec = "hevc";
                        }

                        mReportEvent.decoder_name = videoCodec;
                        mReportEvent.avgDecodeCost = decodeCost;
                    }
                } else if (what == 3302) {
                    // arg1 is stored as the average render frame rate.
                    if (mReportEvent != null) {
                        mReportEvent.avgRenderFps = arg1;
                    }
                } else if (what == 2304) { //MEDIA_INFO_NETWORK_HTTP_INFO
                    LogUtils.debug4(TAG, "PlayerEventListener.onInfo, MEDIA_INFO_NETWORK_HTTP_INFO, arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj);
                    // arg1 becomes the last HTTP code and obj, as a String, the last CDN IP.
                    if (mReportEvent != null) {
                        mReportEvent.lastHttpCode = String.valueOf(arg1);
                        mReportEvent.lastCdnIp = (String)obj;
                    }
                } else if (what == 2305) { //MEDIA_INFO_NETWORK_CONNECT_TIME
                    LogUtils.debug4(TAG, "PlayerEventListener.onInfo, MEDIA_INFO_NETWORK_CONNECT_TIME, arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj);
                    if (mReportEvent != null) {
                        mReportEvent.lastConnectTime = String.valueOf(arg1);
                        mReportEvent.lastFirstPkgTime = String.valueOf(arg2);
                    }
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.warn4(TAG, "onCompletion, mIsLooping=" + mIsLooping + ", mPlayer=" + mPlayer);
                if (mCompletionListener != null) {
                    Bundle b = new Bundle();
                    b.putBoolean("isLooping", mIsLooping);
                    mCompletionListener.onCompletion(b);
                }

                if (mIsLooping && mPlayer != null) { // 无穷循环, 视频结束重新开始
                    LogUtils.warn4(TAG, "onCompletion, call playVideo again");

                    mVideoInfo.setPoint(0);
                    mRealStartReceivedTimes = 0;
                    mPlayer.playVideo(mVideoInfo);
                } else {
                    mFirstPlay = true;
                }
            }
            @Override
            public void onPreparing() {
                LogUtils.warn4(TAG, "onPreparing");
            }
        });

        // preprocess event
        mPlayer.setPlayStatisticListener(new DefaultStatisticListener() {
            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj, long nativeThread) {
                // Code 2300 fills the average download speed and 60001 the downloaded bytes. Other
                // codes are ignored.
                switch (what) {
                    case 2300: {
                        if (mReportEvent != null) {
                            mReportEvent.avgDownloadSpeed = arg1;
                        }
                        break;
                    }
                    case 60001: {
                        if (mReportEvent != null) {
                            mReportEvent.downloadedBytes = arg1;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onCpuUsage(int cpuUsage) {
                LogUtils.debug4(TAG, "onCpuUsage, cpuAvgUsage=" + cpuUsage);
                if (mStatisticsListener != null) {
                    mStatisticsListener.onCpuUsage(cpuUsage);
                }

                if (mEventBus != null) {
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/player_statistics");
                    Map<String, Object> t = new HashMap<>();
                    t.put("cpu-usage", cpuUsage);
                    event.data = t;
                    mEventBus.postEvent(event);
                }
            }
        });

        // Runs when playback is about to start. It forwards pay and trial info and the stream's
        // file size. Then it either proceeds, or parks the chain in mStartChain when the
        // pending-start listener asks to wait.
        mPlayer.addPendingStartInterceptor(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                LogUtils.warn4(TAG, "PendingStart-interceptor, intercept");
                // The do-while(false) lets the checks break out early while still reaching the
                // file-size and proceed steps below.
                do {
                    if (mPlayer == null || mPlayer.getVideoInfo() == null) {
                        break;
                    }

                    SdkVideoInfo videoInfo = mPlayer.getVideoInfo();
                    readTryInfoOrPayInfo(mPlayer.getVideoInfo().getUpsRawData());

                    BitStream currentBitStream = videoInfo.getCurrentBitStream();
                    LogUtils.error6(TAG, "onGetVideoInfoSuccess, currentBitStream=" + currentBitStream);

                    if (currentBitStream == null) {
                        break;
                    }

                    // The file size comes from the stream the player selected.
                    mVideoInfo.setVideoSize(currentBitStream.getSize());

                } while (false);

                // Called even when the size was not updated, in which case it reports the size
                // already stored in mVideoInfo.
                if(mVideoFileSizeChangedListener != null) {
                    mVideoFileSizeChangedListener.onVideoFileSizeChanged(mVideoInfo.getVideoSize());
                }

                // Without a pending-start listener, playback always proceeds. With one that
                // returns false, playback waits until proceedPendingStart.
                if (mPendingStartListener != null && !mPendingStartListener.shouldContinuePlay()) {
                    LogUtils.warn4(TAG, "PendingStart-interceptor, do not call proceed!");
                    mStartChain = chain;
                } else {
                    LogUtils.warn4(TAG, "PendingStart-interceptor, call proceed!");
                    chain.proceed();
                }
            }
        });
    }

    /**
     * Wraps the caller's string as {"urls": qualityInfo} before parsing. It posts the definition
     * event only with an event bus and more than one definition, and does not change
     * mDefinitionInfo. Parse failures are logged.
     */
    public void updateQualityList(String qualityInfo) {
        LogUtils.debug4(TAG, "updateQualityList, urlJson=" + qualityInfo);
        LogUtils.debug4(TAG, "updateQualityList, mDefinitionInfo=" + mDefinitionInfo);

        int defin = -1;
        if(mDefinitionInfo != null) {
            Definition realDef = mDefinitionInfo.getRealDefinition();
            if (realDef != null) {
                defin = realDef.quality;
            }
        }

        LogUtils.debug4(TAG, "updateQualityList, currentDefinition=" + defin);

        try {
            JSONObject root = new JSONObject();
            root.put("urls", qualityInfo);

            qualityInfo = root.toString();
            LogUtils.error6(TAG, "updateQualityList, After converted, urlJson=" + qualityInfo);

            DefinitionInfo definitionInfo = DefinitionUtils.parseUserInfo(qualityInfo, -1);
            LogUtils.debug4(TAG, "updateQualityList, After parse, definitionInfo=" + definitionInfo);

            if(mEventBus != null && definitionInfo != null) {
                LogUtils.error6(TAG, "updateQualityList, post message, definitionInfo=" + definitionInfo);

                if(definitionInfo.getDefinitionList() != null && definitionInfo.getDefinitionList().size() > 1) {
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                    event.data = definitionInfo;
                    mEventBus.postEvent(event);
                }
            }
        } catch (Exception e) {
            LogUtils.error6(TAG, "updateQualityList, e=" + e);
        }

    }

    /**
     * Fit mode and full-screen changes are posted to the main thread, so they can be called from
     * any thread.
     */
    public void updateFitMode(final String mode) {
        LogUtils.debug4(TAG, "updateFitMode, mode=" + mode);
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                viewContainer.updateFitMode(mode);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen) {
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                viewContainer.setFullScreen(isFullScreen);
            }
        });
    }


    /** For performance */
    public double getVideoFps() {
        // These return -1 when no player exists yet.
        if (mPlayer != null) {
            return mPlayer.getVideoFrameRate();
        }
        return -1;
    }

    public double getAvgVideoBps() {
        if (mPlayer != null) {
            return mPlayer.getAvgVideoBitrate();
        }
        return -1;
    }

    public DefinitionInfo getDefinitionInfo () {
        return mDefinitionInfo;
    }

    /**
     * Draws the video frame into the container's drawing cache and returns that bitmap. It returns
     * null when the frame or the cache cannot be read. With no container or texture view, it
     * returns null without drawing.
     */
    public Bitmap takeSnapshot() {
        LogUtils.error6(TAG, "takeSnapshot");
        long start_ts = System.currentTimeMillis();

        Bitmap src = null;
        Bitmap dest = null;
        if (viewContainer != null && viewContainer.getTextureView() != null) {
            src = viewContainer.getTextureView().getBitmap();
            if (src != null) {
                int texWidth = src.getWidth();
                int texHeight = src.getHeight();

                DrawingCacheUtils.setDrawingCacheEnabled(viewContainer, true);
                DrawingCacheUtils.setDrawingCacheBackgroundColor(viewContainer, Color.BLACK);
                dest = DrawingCacheUtils.getDrawingCache(viewContainer);
                if (dest == null) {
                    return null;
                }

                int containW = dest.getWidth();
                int containH = dest.getHeight();

                LogUtils.error6(TAG, "takeSnapshot, texDim=" + texWidth + "x" + texHeight);
                LogUtils.error6(TAG, "takeSnapshot, contDim=" + containW + "x" + containH);

                Canvas canvas = new Canvas(dest);
                Rect destRect = new Rect();
                destRect.top = 0;
                destRect.left = 0;
                destRect.right = dest.getWidth();
                destRect.bottom = dest.getHeight();

                // Larger on both axes means center crop. Example: a 1920x1080 frame in a 1080x608
                // container is cut to (420,236)-(1500,844).
                if (texWidth >= containW && texHeight >= containH) {
                    // 裁剪TextureView
                    Rect srcRect = new Rect();
                    srcRect.left = (texWidth - containW) / 2;
                    srcRect.right = srcRect.left + containW;
                    srcRect.top = (texHeight - containH) / 2;
                    srcRect.bottom = srcRect.top + containH;
                    canvas.drawBitmap(src, srcRect, destRect, null);
                } else {
                    // Otherwise the frame is centered at its own size. Example: 640x360 in
                    // 1080x608 goes to (220,124)-(860,484). If only one side is larger, its offset
                    // is negative and both of its ends are clipped evenly.
                    destRect.left = (containW - texWidth) / 2;
                    destRect.right = destRect.left + texWidth;
                    destRect.top = (containH - texHeight) / 2;
                    destRect.bottom = destRect.top + texHeight;

                    canvas.drawBitmap(src, null, destRect, null);
                }
            } else {
                return null;
            }
        }

        long duration = System.currentTimeMillis() - start_ts;
        LogUtils.error6(TAG, "takeSnapshot finished, takes " + duration + " ms");
        return dest;
    }

    /**
     * Returns the raw, unscaled texture frame, or null when there is no texture view.
     */
    public Bitmap getSnapshot() {
        Bitmap takeBitmap = null;

        if (viewContainer != null && viewContainer.getTextureView() != null) {
            TextureView takeView = viewContainer.getTextureView();
            takeBitmap = takeView.getBitmap();
        }
        return takeBitmap;
    }

    /**
     * Registered for the capture topic in setEventBus and removed in release. Only the capture
     * topic is acted on.
     */
    private IEventSubscriber mEventBusSubscriber = new IEventSubscriber() {
        @Override
        public void onEvent(String event, Object eventData) {
            if (TextUtils.isEmpty(event)) {
                return;
            }
            if ("beebus://consec/capture_one_frame".equals(event)) {
                handleCapture(event);
            }
        }
    };

    /**
     * Needs a non-null bus. Each call adds one more definition-switch listener and registers the
     * capture subscriber again, so call it once per view. The listener always returns true,
     * marking the event as consumed.
     */
    public void setEventBus(BeeEventBus eventBus) {
        this.mEventBus = eventBus;

        List<String> eventTypes = new ArrayList<>();
        eventTypes.add("beebus://ui/switch_definition");
        eventTypes.add("beebus://ui/switch_definition_silent");
        mEventBus.addListener(eventTypes, new BeeEventBus.IEventListener() {
            @Override
            public boolean consumeEvent(PlayerEvent event) {
                if ("beebus://ui/switch_definition".equals(event.type) ||
                        "beebus://ui/switch_definition_silent".equals(event.type)) {
                    if(mPlayer == null) {
                        LogUtils.error6(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, mPlayer is null, return!");
                        return true;
                    }

                    LogUtils.error6(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, switchDataSource");
                    Definition definition = (Definition) event.data;

                    // The switching flags are set before the checks below, so
                    // onQualityChangeSuccess or onQualitySmoothChangeFail can report back for this
                    // request.
                    mIsSwitchingDataSource = true;
                    mSilentSwitchingDataSource = "beebus://ui/switch_definition_silent".equals(event.type);
                    mSwitchingDefinition = definition;
                    LogUtils.error6(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, switchDataSource, definition=" + definition);

                    SdkVideoInfo videoInfo = mPlayer.getVideoInfo();

                    if (videoInfo != null && definition != null) {
                        // 1. switch quality
                        if (definition.bitStream != null) {
                            // A definition with a bit stream switches quality within the current
                            // video.
                            videoInfo.setPlayVideoType(1);
                            videoInfo.setCurrentBitStream(definition.bitStream);
                        } else {
                            // 2. switch direct URL
                            if(!TextUtils.isEmpty(definition.url)) {

                                // A definition without a bit stream switches to its direct URL,
                                // carrying its programId when one is set. If it has no URL either,
                                // nothing is switched.
                                videoInfo.setDirectUrl(definition.url);
                                videoInfo.setPlayVideoType(2);
                                if (!TextUtils.isEmpty(definition.programId)) {
                                    videoInfo.setProgramId(definition.programId);
                                }
                                LogUtils.error6(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, call switchDataSource");
                            } else {
                                return true;
                            }
                        }

                        // Starts the switch; the result arrives through onQualityChangeSuccess or
                        // onQualitySmoothChangeFail.
                        mPlayer.switchDataSource();
                    }
                }
                return true;
            }
        });

        // Capture requests are delivered on a background thread, so handleCapture runs off the UI
        // thread.
        EventBusManager.getInstance().register(mEventBusSubscriber, ThreadMode.BACKGROUND, "beebus://consec/capture_one_frame");
    }

    /**Custom */

    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        // Takes effect at the next start, when the texture view is created.
        this.isUsingExternalSurface = isUsingExternalSurface;
    }


    // define simple interface
    public interface OnPreparedListener {
        public void onPrepared(Bundle bundle);
    }

    private OnPreparedListener mPreparedListener;

    public interface OnCompletionListener {
        public void onCompletion(Bundle bundle);
    }

    private OnCompletionListener mCompletionListener;

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(int percent, Bundle bundle);
    }

    public interface OnSeekCompleteListener {
        public void onSeekComplete(Bundle bundle);
    }

    private OnSeekCompleteListener mSeedCompleteListener;

    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(int width, int height, Bundle bundle);
    }
    private OnVideoSizeChangedListener mVideoSizeChangedListener;

    public interface OnVideoFileSizeChangedListener {
        public void onVideoFileSizeChanged(long fileSize);
    }
    private OnVideoFileSizeChangedListener mVideoFileSizeChangedListener;

    public interface OnProgressUpdateListener {
        public void onProgressUpdate(long currentPos, long bufferPercent);
    }
    private OnProgressUpdateListener mProgressUpdateListener;

    public interface OnInfoListener {
        /**
         * Codes sent to this listener: 701 and 702 (buffering start and end), 3 with the real
         * start, 8002 (country), 8004 (play time with "pts") and 8005 (pay info and raw UPS data).
         */
        public boolean onInfo(int what, String what_msg, Bundle bundle);
    }
    private OnInfoListener mInfoListener;

    public interface OnPlayErrorListener {
        /**
         * isUpsError is true for failed video-info requests and false for playback errors that
         * could not be recovered.
         */
        public void onError(int code, String msgCode, Bundle bundle, boolean isUpsError);
    }
    private OnPlayErrorListener mPlayErrorListener;


    public interface OnStatisticsListener {
        public void onCpuUsage(float cpuUsage);
    }
    private OnStatisticsListener mStatisticsListener;

    public interface OnUpsInfoListener {
        public void onUpsFinished(boolean success, SdkVideoInfo info);
    }
    private OnUpsInfoListener mUpsListener;

    public interface OnPendingStartListener {
        /**
         * Returning false parks the start until proceedPendingStart is called.
         */
        public boolean shouldContinuePlay();
    }
    private OnPendingStartListener mPendingStartListener;
    /**
     * Set in initViews. It is used for the device id, IP, network type and default definition
     * lookups.
     */
    private Context mContext;

    /**
     * One-way: nothing in this class sets it back to false.
     */
    public void forceEnableLocalStorage() {
        this.mEnableLocalStorage = true;
    }

    /**
     * Call before setConfigParams so the player mode is applied, and before start so the
     * local-storage rule sees it.
     */
    public void setLooping(boolean enableLooping) {
        LogUtils.debug4(TAG, "setLooping, isLooping=" + enableLooping);
        this.mIsLooping = enableLooping;
    }

    /**
     * Set URL
     */
    public void setVideoParams(Bundle bundle) {
        // Passes null for the extra UPS map.
        setVideoParams(bundle, null);
    }

    /**
     * Builds a new PlayVideoInfo from the bundle and also updates the static tokens, mCCode and
     * the cache and mute settings. With an event bus and a parsed definition list, the real
     * definition's URL replaces the vid and playback becomes direct. Otherwise the vid is
     * requested. A direct URL then sets the URL, the M3U8 wrapping, mHttpUrl and the local-cache
     * flag.
     */
    public void setVideoParams(Bundle bundle, Map<String, String> ups) {
        LogUtils.debug4(TAG, "setVideoParams1, bundle=" + bundle + ", extraMap=" + ups);

        mVideoInfo = new PlayVideoInfo();

        int defaultDefinition = DefinitionUtils.getDefaultDefinition(mContext);

        LogUtils.debug4(TAG, "setVideoParams 2, finalDefinition=" + defaultDefinition);
        // Any value of 0 or more from the bundle overrides the device default; -1, the default
        // when the key is missing, keeps the device default.
        int definition = bundle.getInt("definition", -1);

        LogUtils.debug4(TAG, "setVideoParams 3, definition=" + definition);
        if (definition >= 0) {
            defaultDefinition = definition;
        }

        LogUtils.debug4(TAG, "setVideoParams 4, definition=" + defaultDefinition);

        final String vid = bundle.getString("videoId", "");
        boolean isDirectly = bundle.getBoolean("isDirectly", false);
        String directlyUrl = bundle.getString("directlyUrl", "");

        // The report's definition label is taken from the chosen definition, before it is mapped
        // to a request quality.
        if (mReportEvent != null) {
            mReportEvent.definitionDesc = DefinitionUtils.mapDefinitionString(defaultDefinition);
        }

        LogUtils.debug4(TAG, "setVideoParams, after createBackupUrls, firstUrl=" + vid + ", mBackupUrls=" + mBackupUrls);

        // The mapped quality is used both for the player request and for parsing the user
        // definition list below.
        mVideoInfo.setRequestQuality(mapDefinition(defaultDefinition));

        String showId = bundle.getString("showId", "");
        if (!TextUtils.isEmpty(showId)) {
            mVideoInfo.setShowId(showId);
        }

        // Missing keys clear the static tokens to "", for every instance.
        mPToken = bundle.getString("ptoken", "");
        mSToken = bundle.getString("stoken", "");

        mCCode = bundle.getString("ccode", "");
        // Reset so an earlier video's trial length does not replace the duration reported in
        // onPrepared.
        mTrialDuration = 0;

        LogUtils.debug4(TAG, "setVideoParams, mCCode=" + mCCode);

        // The parse result is used only when an event bus is set; otherwise the plain vid path
        // below runs.
        DefinitionInfo definitionInfo = DefinitionUtils.parseUserInfo(vid, mapDefinition(defaultDefinition));
        LogUtils.warn4(TAG, "setVideoParams, updateQualityList, mDefinitionInfo=" + mDefinitionInfo);
        if(mEventBus != null && definitionInfo != null) {
            //发送更新事件
            mDefinitionInfo = definitionInfo;

            if(mDefinitionInfo.getDefinitionList() != null && mDefinitionInfo.getDefinitionList().size() > 1) {
                LogUtils.error6(TAG, "DEFINITION_INFO, post message, mDefinitionInfo=" + mDefinitionInfo);

                PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                event.data = mDefinitionInfo;
                mEventBus.postEvent(event);
            }

            // The real definition's URL is stored as the vid with direct play on. It also becomes
            // directlyUrl, so the direct-URL block below applies it.
            Definition def = mDefinitionInfo.getRealDefinition();
            if(def != null) {
                mVideoInfo.setVid(def.url);
                mVideoInfo.setPlayDirectly(true);
                mVideoInfo.setVideoSize(def.size);

                directlyUrl = def.url;
                isDirectly = true;
            }
        } else {
            mVideoInfo.setVid(vid);
        }

        // Play type 4 marks live playback, which the real-start probe and the subtitle config
        // check.
        boolean isLive = bundle.getBoolean("isLive", false);
        if(isLive) {
            mVideoInfo.setPlayType(4);
        }

        // -1 defaults mean the live buffer property is not applied.
        mMinCacheTime = bundle.getFloat("minCache", -1);
        mMaxCacheTime = bundle.getFloat("maxCache", -1);
        mIsMute = bundle.getBoolean("isInitMute");

        // Direct play is set up only when direct play is requested and the URL is not empty.
        if (isDirectly && !TextUtils.isEmpty(directlyUrl)) {
            LogUtils.debug4(TAG, "setVideoParams, isDirectly=" + isDirectly + ", directlyUrl=" + directlyUrl);
            mVideoInfo.setPlayDirectly(true);

            // A missing config means "true". A value other than "true" (ignoring case) parses to
            // false.
            String enableM3u8UrlConfig = ConfigUtils.getConfig("enableM3u8UrlForDirectlyPlay");
            if (TextUtils.isEmpty(enableM3u8UrlConfig)) {
                // use default as true
                enableM3u8UrlConfig = "true";
            }

            boolean useM3u8Url = true;
            try {
                useM3u8Url = Boolean.parseBoolean(enableM3u8UrlConfig);
            } catch (Exception e) {
                LogUtils.error7(TAG, e);
            }
            LogUtils.debug4(TAG, "setVideoParams, key=enableM3u8UrlForDirectlyPlay, val=" + enableM3u8UrlConfig + ", wrapUrlToM3u8=" + useM3u8Url);
            // M3U8 wrapping applies only to URLs starting with "http"; anything else is never
            // wrapped.
            if (directlyUrl.startsWith("http")) {
                mVideoInfo.setWrapUrlToM3U8(useM3u8Url);
            } else {
                mVideoInfo.setWrapUrlToM3U8(false);
            }

            mVideoInfo.setUrl(directlyUrl);
            //save http url
            mHttpUrl = directlyUrl;
            // The direct path keeps the flag off, so onError does not use the mHttpUrl fallback.
            mIsUseArtp = false;

            // A URL starting with "/" is a local file path and is marked as cache.
            if(directlyUrl.startsWith("/")) { // local cache
                mVideoInfo.setCache(true);
            }
        }
    }

    /**
     * Switches the container between fully transparent and opaque black. It does nothing before
     * the layout is inflated.
     */
    public void setBackgroundTransparent(boolean isTransparent) {
        if (viewContainer == null) return;
        if (isTransparent) {
            viewContainer.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } else {
            viewContainer.setBackgroundColor(Color.argb(255, 0, 0, 0));
        }
    }

}
