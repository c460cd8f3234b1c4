/*
 * Hosts a video player inside a FrameLayout. It picks a view and controller pair from the player
 * type in initViews, then turns the controller's callbacks into plugin UI changes, statistics
 * fields and calls on the client's BeeVideoPlayerListener. Listener calls usually go through
 * runOnUIThread. After construction, setPlayerConfig does the remaining setup: it stores both
 * configs, fills the report event, inflates the plugins through parseUIConfig, hands the config to
 * the controller and registers the network listener. The network listener, the gesture handlers
 * and the playback callbacks share state through fields such as mFirstPlay, mPauseType,
 * mAllowPlayIn4G, mIsSeeking and mDuration. Most public methods delegate straight to
 * mVideoController.
 */
package com.alipay.mobile.beehive.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.utils.BeeSystemUtils;
import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.BasePlayerProxy;
import com.alipay.mobile.beehive.video.base.GestureHandle;
import com.alipay.mobile.beehive.video.base.MFVodPlayerController;
import com.alipay.mobile.beehive.video.base.SightVideoPlayController;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.YoukuVideoPlayController;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beehive.video.base.view.mfvod.MFVodPlayerView;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.plugin.PluginManager;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.StdToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.TopToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.ErrorHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.MobileNetPromptPlugin;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.statistics.VideoStatistics;
import com.alipay.mobile.beevideo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Plugins are looked up by string tag, such as "std_tool_bar" or "network_prompt". A tag with no
 * inflated plugin returns null, and every lookup here checks for that before using the plugin.
 */
public class BeeVideoPlayerView extends FrameLayout {

    private static final String TAG = "BeeVideoPlayerView";

    /**
     * Action names passed as the first argument of BeeVideoPlayerListener.playerToolbarAction. In
     * this class only the speed and fullscreen actions are sent, from setPlayRate and
     * switchFullScreen.
     */
    public static final String ACTION_TOOLBAR_FULLSCREEN = "action_toolbar_fullscreen";
    public static final String ACTION_TOOLBAR_MUTE       = "action_toolbar_mute";
    public static final String ACTION_TOOLBAR_PLAY       = "action_toolbar_play";
    public static final String ACTION_TOOLBAR_SPEED      = "action_toolbar_speed";
    public static final String ACTION_CENTER_PLAY        = "action_center_play";
    public static final String ACTION_MOBILENET_PLAY     = "action_mobilenet_play";
    public static final String ACTION_ERROR_REPLAY       = "action_error_replay";

    /**
     * Why playback was last paused. pause(PauseAction) stores it in mPauseType, and when the
     * device moves from mobile data back to Wi-Fi the network listener resumes only if it is
     * ACTION_NETWORK or ACTION_DEFAULT, so a user pause is kept.
     */
    public enum PauseAction {
        ACTION_DEFAULT,
        ACTION_USER,
        ACTION_SEEK,
        ACTION_NETWORK,
        ACTION_UI_PAUSED
    }

    private Context mContext;
    private FrameLayout mContainer;
    /**
     * Last known visibility of each auto-hide plugin, keyed by tag. setControlsVisChanged fills it
     * and isControlsShowing ORs the values to decide whether a tap shows or hides the controls.
     */
    private Map<String, Boolean> mControlsShowing = new HashMap<String, Boolean>();

    public int mScreenDirection = 1;
    /**
     * Video length in milliseconds. onPrepared sets it only while it is not positive, so it stays
     * 0 until the first prepare. It feeds the progress bars, the gesture seek step and the report
     * event.
     */
    private long mDuration;

    public boolean mIsFullScreen;
    /**
     * True until the first file-size callback has run the mobile-network check. realStop sets it
     * back, and the network listener ignores changes while it is true.
     */
    private boolean mFirstPlay = true;
    /**
     * When true, initViews ignores playerType and builds the controller in its last branch. The
     * three-argument constructor sets it before calling initViews for that reason.
     */
    private boolean mForceYK = false;
    private int mPlayerType;
    /**
     * Last rate passed to setPlayRate, returned by getPlayRate. It is not read back from the
     * controller.
     */
    private float playRate = 1.0f;

    /**
     * The active controller, chosen in initViews. Almost every public method dereferences it.
     */
    public  BasePlayerProxy mVideoController;
    /**
     * Random id, generated once per instance and given only to the view built for player type 5.
     */
    private String mUuid = UUID.randomUUID().toString();
    private PauseAction            mPauseType = PauseAction.ACTION_DEFAULT;
    private BeeSystemUtils         mScreenUtils;
    /**
     * Owns the inflated UI plugins and gets a reference to this view, so plugins can call back
     * into methods such as setControlsVisChanged.
     */
    private PluginManager          mPluginManager = new PluginManager(this);
    private BeeVideoPlayerListener mPlayerListener;


    /**
     * Handed to the controller in initViews, and used here to post speed, stop and screen-mode
     * events.
     */
    private BeeEventBus              mEventBus      = new BeeEventBus();
    private UIConfig                 mUIConfig      = new UIConfig();
    private VideoConfig              mVideoConfig   = new VideoConfig();
    /**
     * Statistics record shared with the controller and the plugin manager. It is filled in stages
     * by the config, the callbacks and the progress updates, then sent by reportOnce.
     */
    private VideoReportEvent         mReportEvent   = new VideoReportEvent();
    /**
     * Makes sure reportOnce sends at most one report per play session. play() clears it again.
     */
    public  boolean                  mHasReported   = false;
    private Handler                  mMainHandler   = new Handler(Looper.getMainLooper());

    private int  mVideoWidth      = 0;
    private int  mVideoHeight     = 0;
    private long mVideoFileSize   = 0;
    /**
     * Touch handler used instead of mGestureHandler for the "NBVideoPlayerComponent" business id
     * when not in full screen. See parseUIConfig and switchFullScreen.
     */
    private View.OnTouchListener mTouchListenerForTouch;
    /**
     * Set when the first file-size callback finds mobile data and the hint level is at least 2.
     * onPrepared then pauses with ACTION_NETWORK and clears it, and onStopped clears it too.
     */
    private boolean mPauseWhenPrepared = false;
    public  GestureHandle          mGestureHandler;
    /**
     * When true, the network listener takes no action on Wi-Fi and mobile switches. onStopped sets
     * it back to false, so each new video asks again.
     */
    public  boolean                mAllowPlayIn4G = false;
    private boolean                mIsSeeking     = false;
    /**
     * While this is true, the end of a seek is decided in onProgressUpdate by comparing the
     * progress with mSeekDstPos. onSeekComplete then returns without doing anything.
     */
    private boolean                mIsAccurateSeek = true;
    /**
     * Seek target in milliseconds, recorded by onSeekStart.
     */
    private long                   mSeekDstPos    = 0;
    private boolean                mIsLive        = false;
    /**
     * Reacts to network changes only for content that is neither cached nor local, and only after
     * the first-play check has run.
     */
    private NetworkUtil.NetworkListener mNetworkListener = new NetworkUtil.NetworkListener() {
        @Override
        public final void onNetworkChanged(NetworkUtil.Network oldNetwork, NetworkUtil.Network newNetwork) {
            LogUtils.warn4("BeeVideoPlayerViewNetworkUtil", "onNetworkChanged, ot=" + oldNetwork + ", nt=" + newNetwork);
            if (!mVideoController.isCurrentVideoCachedOrLocal() && !mFirstPlay) {
                if (oldNetwork == NetworkUtil.Network.NETWORK_WIFI || oldNetwork == NetworkUtil.Network.NETWORK_NONE) {
                    // A network counts as mobile here when its ordinal lies from
                    // NETWORK_MOBILE_FAST up to, but not including, NETWORK_NONE. The result
                    // therefore depends on the declaration order of NetworkUtil.Network.
                    if (newNetwork.ordinal() >= NetworkUtil.Network.NETWORK_MOBILE_FAST.ordinal() &&
                            newNetwork.ordinal() < NetworkUtil.Network.NETWORK_NONE.ordinal()) {
                        LogUtils.warn4("BeeVideoPlayerViewNetworkUtil", "onNetworkChanged, wifi switched to mobile net");
                        if (mAllowPlayIn4G) { return; }
                        // The hint is shown at any hint level, but playback is paused only at
                        // level 2 or above. The pause is tagged ACTION_NETWORK so the switch back
                        // to Wi-Fi can resume it.
                        showOrHideNetworkView(true);
                        if (isPlaying() && mUIConfig != null && mUIConfig.mobileNetHintLevel >= 2) {
                            pause(PauseAction.ACTION_NETWORK);
                        }
                    }
                } else if (newNetwork == NetworkUtil.Network.NETWORK_WIFI) {
                    if (oldNetwork.ordinal() >= NetworkUtil.Network.NETWORK_MOBILE_FAST.ordinal() && oldNetwork.ordinal() < NetworkUtil.Network.NETWORK_NONE.ordinal()) {
                        LogUtils.warn4("BeeVideoPlayerViewNetworkUtil", "onNetworkChanged, mobile net switch to wifi");
                        if (mAllowPlayIn4G) { return; }
                        showOrHideNetworkView(false);
                        // Resumes only pauses caused by the network or left at the default. For
                        // example, if the user paused, returning to Wi-Fi just hides the hint.
                        if (isPaused() && (mPauseType == PauseAction.ACTION_NETWORK || mPauseType == PauseAction.ACTION_DEFAULT) && !mFirstPlay) {
                            play();
                        }
                    }
                }
            }
        }
    };


    /**
     * All constructors without a type argument use player type 0, which builds the URL-type player
     * view.
     */
    public BeeVideoPlayerView(Context context) {
        super(context);
        initViews(context, 0);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, 0);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, 0);
    }

    /**
     * initViews handles the types 0, 1, 3 and 5.
     */
    public BeeVideoPlayerView(Context context, int playerType) {
        super(context);
        initViews(context, playerType);
    }

    public BeeVideoPlayerView(Context context, int playerType, boolean forceyk) {
        super(context);
        mForceYK = forceyk;
        initViews(context, playerType);
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    /**
     * Mutes the controller first, then updates the toolbar so its mute button matches.
     */
    public void mute(boolean isMute) {
        LogUtils.debug4(TAG, "mute, mute=" + isMute);
        mVideoController.setMute(isMute);
        IPlayerPlugin toolbar = (IPlayerPlugin) mPluginManager.getPlugin("std_tool_bar");
        if (toolbar != null) {
            toolbar.setMute(isMute);
        }
    }

    public Bitmap capture() {
        return mVideoController.capture();
    }

    /**
     * The rate goes to the controller at once. The bus event and the listener callback are posted
     * to this view's message queue, so they run after the work that is currently executing on the
     * UI thread.
     */
    public void setPlayRate(final float rate) {
        playRate = rate;
        LogUtils.debug4(TAG, "setPlayRate, rate=" + rate);
        mVideoController.setPlayRate(rate);
        post(new Runnable() {
            @Override
            public void run() {
                PlayerEvent event = new PlayerEvent("beebus://playerinfo/player_speed_changed");
                event.message = "倍速";
                event.data = rate;
                mEventBus.postEvent(event);
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction(ACTION_TOOLBAR_SPEED, rate);
                }
            }
        });
    }

    public float getPlayRate() {
        return playRate;
    }

    public int getScreenDirection() {
        return mScreenDirection;
    }

    /**
     * Also records the app id in the report. parseUIConfig later reads the id and version back
     * from the controller into the VideoConfig.
     */
    public void setAppId(String appId, String version) {
        LogUtils.debug4(TAG, "setAppId, appId=" + appId);
        mVideoController.setAppId(appId, version);
        mReportEvent.sourceAppId = appId;
    }

    /**
     * Has effect only when set before setPlayerConfig, because parseUIConfig reads mIsLive there
     * to disable speed control and force the start position to 0.
     */
    public void setLive(boolean isLive) {
        mIsLive = isLive;
    }

    private void setSeekbarEnabled(boolean isEnabled) {
        // Does nothing if no toolbar is inflated or if it is not a StdToolbarPlugin.
        BaseUIPlugin controlBar = mPluginManager.getPlugin("std_tool_bar");
        if (controlBar != null && controlBar instanceof StdToolbarPlugin) {
            ((StdToolbarPlugin) controlBar).setSeekbarEnabled(isEnabled);
        }
    }

    // Watermarks are not supported; always returns -1.
    public int setWaterMarkInfo(int type, String content, int w, int h, float degree, float alpha, float textSize) {
        return -1;
    }

    public Point getTouchPoint(int point_x, int point_y) {
        // Converts view coordinates through the controller, which knows how the video is placed
        // inside the view.
        return mVideoController.getTouchPoint(point_x, point_y);
    }

    /**
     * Counts as a user pause, so a later switch from mobile data to Wi-Fi does not resume
     * automatically.
     */
    public void pause() {
        LogUtils.debug4(TAG, "pause");
        pause(PauseAction.ACTION_USER);
    }

    public void pause(PauseAction pauseType) {
        LogUtils.debug4(TAG, "pause, type=" + pauseType);
        // The type is stored before pausing, so it is already set when the controller's pause
        // callbacks arrive.
        mPauseType = pauseType;
        mVideoController.pausePlay();
    }

    public void seek(long positionms) {
        LogUtils.debug4(TAG, "seek, time=" + positionms);
        // Negative positions are clamped to 0. Positions past the end are passed on unchanged.
        if (positionms < 0)
            positionms = 0;
        mVideoController.seekTo(positionms);
    }

    public void stop() {
        LogUtils.debug4("BeeVideoPlayerView-ReleaseCall", "stop, this="+this);
        // exitWay is set before realStop because realStop sends the report.
        mReportEvent.exitWay = "userexit";
        realStop(true);
        LogUtils.debug4("BeeVideoPlayerView-ReleaseCall", "stop finished, this="+this);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void removeViewWithTAG(String tag) {
        mPluginManager.removeViewWithTAG(tag);
    }

    public void addViewWithTAG(String tag, BaseUIPlugin plugin) {
        mPluginManager.addViewWithTAG(tag, plugin);
    }

    public boolean isPaused() {
        return mVideoController.isPaused();
    }

    public boolean isPlaying() {
        return mVideoController.isPlaying();
    }

    public void release() {
        LogUtils.debug4("BeeVideoPlayerView-ReleaseCall", "release, this="+this);
        // Once the controller reports onReleased, PlayerStateListener releases all plugins and
        // removes the network listener.
        mVideoController.releasePlayer();
        LogUtils.debug4("BeeVideoPlayerView-ReleaseCall", "release finished, this="+this);
    }

    public void play() {
        LogUtils.debug4(TAG, "play");
        // Playback is refused while the mobile-data prompt is showing, so it can only continue
        // through that prompt's action.
        BaseUIPlugin mobileNetPromptControl = mPluginManager.getPlugin("network_prompt");
        if (mobileNetPromptControl != null && mobileNetPromptControl.isShowing()) {
            LogUtils.warn4(TAG, "play when network hint is showing");
            return;
        }
        // Clearing this lets the new session send its own report when it ends.
        mHasReported = false;
        mVideoController.startPlay();
    }

    public void play(long positionms) {
        LogUtils.debug4(TAG, "play, time=" + positionms);
        BaseUIPlugin mobileNetPromptControl = mPluginManager.getPlugin("network_prompt");
        if (mobileNetPromptControl != null && mobileNetPromptControl.isShowing()) {
            LogUtils.warn4(TAG, "play when network hint is showing");
            return;
        }
        mHasReported = false;
        // The position is narrowed to int milliseconds, so values above Integer.MAX_VALUE wrap
        // around.
        mVideoController.startPlay((int)positionms);
    }

    public void realStop(boolean needSaveState) {
        // Resetting mFirstPlay makes the next file-size callback run the mobile-network check
        // again.
        mFirstPlay = true;
        mVideoController.stopPlay(needSaveState);
        // The report is sent after stopping. If onError or onCompletion already reported, this
        // call does nothing.
        reportOnce(mReportEvent);
    }

    public void setVideoRotation(int rotation) {
        mVideoController.setVideoRotation(rotation);
        return;
    }

    public void loadVideoThumb(String videoImgPath) {
        mVideoController.loadVideoThumb(videoImgPath);
        return;
    }

    public long getVideoFileSize() {
        return mVideoFileSize;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    private void reportOnce(VideoReportEvent event) {
        // Later calls send nothing until play() clears mHasReported.
        if (!mHasReported) {
            VideoStatistics.reportOnePlay(event);
            mHasReported = true;
        }
    }

    private void hideIfShow(String tag) {
        // Hides without animation, and only if the plugin exists and is visible.
        BaseUIPlugin control = (BaseUIPlugin) mPluginManager.getPlugin(tag);
        if (control != null && control.isShowing()) {
            control.hideControl(false);
        }
    }

    /**
     * Runs the runnable inline on the main thread and posts it to the main looper from any other
     * thread, so callers can use it from controller callbacks. A null runnable is ignored.
     */
    protected void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Receives all playback callbacks from the controller. Plugin updates run on the calling
     * thread, and most client listener calls are wrapped in runOnUIThread. onInfo and
     * onVideoSizeChanged call the client listener directly, and so does the non-mobile branch of
     * onVideoFileSizeChanged.
     */
    private final class PlayerStateListener implements IStateInfoListener {

        @Override
        public void onInited() {
            LogUtils.debug4(TAG, "onInited");
        }

        @Override
        public void onPrepared(final Bundle bundle) {
            LogUtils.debug4(TAG, "onPrepared, bundle="+bundle);
            // Preparing counts as success, and onError later overwrites these fields.
            mReportEvent.status = "success";
            mReportEvent.statusCode = 0;
            if (bundle != null) {
                if (mDuration <= 0) {
                    // Uses the bundle's "duration" value, defaulting to 100 when the key is
                    // missing. If that is still not positive, it uses VideoConfig.videoDuration
                    // converted from seconds. For example, a bundle duration of 0 with
                    // videoDuration 15 gives 15000 ms.
                    mDuration = bundle.getLong("duration", 100);
                    if (mDuration <= 0) {
                        mDuration = mVideoConfig.videoDuration * 1000L;
                    }
                    // The speed plugin is kept only when the threshold is between 0 and the
                    // duration in whole seconds. For example, a threshold of 60 with 90000 ms
                    // keeps it, while a threshold of -1, or 120 with 90000 ms, removes it and
                    // turns off speed in the top toolbar.
                    int showPlayRateThreshold = mUIConfig.showPlayRateThreshold;
                    // 如果用户设置了可以调节播放速率
                    if (showPlayRateThreshold >= 0 && showPlayRateThreshold <= mDuration/1000) {
                        // do nothing, do not remove plugin
                    } else {
                        // Removing a plugin changes the view tree, so it runs on the main thread.
                        RunnableUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                removeUIPlugin("adjust_play_speed");
                                IPlayerPlugin topBar = (IPlayerPlugin) mPluginManager.getPlugin("top_tool_bar");
                                if (topBar != null && topBar instanceof TopToolbarPlugin) {
                                    ((TopToolbarPlugin) topBar).setNeedAdjustSpeed(false);
                                }
                            }
                        });
                    }
                }
                // A looping end point past the real end is clamped to the duration.
                if (mVideoConfig.selfLooping && mVideoConfig.loopingStopPos > mDuration) {
                    mVideoConfig.loopingStopPos = mDuration;
                }
                LogUtils.debug4(TAG, "onPrepared, duration=" + mDuration);
                IPlayerPlugin controlBar = (IPlayerPlugin) mPluginManager.getPlugin("std_tool_bar");
                if (controlBar != null) {
                    // Initial toolbar state: position 0, the duration and the current mute flag.
                    // The bar is shown only when both showControlBar and needBottomToolbar are
                    // set.
                    Bundle initParams = new Bundle();
                    initParams.putLong("timePos", 0);
                    initParams.putLong("duration", mDuration);
                    initParams.putBoolean("isMute", mVideoController.isMute());
                    initParams.putBoolean("showControlBar", mUIConfig.showControlBar && mUIConfig.needBottomToolbar);
                    initParams.putBoolean("showMute", mUIConfig.showMuteBtn);
                    initParams.putBoolean("showFullScreen", mUIConfig.showFullScreenBtn);
                    initParams.putBoolean("showPlayBtn", mUIConfig.showPlayBtn);
                    initParams.putBoolean("isFullScreen", mIsFullScreen);
                    if (mUIConfig.useUserBackground && controlBar instanceof StdToolbarPlugin) {
                        ((StdToolbarPlugin) controlBar).setToolbarBackground(mUIConfig.bottomBackground);
                    }
                    controlBar.setInitParams(initParams);
                }
                // The client's prepared callback fires only when the bundle is non-null.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPrepared(bundle);
                        }
                    }
                });
            }
            // Carries out the pause deferred by the first-play check on mobile data. It uses
            // ACTION_NETWORK so a later switch to Wi-Fi can resume it.
            if (mPauseWhenPrepared) {
                mPauseWhenPrepared = false;
                pause(PauseAction.ACTION_NETWORK);
            }
        }

        @Override
        public void onBufferingStart() {
            LogUtils.debug4(TAG, "onBufferingStart");
            // The buffering hint appears only when the controller reports playing or paused. The
            // center play button is hidden in every case.
            if (mVideoController.isPlaying() || mVideoController.isPaused()) {
                showOrHideView("buffering_hint", true, false, false);
            }
            showOrHideView("center_play_btn", false, false, false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerBuffering();
                        }
                    }
                });
            }
        }

        @Override
        public boolean onInfo(int what, String info, Bundle extras) {
            LogUtils.debug4(TAG, "onInfo, var=" + what);
            if (mPlayerListener != null) {
                // Forwarded synchronously on the callback's thread. It always returns true.
                mPlayerListener.onPlayerInfo(what, info, extras);
            }
            return true;
        }

        @Override
        public void onError(int errorType, String info, Bundle extras, boolean isUps) {
            LogUtils.error6(TAG, "onError, code=" + errorType + ", msg=" + info + ", isUpsError=" + isUps);
            mReportEvent.status = "fail";
            // Errors flagged as isUps are reported with status code 0. Other errors are reported
            // with the raw error type.
            mReportEvent.statusCode = errorType;
            if (isUps) {
                mReportEvent.statusCode = 0;
            }
            final int code = errorType;
            // The hint code is info parsed as an integer, and falls back to errorType when info is
            // not numeric. For example, info "1002" gives 1002, while "timeout" gives errorType. A
            // parse failure is logged only.
            int viewCode = code;
            try {
                viewCode = Integer.parseInt(info);
            } catch (Exception e) {
                LogUtils.error7(TAG, e);
            }
            final String msg = info;
            // Reports here with status "fail", so the reportOnce inside the realStop below sends
            // nothing.
            reportOnce(mReportEvent);
            IPlayerPlugin errorHint = (IPlayerPlugin) mPluginManager.getPlugin("error_hint");
            if (errorHint != null && errorHint instanceof ErrorHintPlugin) {
                ((ErrorHintPlugin) errorHint).setErrorHint(code, viewCode);
            }
            // Resetting hides error_hint along with the other controls, so the hint is shown again
            // afterwards. A place_holder plugin takes priority over the error hint.
            resetControls();
            showOrHideNetworkView(false);
            if (mPluginManager.getPlugin("place_holder") != null) {
                showOrHideView("place_holder", true, false, false);
            } else {
                showOrHideView("error_hint", true, false, false);
            }
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerError(code, msg, extras);
                        }
                    }
                });
            }
            // Stops and saves the playback state, except for the "NBVideoPlayerComponent" business
            // id.
            realStop(!"NBVideoPlayerComponent".equals(mVideoConfig.businessId));
        }

        @Override
        public void onCompletion(Bundle extras) {
            LogUtils.debug4(TAG, "onCompletion");
            // Reports now with exitWay "completion". The loop branches below do not re-arm
            // mHasReported, except that play() clears it in the isLooping branch.
            mReportEvent.exitWay = "completion";
            reportOnce(mReportEvent);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPlayCompletion();
                        }
                    }
                });
            }
            mPluginManager.notifySeeking(false);

            // Self-looping restarts at loopingStartPos whenever that is 0 or more. Plain looping
            // seeks to 0 on the SightVideoPlayController and calls play() on the others. Without
            // looping, the controls reset and the screen may sleep again.
            if (mVideoConfig.selfLooping && mVideoConfig.loopingStartPos >= 0) {
                LogUtils.debug4(TAG, "onCompletion, start from " + mVideoConfig.loopingStartPos);
                mVideoController.startPlay((int)mVideoConfig.loopingStartPos);
            } else if (mVideoConfig.isLooping) {
                if (mVideoController instanceof SightVideoPlayController) {
                    // the alipay player loops by seeking back to the beginning
                    mVideoController.seekTo(0);
                } else {
                    play();
                }
            } else {
                resetControls();
                if (mScreenUtils != null) {
                    mScreenUtils.clearKeepScreenOn();
                }
            }
        }

        @Override
        public void onPaused() {
            LogUtils.debug4(TAG, "onPaused");
            // Releases the keep-screen-on flag set in onPlaying.
            if (mScreenUtils != null) {
                mScreenUtils.clearKeepScreenOn();
            }
            mPluginManager.notifyPlaying(false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPaused();
                        }
                    }
                });
            }
        }

        @Override
        public void onRealVideoStart() {
            LogUtils.debug4(TAG, "onRealVideoStart");
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the non-null check outside the posted runnable guards this call.
                        mPlayerListener.onFirstFrameRendered();
                    }
                });
            }
        }

        @Override
        public void onStopped() {
            LogUtils.debug4(TAG, "onStopped");
            // Stopping releases the screen, resets the controls and tells both the client and the
            // event bus.
            if (mScreenUtils != null) {
                mScreenUtils.clearKeepScreenOn();
            }
            mPluginManager.notifyPlaying(false);
            resetControls();
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerStopped();
                        }
                    }
                });
            }
            // These two flags are per video, so they are cleared here to make the next video run
            // the mobile-data check and prompt again.
            mPauseWhenPrepared = false;
            mAllowPlayIn4G = false;
            mEventBus.postEvent(new PlayerEvent("beebus://playerinfo/player_stopped"));
        }

        @Override
        public void onPlaying() {
            LogUtils.debug4(TAG, "onPlaying");
            if (mScreenUtils != null) {
                // Keeps the screen on while playing. onPaused, onStopped and the non-looping
                // completion release it.
                mScreenUtils.keepScreenOn();
            }
            mPluginManager.notifyPlaying(true);
            // The seekbar, disabled by resetControls, becomes usable once playback is actually
            // running.
            setSeekbarEnabled(true);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPlaying();
                        }
                    }
                });
            }
        }

        @Override
        public void onBufferingComplete(Bundle extras) {
            LogUtils.debug4(TAG, "onBufferingComplete");
            showOrHideView("buffering_hint", false, false, false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerBufferingEnd();
                        }
                    }
                });
            }
        }

        @Override
        public void onBufferingUpdate(int value, Bundle extras) {
            // Buffering percentage is only logged and not shown anywhere.
            LogUtils.debug4(TAG, "onBufferingUpdate, var1=" + value);
        }

        @Override
        public void onSeekStart(final long position) {
            LogUtils.debug4(TAG, "onSeekStart");
            // Makes the close button visible while seeking.
            showOrHideView("close_btn", true, false, false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerSeeking();
                        }
                    }
                });
            }
            // Records the seek target so onProgressUpdate can tell when an accurate seek has
            // landed.
            mIsSeeking = true;
            mSeekDstPos = position;
        }

        @Override
        public void onSeekComplete(Bundle extras) {
            LogUtils.debug4(TAG, "onSeekComplete");
            // With accurate seek, this callback is ignored and onProgressUpdate ends the seek
            // instead.
            if (mIsAccurateSeek) {
                LogUtils.error6(TAG, "onSeekComplete, is accurate seek, do nothing");
                return;
            }
            mPluginManager.notifySeeking(false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override public void run() {
                        if (mPlayerListener != null)
                            mPlayerListener.playerSeekComplete(true);
                    }
                });
            }
            mIsSeeking = false;
        }

        /**
         * Counts progress updates that do not match the seek target. The limit comes from the
         * config key "beevideo_seek_skip_error_count" and defaults to 6.
         */
        private int progressErrorCount = 0;
        private int maxProgressErrorCount = ConfigUtils.getConfigInt("beevideo_seek_skip_error_count", 6);

        @Override
        public void onProgressUpdate(final long val, long secondaryProgress) {
            LogUtils.debug4(TAG, "onProgressUpdate, val=" + val);
            if (mIsAccurateSeek && mIsSeeking) {
                // A seek counts as landed when the progress is within 200 ms of the target, or
                // when the target is within 1000 ms of the end. For example, a target of 30000
                // with val 10000 and duration 60000 is a mismatch and the update is dropped. After
                // 7 mismatches the count passes 6 and the seek is treated as complete anyway.
                if (Math.abs(mSeekDstPos - val) > 200 && Math.abs(mSeekDstPos - mDuration) > 1000) {
                    LogUtils.error6(TAG, "onProgressUpdate, is accurate seek but progress error, val=" + val + ", mSeekDstPos=" + mSeekDstPos + ", do nothing!!!" + progressErrorCount);
                    progressErrorCount++;
                    // after too many mismatched updates, treat the seek as complete anyway
                    if (progressErrorCount > maxProgressErrorCount) {

                    } else {
                        return;
                    }
                }
                mPluginManager.notifySeeking(false);
                if (mPlayerListener != null) {
                    RunnableUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerListener != null)
                                mPlayerListener.playerSeekComplete(true);
                        }
                    });
                }
                mIsSeeking = false;
                LogUtils.debug4(TAG, "onProgressUpdate, is accurate seek and is seeking, send seekComplete");
            }
            // Reset on every update that gets this far, so the limit applies only to consecutive
            // mismatches.
            progressErrorCount = 0;
            IPlayerPlugin toolbar = (IPlayerPlugin) mPluginManager.getPlugin("std_tool_bar");
            if (toolbar != null) {
                toolbar.updateProgress(val, secondaryProgress, mDuration, -1);
            }
            IPlayerPlugin dotbar = (IPlayerPlugin) mPluginManager.getPlugin("slice_progress_bar");
            if (dotbar != null) {
                dotbar.updateProgress(val, secondaryProgress, mDuration, -1);
            }
            // A progress update means playback is working, so a placeholder or error hint left
            // from before is hidden.
            hideIfShow("place_holder");
            hideIfShow("error_hint");
            // Adds a fixed 500 ms per progress update, so the reported play time follows the
            // number of updates rather than measured time.
            mReportEvent.playDuration += 500;
            mReportEvent.avgVideoBitrate = mVideoController.getAvgVideoBps();
            mReportEvent.avgVideoFps = mVideoController.getVideoFps();
            mReportEvent.videoDuration = mDuration;
            // Self-looping window: once progress passes loopingStopPos, it seeks back to
            // loopingStartPos. For example, with start 5000, stop 20000 and val 20500, it seeks to
            // 5000. The window is used only when stop is greater than start.
            if (mVideoConfig.selfLooping && mVideoConfig.loopingStartPos >= 0
                    && mVideoConfig.loopingStopPos > mVideoConfig.loopingStartPos && val > mVideoConfig.loopingStopPos) {
                LogUtils.info4(TAG, "onProgressUpdate, Self Looping reach end point");
                mVideoController.seekTo(mVideoConfig.loopingStartPos);
            }
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.onProgressUpdate(val, mReportEvent.playDuration, mDuration);
                        }
                    }
                });
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, Bundle extras) {
            LogUtils.debug4(TAG, "onVideoSizeChanged, "+width+"x"+height);
            // Stored for getVideoWidth and getVideoHeight. The report keeps it as "WxH", for
            // example "1280x720".
            mVideoWidth = width;
            mVideoHeight = height;
            mReportEvent.videoDefinition = width + "x" + height;
            if (mPlayerListener != null) {
                mPlayerListener.onVideoSizeChanged(mVideoWidth, mVideoHeight, null);
            }
        }

        @Override
        public void onVideoFileSizeChanged(long fileSize) {
            LogUtils.debug4(TAG, "onVideoFileSizeChanged, fileSize="+fileSize);
            mVideoFileSize = fileSize;
            // The network prompt can show the expected data use from the file size when
            // showFlowRate is set.
            if (mPluginManager.getPlugin("network_prompt") != null) {
                ((MobileNetPromptPlugin) mPluginManager.getPlugin("network_prompt")).setFlowRate(mUIConfig.showFlowRate, fileSize);
            }
            // The mobile-network check runs only once per play session and only when the hint
            // level is above 0. After this, mFirstPlay is false and the network listener starts
            // reacting.
            if (mFirstPlay && mUIConfig.mobileNetHintLevel > 0) {
                mFirstPlay = false;
                NetworkUtil.Network networkType = NetworkUtil.getInstance().getNetworkType(mContext);
                boolean isMobileNet = false;
                switch (networkType) {
                    case NETWORK_MOBILE_SLOW:
                    case NETWORK_MOBILE_MIDDLE:
                    case NETWORK_MOBILE_FAST:
                        isMobileNet = true;
                        break;
                    default:
                        break;
                }
                // On mobile data the hint is shown, and level 2 or above also defers a pause to
                // onPrepared. On any other network, the client is told onFirstFrameRendered
                // directly.
                if (isMobileNet) {
                    if (mUIConfig.mobileNetHintLevel >= 2) {
                        mPauseWhenPrepared = true;
                    }
                    showOrHideNetworkView(true);
                } else {
                    if (mPlayerListener != null) {
                        mPlayerListener.onFirstFrameRendered();
                    }
                }
            }
        }

        @Override
        public void onReleased() {
            LogUtils.debug4(TAG, "onReleased, release controls now!");
            // Plugins are released only here, after the controller reports its release. The
            // network listener is removed at the same point, so network changes stop reaching a
            // released player.
            mPluginManager.releaseAllPlugins();
            NetworkUtil.getInstance().removeListener(mNetworkListener);
        }
    }

    private void parseUIConfig(UIConfig uiConfig, VideoConfig videoConfig) {
        // Copies the app id and version, which setAppId stored on the controller, into the
        // VideoConfig before the plugins read it.
        videoConfig.appId = mVideoController.getAppId();
        videoConfig.appVersion = mVideoController.getAppVersion();
        // Live playback, from setLive or playMode "live", has no speed control and always starts
        // at position 0.
        if (mIsLive || "live".equals(videoConfig.playMode)) {
            uiConfig.showAdjustPlaySpeed = false;
            videoConfig.startPlayPos = 0;
        }
        // Plugins are inflated into mContainer using the adjusted configs, so the changes above
        // must happen first.
        mPluginManager.inflatePlugins(mContext, uiConfig, videoConfig, mContainer);
        // Picks the touch handler: the plain touch listener for "NBVideoPlayerComponent", and the
        // gesture handler for every other business id.
        if ("NBVideoPlayerComponent".equals(videoConfig.businessId)) {
            mVideoController.setOnTouchListener(mTouchListenerForTouch);
        } else {
            mVideoController.setOnTouchListener(mGestureHandler);
        }
    }

    /**
     * Returns the UI to its idle state: progress at 0 with the current duration, not playing or
     * seeking, the seekbar disabled, and every control hidden except the close button.
     */
    private void resetControls() {
        LogUtils.debug4(TAG, "resetControls");
        mPluginManager.notifySeeking(false);
        mPluginManager.notifyUpdateProgress(0, mDuration, -1);
        mPluginManager.notifyPlaying(false);
        showOrHideView("std_tool_bar", false, false, false);
        showOrHideView("slice_progress_bar", false, false, false);
        showOrHideView("center_play_btn", false, false, false);
        showOrHideView("close_btn", true, false, false);
        showOrHideView("buffering_hint", false, false, false);
        showOrHideView("error_hint", false, false, false);
        showOrHideView("network_prompt", false, false, false);
        showOrHideNetworkView(false);
        setSeekbarEnabled(false);
    }

    private void initViews(Context context, int playerType) {
        LogUtils.debug4(TAG, "initViews, type=" + playerType);
        mContext = context;
        mPlayerType = playerType;
        mPluginManager.setReportEvent(mReportEvent);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout supplies two frames: fl_stream_play_content for the plugins and
        // fl_play_view_container for the player view.
        inflater.inflate(R.layout.layout_bee_video_player_view, this);
        mContainer = (FrameLayout)findViewById(R.id.fl_stream_play_content);
        FrameLayout videoContainer = (FrameLayout)findViewById(R.id.fl_play_view_container);
        // Types 0 and 1 build the same view and differ only in the VideoPlayParams type: 0 is URL,
        // 1 is lazy. When mForceYK is true, only the last branch applies.
        if (!mForceYK && (playerType == 0 || playerType == 1)) {
            SightVideoPlayView videoView = null;
            if (playerType == 0) {
                LogUtils.debug4(TAG, "initViews, Set TYPE_URL");
                VideoPlayParams params = new VideoPlayParams();
                params.mType = VideoPlayParams.TYPE_URL;
                videoView = new SightVideoPlayView(context, params);
            } else {
                LogUtils.debug4(TAG, "initViews, Set TYPE_LAZY");
                VideoPlayParams params = new VideoPlayParams();
                params.mType = VideoPlayParams.TYPE_LAZY;
                videoView = new SightVideoPlayView(context, params);
            }
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoController = new SightVideoPlayController(videoView);
            mReportEvent.playerCore = "alipay";
        } else if (!mForceYK && playerType == 3) {
            YoukuVideoPlayView videoView = new YoukuVideoPlayView(context);
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoController = new YoukuVideoPlayController(videoView);
            mReportEvent.playerCore = "youku";
        } else if (!mForceYK && playerType == 5) {
            MFVodPlayerView videoView = new MFVodPlayerView(context);
            videoView.setUuid(mUuid);
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoController = new MFVodPlayerController(videoView);
            mReportEvent.playerCore = "mf-vodplayer";
        } else if (mForceYK) {
            YoukuVideoPlayView videoView = new YoukuVideoPlayView(context);
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoController = new YoukuVideoPlayController(videoView);
            mReportEvent.playerCore = "youku";
        }
        // Shares the report event and event bus with the controller and installs the callback
        // listener.
        mVideoController.setReportEvent(mReportEvent);
        mVideoController.setVideoPlayerListener(new PlayerStateListener());
        mVideoController.setEventBus(mEventBus);
        // Controller state changes reach the client on the UI thread.
        mVideoController.setStateChangedListener(new BasePlayerProxy.IStateChangedListener() {
            @Override
            public void onStateChanged(final int oldState, final int newState) {
                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerListener != null) {
                                mPlayerListener.playerStateChanged(oldState, newState);
                            }
                        }
                    });
                }
            }
        });
        mGestureHandler = new GestureHandle(new IPlayerPlugin.IGestureListener() {
            // Position when the drag started, and the running target of a horizontal drag.
            // onScrollEnd compares the two to decide whether to seek.
            long scrollStartPos = 0;
            long scrollProgress = 0;

            @Override
            public void onScrollStart(int type) {
                LogUtils.debug4(TAG, "onScrollStart, type=" + type);
                // Gestures can be turned off entirely, or only for horizontal seeking (type 1),
                // through UIConfig.
                if (mUIConfig != null && !mUIConfig.needGestureOper) { return; }
                if (type == 1 && mUIConfig != null && !mUIConfig.needProgressGesture) { return; }
                // Starts the drag from the controller's current position and hides the regular
                // controls in favour of the gesture prompt.
                scrollProgress = mVideoController.getCurrentPosition();
                scrollStartPos = scrollProgress;
                showOrHideAll("Gesture-onScrollStart", false, false, false);
                showOrHideView("buffering_hint", false, false, false);
                showOrHideView("center_gesture_prompt", true, false, false);
                if (mIsFullScreen && (mContext != null) && (mContext instanceof Activity)) {
                    BeeSystemUtils.hideSystemUI((Activity)mContext);
                }
            }

            @Override
            public void onScroll(int type, int direction, Point startPoint, Point endPoint, float distanceX, float distanceY) {
                if (mUIConfig != null && !mUIConfig.needGestureOper) { return; }
                // type 1: horizontal scroll seeks, type -1: vertical scroll adjusts brightness or volume
                if (type == 1) {
                    LogUtils.debug4(TAG, "onScroll, type=HORIZONTAL, direction=" + direction + ", distanceX=" + distanceX);
                    // Each horizontal scroll event moves by a fixed 1/200 of the duration,
                    // whatever the finger distance, and the result is clamped between 0 and the
                    // duration. For example, a 60000 ms video moves 300 ms per event.
                    long addition = (long)(mDuration / 200f);
                    if (distanceX > 0) {
                        scrollProgress += addition;
                        if (scrollProgress > mDuration) {
                            scrollProgress = mDuration;
                        }
                    } else if (distanceX < 0) {
                        scrollProgress -= addition;
                        if (scrollProgress < 0) {
                            scrollProgress = 0;
                        }
                    }
                    // Only the gesture prompt and the progress bars move during the drag. The
                    // actual seek happens in onScrollEnd.
                    IPlayerPlugin gestureControl = mPluginManager.getPlugin("center_gesture_prompt");
                    if (gestureControl != null) {
                        gestureControl.updateProgress(scrollProgress, mDuration, 2);
                    }
                    IPlayerPlugin toolbar = (IPlayerPlugin) mPluginManager.getPlugin("std_tool_bar");
                    if (toolbar != null) {
                        toolbar.updateProgress(scrollProgress, mDuration, -1);
                    }
                    IPlayerPlugin dotbar = (IPlayerPlugin) mPluginManager.getPlugin("slice_progress_bar");
                    if (dotbar != null) {
                        dotbar.updateProgress(scrollProgress, mDuration, -1);
                    }
                } else if (type == -1) {
                    LogUtils.debug4(TAG, "onScroll, type=VERTICAL, direction=" + direction);
                    int width = mVideoController.getViewDimension().x;
                    // A vertical drag on the left half of the controller's view changes brightness
                    // and one on the right half changes volume. distanceY is negated before the
                    // adjust call, and the prompt shows the returned value out of 100.
                    if (startPoint.x <= width / 2) {
                        if (mScreenUtils != null) {
                            int brightness = mScreenUtils.adjustBrightness((int)-distanceY);
                            IPlayerPlugin gestureControl = mPluginManager.getPlugin("center_gesture_prompt");
                            if (gestureControl != null) {
                                gestureControl.updateProgress(brightness, 100, 0);
                            }
                        }
                    } else {
                        if (mScreenUtils != null) {
                            int volume = mScreenUtils.adjustVolume((int)-distanceY);
                            IPlayerPlugin gestureControl = mPluginManager.getPlugin("center_gesture_prompt");
                            if (gestureControl != null) {
                                gestureControl.updateProgress(volume, 100, 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollEnd() {
                LogUtils.debug4(TAG, "onScrollEnd");
                if (mUIConfig != null && !mUIConfig.needGestureOper) { return; }
                showOrHideView("center_gesture_prompt", false, false, false);
                // Seeks only if the drag moved. The client gets the new position first, then
                // playback resumes.
                if (scrollProgress != scrollStartPos) {
                    LogUtils.debug4(TAG, "onScrollEnd, Call seek to position = " + scrollProgress);
                    if (mPlayerListener != null) {
                        mPlayerListener.onProgressUpdate(scrollProgress, mReportEvent.playDuration, mDuration);
                    }
                    mVideoController.seekTo(scrollProgress);
                    // With the controller built for type 3 or forced mode, a target within 800 ms
                    // of the end skips play().
                    if ((mVideoController instanceof YoukuVideoPlayController) && (mDuration - scrollProgress < 800)) {
                        // do nothing, make sure not to call play
                    } else {
                        play();
                    }
                }
            }

            @Override
            public void onClicked(Point clickPoint) {
                LogUtils.info4(TAG, "onClicked, point=" + clickPoint);
                // While in error or buffering, a tap only toggles the top toolbar, and only in
                // full screen. Failures there are logged and ignored.
                if (mVideoController.isInError() || mVideoController.isBuffering()) {
                    LogUtils.debug4(TAG, "onClicked, isInError or Buffering, return");
                    try {
                        if (mIsFullScreen) {
                            showOrHideView("top_tool_bar", !isControlShowing("top_tool_bar"), isPlaying(), true);
                        }
                    } catch (Throwable t) {
                        LogUtils.error7(TAG, t);
                    }
                    return;
                }
                final Point point = clickPoint;
                // Toggles all controls: they are hidden if any auto-hide control is showing, and
                // shown otherwise. alwaysShowBottomBar then forces the bottom bar back on.
                showOrHideAll("Gesture-onClicked", !isControlsShowing(), isPlaying(), true);
                if (mUIConfig != null && mUIConfig.alwaysShowBottomBar) {
                    showOrHideView("std_tool_bar", true, false, false);
                }
                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tap point is converted through the controller on the UI thread
                            // before the client is told.
                            Point trans = mVideoController.getTouchPoint(point.x, point.y);
                            if (mPlayerListener != null) {
                                mPlayerListener.onViewClicked(point, trans);
                            }
                        }
                    });
                }
                if (mIsFullScreen && mContext != null && mContext instanceof Activity) {
                    BeeSystemUtils.hideSystemUI((Activity)mContext);
                }
            }
        });
        mPluginManager.setGestureHandler(mGestureHandler);
        // Simpler touch handling: controls toggle only on ACTION_DOWN, but the client gets
        // onViewClicked with the raw coordinates for every event. Returning mIsFullScreen consumes
        // events only in full screen.
        mTouchListenerForTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent e) {
                LogUtils.debug4(TAG, "onTouch");
                if (mVideoController.isInError() || mVideoController.isBuffering()) {
                    LogUtils.debug4(TAG, "onTouch, isInError or Buffering, return");
                    return mIsFullScreen;
                }
                int action = MotionEventCompat.getActionMasked(e);
                if (action == MotionEvent.ACTION_DOWN) {
                    showOrHideAll("Gesture-onTouch", !isControlsShowing(), isPlaying(), true);
                    if (mUIConfig != null && mUIConfig.alwaysShowBottomBar) {
                        showOrHideView("std_tool_bar", true, false, false);
                    }
                }
                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Point point = new Point((int)e.getX(), (int)e.getY());
                            if (mPlayerListener != null) {
                                mPlayerListener.onViewClicked(point, point);
                            }
                        }
                    });
                }
                return mIsFullScreen;
            }
        };
        // Screen helpers for brightness, volume and keep-screen-on exist only when the context is
        // an Activity. Otherwise every use is skipped by its null check.
        if (mContext instanceof Activity) {
            mScreenUtils = new BeeSystemUtils((Activity)mContext);
        }
        LogUtils.debug4(TAG, "initViews Finished");
    }

    private boolean isControlsShowing() {
        // An empty map, for example before any auto-hide plugin has reported, means nothing is
        // showing.
        if (mControlsShowing.size() == 0) {
            return false;
        }
        boolean isShowing = false;
        Set<String> controlTags = mControlsShowing.keySet();
        if (controlTags != null) {
            for (String tag : controlTags) {
                boolean bShow = mControlsShowing.get(tag);
                isShowing |= bShow;
            }
        }
        return isShowing;
    }

    public boolean isControlShowing(String tag) {
        BaseUIPlugin plugin = (BaseUIPlugin) mPluginManager.getPlugin(tag);
        return plugin != null && plugin.isShowing();
    }

    /**
     * Stores the plugin's actual isShowing state rather than the isShow argument, and tracks only
     * auto-hide plugins. A null control or empty tag is ignored.
     */
    public void setControlsVisChanged(boolean isShow, BaseUIPlugin control, String tag) {
        if (control != null && !TextUtils.isEmpty(tag)) {
            boolean isShowing = control.isShowing();
            boolean isAutoHide = control.isAutoHide();
            LogUtils.debug4(TAG, "setControlsVisChanged, tag=" + tag + ", isControlShowing=" + isShowing + ", isShow=" + isShow + ", isAutoHide=" + isAutoHide);
            if (isAutoHide) {
                mControlsShowing.put(tag, isShowing);
            }
        }
    }

    public void setScreenDirection(int direction) {
        mScreenDirection = direction;
    }

    public void switchFullScreen(final boolean isFullScreen) {
        // Runs on the UI thread, and a request matching the current mode returns at once without
        // notifying anyone.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug4(TAG, "switchFullScreen, current mIsFullScreen=" + mIsFullScreen + ", request fullscreen=" + isFullScreen);
                if (mIsFullScreen == isFullScreen) {
                    return;
                }
                mIsFullScreen = isFullScreen;
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction(ACTION_TOOLBAR_FULLSCREEN, mIsFullScreen);
                }
                IPlayerPlugin toolbar = (IPlayerPlugin) mPluginManager.getPlugin("std_tool_bar");
                if (toolbar != null && toolbar instanceof StdToolbarPlugin) {
                    ((StdToolbarPlugin) toolbar).setFullScreen(mIsFullScreen);
                }
                // In full screen the gesture handler is used for every business id. The plain
                // touch listener returns only for "NBVideoPlayerComponent" outside full screen.
                if (mVideoConfig != null && "NBVideoPlayerComponent".equals(mVideoConfig.businessId)) {
                    if (!mIsFullScreen) {
                        mVideoController.setOnTouchListener(mTouchListenerForTouch);
                    } else {
                        mVideoController.setOnTouchListener(mGestureHandler);
                    }
                } else {
                    mVideoController.setOnTouchListener(mGestureHandler);
                }
                if (mIsFullScreen) {
                    // Entering full screen shows the top toolbar. Its isCenterPausedShow flag is
                    // false while the network prompt is visible.
                    boolean isShowNetworkHint = isControlShowing("network_prompt");
                    showOrHideView("top_tool_bar", true, !isShowNetworkHint, false);
                }
                if (mEventBus != null) {
                    PlayerEvent event = new PlayerEvent("beebus://ui/screen_mode_changed");
                    mEventBus.postEvent(event);
                }
            }
        });
    }

    /**
     * The top toolbar follows isShow only in full screen and is hidden otherwise. The speed plugin
     * is always hidden.
     */
    public void showOrHideAll(String from, boolean isShow, boolean isCenterPausedShow, boolean useDefaultAnim) {
        LogUtils.debug4(TAG, "showOrHideAll, Action=" + from + ", show=" + isShow);
        showOrHideView("std_tool_bar", isShow, isCenterPausedShow, useDefaultAnim);
        showOrHideView("center_play_btn", isShow, isCenterPausedShow, useDefaultAnim);
        showOrHideView("close_btn", isShow, isCenterPausedShow, useDefaultAnim);
        if (mIsFullScreen) {
            showOrHideView("top_tool_bar", isShow, isCenterPausedShow, useDefaultAnim);
        } else {
            showOrHideView("top_tool_bar", false, false, false);
        }
        showOrHideView("adjust_play_speed", false, false, false);
    }

    /**
     * Toggles the speed plugin without animation. Does nothing if it was removed, for example by
     * onPrepared.
     */
    public void showOrHidePlaySpeedPlugin() {
        LogUtils.debug4(TAG, "showOrHidePlaySpeedPlugin");
        BaseUIPlugin plugin = (BaseUIPlugin) mPluginManager.getPlugin("adjust_play_speed");
        if (plugin != null) {
            if (plugin.isShowing()) {
                plugin.hideControl(false);
            } else {
                plugin.showControl(false, false);
            }
        }
    }

    public void showOrHideView(String tag, boolean isShow, boolean isCenterPausedShow, boolean useDefaultAnim) {
        mPluginManager.showOrHidePlugin(tag, isShow, isCenterPausedShow, useDefaultAnim);
    }

    public void removeUIPlugin(String pluginId) {
        LogUtils.debug4(TAG, "removeUIPlugin, tag=" + pluginId);
        if (!TextUtils.isEmpty(pluginId)) {
            if (mPluginManager != null) {
                mPluginManager.removePlugin(pluginId);
            }
        }
    }

    public void setBeeVideoPlayerListener(BeeVideoPlayerListener listener) {
        // The plugin manager gets the same listener, so plugins can report to the client directly.
        mPlayerListener = listener;
        mPluginManager.setBeeVideoPlayerListener(listener);
    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig) {
        // Both configs are required. A missing one is a programming error, so it throws instead of
        // falling back to defaults.
        if (videoConfig == null || uiConfig == null) {
            throw new RuntimeException("setPlayerConfig, videoConfig or uiConfig is null!");
        }
        LogUtils.debug4(TAG, "setPlayerConfig, videoConfig=" + videoConfig);
        LogUtils.debug4(TAG, "setPlayerConfig, uiConfig=" + uiConfig);
        mVideoConfig = videoConfig;
        if (uiConfig != null) {
            mUIConfig = uiConfig;
        }
        // Options in extraInfo: bottomBarShowMode "showWhenTap" hides the bottom bar at start, and
        // "alwaysShow" keeps it up. seekBarForeColor is always overwritten and becomes empty when
        // absent. Any parse error is logged, and the rest of the config still applies.
        if (videoConfig.extraInfo != null) {
            try {
                JSONObject extraInfo = videoConfig.extraInfo;
                String bottomBarShowMode = JSONUtils.getStringValue(extraInfo, "bottomBarShowMode", "");
                if (!TextUtils.isEmpty(bottomBarShowMode)) {
                    if ("showWhenTap".equals(bottomBarShowMode)) {
                        mUIConfig.showBottomBarWhenStarted = false;
                    } else if ("alwaysShow".equals(bottomBarShowMode)) {
                        mUIConfig.alwaysShowBottomBar = true;
                    }
                }
                mUIConfig.seekbarForeColor = JSONUtils.getStringValue(extraInfo, "seekBarForeColor", "");
                String festivalId = JSONUtils.getStringValue(extraInfo, "festivalId", "");
                if (mReportEvent != null) {
                    mReportEvent.festivalId = festivalId;
                }
            } catch (Exception e) {
                LogUtils.warn4(TAG, "setPlayerConfig, parse extraInfo exception");
            }
        }
        mReportEvent.businessId = videoConfig.businessId;
        mReportEvent.videoVid = videoConfig.videoId;
        mReportEvent.productType = videoConfig.playMode;
        // Protocol and play way come from the videoId prefix. "https" is tested before "http"
        // because it also starts with "http". For example, "/sdcard/a.mp4" gives file and local,
        // while "abc123" gives id and net.
        if (!TextUtils.isEmpty(mReportEvent.videoVid)) {
            if (mReportEvent.videoVid.startsWith("https")) {
                mReportEvent.protoFormat = "https";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("http")) {
                mReportEvent.protoFormat = "http";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("rtmp")) {
                mReportEvent.protoFormat = "rtmp";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("/")) {
                mReportEvent.protoFormat = "file";
                mReportEvent.playWay = "local";
            } else {
                mReportEvent.protoFormat = "id";
                mReportEvent.playWay = "net";
            }
        }
        // Plugins are inflated before the controller gets the config.
        parseUIConfig(mUIConfig, mVideoConfig);
        mVideoController.setVideoConfigure(mVideoConfig);
        // Removing before adding keeps a single registration when setPlayerConfig is called more
        // than once.
        NetworkUtil.getInstance().removeListener(mNetworkListener);
        NetworkUtil.getInstance().addListener(mNetworkListener);
    }

    private void showOrHideNetworkView(boolean needToShow) {
        // Showing the hint hides the regular controls but keeps the close button, plus the top
        // toolbar in full screen. It also calls the client's onFirstFrameRendered directly.
        if (needToShow) {
            showOrHideView("network_hint", true, true, true);
            showOrHideView("network_prompt", true, false, false);
            showOrHideAll("NetHint-showHint", false, false, false);
            showOrHideView("close_btn", true, false, false);
            if (mIsFullScreen) {
                showOrHideView("top_tool_bar", true, false, false);
            }
            if (mPlayerListener != null) {
                mPlayerListener.onFirstFrameRendered();
            }
        } else {
            // Hiding removes only the hint, the prompt and the full-screen top toolbar. Other
            // controls stay as they are.
            showOrHideView("network_hint", false, false, false);
            showOrHideView("network_prompt", false, false, false);
            if (mIsFullScreen) {
                showOrHideView("top_tool_bar", false, false, false);
            }
        }
    }

    public BeeEventBus getEventBus() {
        return mEventBus;
    }

    public long getCurrentPosition() {
        // Read live from the controller. getDuration instead returns the value cached in
        // onPrepared, which is 0 before the first prepare.
        return mVideoController.getCurrentPosition();
    }

    public long getDuration() {
        return mDuration;
    }

}
