/*
 * Wraps a native video player view for an H5 page and turns its callbacks into numbered H5Event
 * objects for one IEventListener. Page calls such as setPlayerConfig, startPlay, pausePlay and
 * seekTo reach the player, and playerListener sends the player's state back as events. mPlayTimes,
 * mFirstFrameArrived and mFirstFrameNotified are shared by the listener and startPlay/resumePlay,
 * so that the first "playing" state is held until a frame is on screen. Full screen moves the
 * player container into the Activity decor view and back, while keeping the window flags, system
 * UI visibility and screen orientation in step.
 */
package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.urltransform.BeeIDTransUtils;
import com.alipay.mobile.beehive.utils.BeeSystemUtils;
import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class BeeVideoPlayerViewWrapper extends FrameLayout {
    private static final String TAG = "BeeVideoPlayerViewWrapper";
    /**
     * Delay in milliseconds between checks of hideNavRunnable, and before its first check once
     * full screen is entered.
     */
    private static final long HIDE_DELAY = 300;
    private Context mContext;
    private String mKey;
    private boolean mIsFullScreen;
    /**
     * flOuterContainer is the player container's parent in normal mode, and mPlayerLayoutIndex
     * records its slot there so that leaving full screen puts it back at the same child index.
     */
    private FrameLayout flOuterContainer;
    private FrameLayout flPlayerContainer;
    private int mPlayerLayoutIndex;

    /**
     * Requested full-screen angle; -100 is not one of 0, 90 or -90, so by default the full-screen
     * orientation is chosen from the video's width and height.
     */
    private int mRequestDirection = -100;

    private UIConfig mUIConfig;
    private VideoConfig mVideoConfig;
    private PlayerPosterView mPosterView;
    private BeeVideoPlayerView playerView = null;
    private IEventListener mEventListenr;
    /**
     * mFirstFrameArrived and mFirstFrameNotified are set together by onFirstFrameRendered and
     * cleared together by startPlay when a new round begins (mPlayTimes == 0).
     */
    private boolean mFirstFrameArrived = false;
    private boolean mFirstFrameNotified = false;
    private String mAppId = "";
    private String mAppVersion = "";
    private boolean mHasConfigured = false;

     private int lastFlags;
     private int lastVisibility;

     /**
      * Bound to the main looper so the runnables below touch the window and views on the UI
      * thread.
      */
     private Handler mHandler = new Handler(Looper.getMainLooper());
     private int mCurrentDirection = -1;
     /**
      * Polls until the Activity reports the orientation last requested by enterFullScreen, then
      * hides the status and navigation bars; it reposts itself every HIDE_DELAY ms until then, and
      * does nothing for a non-Activity context.
      */
     private Runnable hideNavRunnable = new Runnable() {
         @Override
         public void run() {
             if (mContext != null && mContext instanceof Activity) {
                 final Activity activity = (Activity) mContext;
                 if (activity.getRequestedOrientation() == mCurrentDirection) {
                     LogUtils.info(TAG, "hideNavRunnable, screen finished, hide Status And NavigationBar");
                     BeeSystemUtils.hideStatusAndNavigationBar(activity);
                 } else {
                     mHandler.postDelayed(hideNavRunnable, HIDE_DELAY);
                 }
             }
         }
     };
     /**
      * Round counter: 0 means no round is active, startPlay sets it to 1, and the first rendered
      * frame raises it to 2; errors, stops and stopPlay set it back to 0.
      */
     private int mPlayTimes;
     private boolean mIsLive;

    /**
     * Posted with a delay by playerBuffering and removed by playerBufferingEnd, so a short stall
     * posts no buffering state 3.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            postStateInfo(3);
        }
    };

    /**
     * Single receiver of every event this wrapper makes; each sender checks for null first, so
     * events raised before setEventListener are dropped.
     */
    public interface IEventListener {
        void onReceiveNativeEvent(H5Event event);
    }

    /**
     * Maps player callbacks to event types: -1 error or info, 0 state, 1 progress, 3 toolbar
     * action, 4 controls shown, 5 click. State codes posted are 0 stopped, 1 playing, 2 paused, 3
     * buffering, 4 buffering ended, 5 completed, 6 first frame.
     */
    private DefaultBeeVideoPlayerListener playerListener = new DefaultBeeVideoPlayerListener() {

        @Override
        public void playerError(int code, String info, Bundle extra) {
            LogUtils.d(TAG, "playerError, code=" + code + ", desc=" + info + ", bundle=" + extra);
            mHasConfigured = false;
            JSONObject payInfo = null;
            if (extra != null) {
                // A "pay-info" extra reaches the event only when it is a fastjson JSONObject; any
                // other type leaves payInfo null.
                Object temp = extra.getSerializable("pay-info");
                if (temp != null && temp instanceof JSONObject) {
                    payInfo = (JSONObject) temp;
                }
            }
            H5Event event = new H5Event(-1, code, info, payInfo);
            if (mEventListenr != null) {
                mEventListenr.onReceiveNativeEvent(event);
            }

            //控制屏幕常亮
            keepScreenOn(false);
            mPosterView.hide();
            // Resetting the counter makes the next startPlay a fresh round, so the first-frame
            // flags are cleared again.
            mPlayTimes = 0;
        }

        @Override
        public void onViewClicked(Point originPoint, Point currentPoint) {
            H5Event event = new H5Event(5, 0, "", currentPoint);
            if (mEventListenr != null) {
                mEventListenr.onReceiveNativeEvent(event);
            }
        }

        @Override
        public void playerPlayCompletion() {
            // While looping, completion only reports state 5; full screen, the thumbnail, the
            // screen-on flag and mHasConfigured stay as they are.
            if(mVideoConfig.isLooping){
                postStateInfo(5);
                return;
            }

            mHasConfigured = false;
            // Leaving full screen before the thumbnail loads returns the container to the page
            // first.
            exitFullScreen();

            if (mVideoConfig != null && playerView != null) {
                playerView.loadVideoThumb(mVideoConfig.videoId);
            }

            postStateInfo(5);
            //控制屏幕常亮
            keepScreenOn(false);
        }

        @Override
        public void playerPlaying() {
            // During the first round (mPlayTimes == 1) state 1 is held back and
            // onFirstFrameRendered posts it, so the page sees "playing" only once a frame is
            // shown.
            if (mPlayTimes > 1) {
                postStateInfo(1);
            }
            //控制屏幕常亮
            keepScreenOn(true);

        }

        @Override
        public void playerPaused() {
            postStateInfo(2);

            //控制屏幕常亮
            keepScreenOn(false);
        }

        @Override
        public void playerToolbarAction(String action, Object other) {
            LogUtils.info(TAG, "playerToolbarAction, mContext=" + mContext + "action=" + action + ", other=" + other);
            if ("action_toolbar_fullscreen".equals(action) && mContext instanceof Activity) {
                // For this action other carries a Boolean; true enters full screen and false
                // returns to portrait.
                boolean full = (Boolean) other;
                if (full) {
                    Activity activity = (Activity) mContext;
                    //mRequestDirection 为角度：0 竖屏，90 / -90 横屏，其他值按视频宽高决定
                    int direction = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    // Example: mRequestDirection 0 gives portrait, -90 reverse landscape, 90
                    // landscape; with the default -100 a 720x1280 video is taller than wide and
                    // gives portrait, while a 1280x720 video keeps landscape.
                    if (mRequestDirection == 0) {
                        direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (mRequestDirection == -90) {
                        direction = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (mRequestDirection != 90) {
                        if (playerView != null && playerView.getVideoWidth() < playerView.getVideoHeight()) {
                            direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }

                    // The window and container are switched first, then the player is told the
                    // chosen orientation, and after both the page gets event 3 "fullscreen"
                    // carrying the same Boolean.
                    enterFullScreen(activity, true,direction);
                    playerView.setScreenDirection(direction);

                } else {
                    Activity activity = (Activity) mContext;
                    int direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    enterFullScreen(activity, false, direction);
                    playerView.setScreenDirection(direction);
                }
                if (mEventListenr != null) {
                    // Type 3 events carry the toolbar action name as info and pass other through
                    // unchanged; actions not matched here send nothing.
                    H5Event event = new H5Event(3, 0, "fullscreen", other);
                    mEventListenr.onReceiveNativeEvent(event);
                }
            } else if ("action_toolbar_play".equals(action)) {
                if (mEventListenr == null) {
                    return;
                }
                H5Event event = new H5Event(3, 0, "play", other);
                mEventListenr.onReceiveNativeEvent(event);
            } else if ("action_center_play".equals(action)) {
                if (mEventListenr == null) {
                    return;
                }
                H5Event event = new H5Event(3, 0, "centerplay", other);
                mEventListenr.onReceiveNativeEvent(event);
            } else if ("action_toolbar_mute".equals(action)) {
                if (mEventListenr == null) {
                    return;
                }
                H5Event event = new H5Event(3, 0, "mute", other);
                mEventListenr.onReceiveNativeEvent(event);
            } else if ("action_error_replay".equals(action)) {
                if (mEventListenr == null) {
                    return;
                }
                H5Event event = new H5Event(3, 0, "retry", other);
                mEventListenr.onReceiveNativeEvent(event);
            } else if ("action_mobilenet_play".equals(action)) {
                if (mEventListenr == null) {
                    return;
                }
                H5Event event = new H5Event(3, 0, "mobilenetplay", other);
                mEventListenr.onReceiveNativeEvent(event);
            } else if("action_toolbar_speed".equals(action)){
                if (mEventListenr != null) {
                    H5Event event = new H5Event(3, 0, "speed", other);
                    mEventListenr.onReceiveNativeEvent(event);
                }
            }
        }

        @Override
        public void playerStopped() {
            // After a stop the cover comes back as the first-frame poster when
            // showFirstFrameAsPoster is set, and as the video thumbnail otherwise.
            mHasConfigured = false;
            exitFullScreen();
            //播放结束之后，需要重置封面
            if (mUIConfig.showFirstFrameAsPoster) {
                mPosterView.show();
            } else {
                if (mVideoConfig != null && playerView != null) {
                    playerView.loadVideoThumb(mVideoConfig.videoId);
                }
            }

            postStateInfo(0);
            //控制屏幕常亮
            keepScreenOn(false);
            mPlayTimes = 0;
        }

        @Override
        public void playerBuffering() {
            // In the first round buffering is reported at once; later stalls wait for a configured
            // delay, 500 ms by default, and then post state 3 only if playerBufferingEnd has not
            // removed the runnable.
            if (mPlayTimes == 1) {
                postStateInfo(3);
                return;
            }

            int delayTime = ConfigUtils.getConfigInt("beevideo_youku_loading_delay_time_ms", 500);
            mHandler.postDelayed(mLoadingRunnable, delayTime);

        }

        @Override
        public void playerBufferingEnd() {
            // Removing the pending runnable first keeps a late state 3 from arriving after state
            // 4.
            mHandler.removeCallbacks(mLoadingRunnable);
            postStateInfo(4);
        }

        @Override
        public void onControlsShow(String type, boolean show, Object extra) {
            H5Event event = new H5Event(4, 0, "", show);
            if (mEventListenr != null) {
                mEventListenr.onReceiveNativeEvent(event);
            }
        }

        @Override
        public void onPlayerInfo(int code, String info, Bundle extra) {
            LogUtils.d(TAG, "onPlayerInfo, code=" + code + ", info=" + info + ", bundle=" + extra);
            JSONObject payInfo = null;
            if (extra != null) {
                Object temp = extra.getSerializable("pay-info");
                if (temp != null && temp instanceof JSONObject) {
                    payInfo = (JSONObject) temp;
                }
            }

            H5Event event = new H5Event(-1, code, info, payInfo);
            if (mEventListenr != null) {
                mEventListenr.onReceiveNativeEvent(event);
            }
        }

        @Override
        public void onProgressUpdate(long currentPosition, long playedPosition, long duration) {
            LogUtils.info(TAG, "postProgressUpdate, time=" + currentPosition + ", playTime=" + playedPosition + ", duration=" + duration);
            //进度改变要做掩藏
            mPosterView.hide();

            // Progress events carry no code; the three positions travel in a TimeStruct as the
            // event extra.
            H5Event event = new H5Event(1, 0, "");
            event.extra = new H5Event.TimeStruct(currentPosition, playedPosition, duration);
            if (mEventListenr != null) {
                mEventListenr.onReceiveNativeEvent(event);
            }
        }

        @Override
        public void onFirstFrameRendered() {
            LogUtils.info(TAG, "onFirstFrameRendered");
            // Marking the frame as notified stops resumePlay and startPlay from sending the same
            // pair again.
            mFirstFrameArrived = true;
            mFirstFrameNotified = true;
            // Sends the playing state that playerPlaying held back in the first round, then raises
            // the counter to 2 so later playerPlaying calls post it themselves.
            if (mPlayTimes == 1) {
                postStateInfo(1);
                mPlayTimes++;
            }
            mPosterView.hide();
            postStateInfo(6);
        }
    };

    /**
     * State events use type 0 with the state code and no info text.
     */
    private void postStateInfo(int code) {
        LogUtils.e(TAG, "postStateInfo, code=" + code);
        H5Event event = new H5Event(0, code, null);
        if (mEventListenr != null) {
            mEventListenr.onReceiveNativeEvent(event);
        }
    }

    public BeeVideoPlayerViewWrapper(Context context, String key) {
        super(context);
        this.mContext = context;
        this.mKey = key;
        // The layout is inflated into this view, so the three findViewById lookups below need ids
        // present in the getContainerId layout.
        LayoutInflater.from(context).inflate(getContainerId(), BeeVideoPlayerViewWrapper.this);
        flOuterContainer = findViewById(R.id.fl_bee_player_view_container);
        flPlayerContainer = findViewById(R.id.fl_player_container);
        mPosterView = findViewById(R.id.rl_player_poster);
        mPosterView.setOnClickListener(new View.OnClickListener() {
            // One checker per listener filters quick repeated taps on the poster so a double tap
            // does not start playback twice.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (mVideoConfig != null) {
                    startPlay(mVideoConfig.startPlayPos);
                }
            }
        });
        // The poster stays hidden until setPlayerConfig decides to show it.
        mPosterView.hide();

        mHasConfigured = false;
        mPlayTimes = 0;
    }

    public int getContainerId() {
        return R.layout.layout_bee_player_wrapper;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Only stores the angle and asks the player to switch; the orientation is picked from
     * mRequestDirection when the fullscreen toolbar action is handled.
     */
    public void enterFullScreen(int direction) {
        mRequestDirection = direction;
        if (playerView != null) {
            playerView.switchFullScreen(true);
        }
    }

    public void exitFullScreen() {
        if (playerView != null) {
            playerView.switchFullScreen(false);
        }
    }

    public void setEventListener(IEventListener listener) {
        this.mEventListenr = listener;
    }

    private void keepScreenOn(boolean keepScreenOn) {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.getWindow() != null) {
                if (keepScreenOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    /**
     * The passed playerType is replaced: 3 for live, 5 when hardware is true, 1 otherwise;
     * setPlayerConfig passes its reusePlayer flag as hardware. The view is made on the first call
     * and rebuilt only when the type changes, while live mode and the listener are set again on
     * every call.
     */
    private void initPlayer(Context context, int playerType, boolean hardware) {
        if (mIsLive) {
            playerType = 3;
        } else {
            if (hardware) {
                playerType = 5;
            } else {
                playerType = 1;
            }
        }
        LogUtils.d(TAG, "BeePlayerViewWrapper, initPlayer, playerType=" + playerType);
        if (playerView == null) {
            playerView = new BeeVideoPlayerView(context, playerType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flPlayerContainer.addView(playerView, params);
        } else if (playerType != playerView.getPlayerType()) {
            flPlayerContainer.removeAllViews();
            playerView = new BeeVideoPlayerView(context, playerType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flPlayerContainer.addView(playerView, params);
        }
        // Set after any rebuild so a new view also gets the live flag and the shared listener.
        playerView.setLive(mIsLive);
        playerView.setBeeVideoPlayerListener(playerListener);
    }

    public void pausePlay() {
        LogUtils.info(TAG, "pausePlay, key=" + mKey);
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resumePlay() {
        LogUtils.info(TAG, "resumePlay, key=" + mKey);
        if (playerView != null) {
            playerView.play();
            // Replays the first-frame notifications when a frame arrived but was never reported.
            // mFirstFrameNotified is set once the first frame has been reported and cleared when a
            // new round starts.
            if (mFirstFrameArrived && !mFirstFrameNotified) {
                LogUtils.info(TAG, "resumePlay, mFirstFrameArrived=" + mFirstFrameArrived);
                if (mPlayTimes == 1) {
                    postStateInfo(1);
                    mPlayTimes++;
                }
                mPosterView.hide();
                postStateInfo(6);
            }
        }
    }

    /**
     * Starts or restarts playback at time ms, where 0 means play from the current point through
     * play(). It also sends first-frame events still owed and opens a new round when the counter
     * is 0.
     */
    public void startPlay(long time) {
        LogUtils.info(TAG, "startPlay, key=" + mKey + ", time=" + time);
        NetworkUtil.getInstance();
        NetworkUtil.getNetworkType(mContext);
        NetworkUtil.Network network = NetworkUtil.Network.NETWORK_NONE;
        LogUtils.info(TAG, "[PlayTrack]startPlay, key=" + mKey + ", time=" + time + "，" + " mPlayTimes=" + mPlayTimes);
        // With the "beevideo_enable_multiple_play" config off, a call while already playing
        // returns before any state or counter changes; the default is on.
        boolean multiplePlay = ConfigUtils.getConfigBoolean("beevideo_enable_multiple_play", true);
        if (!multiplePlay && null != playerView && playerView.isPlaying()) {
            LogUtils.e(TAG, "startPlay, player already playing, just do nothing");
            return;
        }

        // Same replay as in resumePlay: a frame that arrived but was not reported gets its state 1
        // and 6 events before playback goes on.
        if (mFirstFrameArrived && !mFirstFrameNotified) {
            LogUtils.info(TAG, "resumePlay, mFirstFrameArrived=" + mFirstFrameArrived);
            if (mPlayTimes == 1) {
                postStateInfo(1);
                mPlayTimes++;
            }
            mPosterView.hide();
            postStateInfo(6);
        }

        // Only a fresh round clears the first-frame flags; calls during a round keep the counter
        // at 1 or 2.
        if (mPlayTimes == 0) {
            mFirstFrameArrived = false;
            mFirstFrameNotified = false;
            mPlayTimes = 1;
        }

        if (playerView != null) {
            if (time == 0) {
                playerView.play();
            } else {
                playerView.play(time);
            }
            // The poster is told to start only when a player exists; without one this call changes
            // only the counter.
            mPosterView.start();
        }
    }

    public void stopPlay() {
        LogUtils.info(TAG, "stopPlay, key=" + mKey);
        if (playerView != null) {
            playerView.stop();
        }
        // Resetting even without a player makes the next startPlay open a new round.
        mPlayTimes = 0;
    }

    public void destroyPlay() {
        LogUtils.info("BeeVideoPlayerViewWrapper-ReleaseCall", "destroyPlay, this=" + this);
        // Stop comes before release so the player is halted before its resources are freed.
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
        LogUtils.info("BeeVideoPlayerViewWrapper-ReleaseCall", "destroyPlay finished, this=" + this);
    }

    public void visChanged(int visibility) {
        LogUtils.info(TAG, "visChanged, visible=" + visibility + ", key=" + mKey);
    }

    public Bitmap capture() {
        if (playerView != null) {
            // Returns null when no player has been created yet.
            return playerView.capture();
        }
        return null;
    }
    public void setLive(boolean isLive) {
        this.mIsLive = isLive;
    }

    /**
     * Takes effect on the next fullscreen toolbar action; see the angle mapping in
     * playerToolbarAction.
     */
    public void setFullScreenDirection(int direction) {
        mRequestDirection = direction;
    }

    public void setMute(boolean mute) {
        LogUtils.info(TAG, "setMute, mute=" + mute);
        if (playerView != null) {
            playerView.mute(mute);
        }
    }

    public boolean isPlaying() {
        if (playerView != null) {
            return playerView.isPlaying();
        }
        return false;
    }

    public void setAppId(String appId, String version) {
        LogUtils.info(TAG, "setAppId, appId=" + appId + ", appVersion=" + version);
        this.mAppId = appId;
        this.mAppVersion = version;
    }

    public boolean isFullScreen() {
        LogUtils.info(TAG, "isFullScreen, return " + mIsFullScreen);
        return mIsFullScreen;
    }

    /**
     * Switches between full screen and normal mode by moving flPlayerContainer between
     * flOuterContainer and the decor view, saving window flags and system UI visibility on entry
     * and restoring them on exit. It ends with event 2, whose info is "vertical" or "horizontal"
     * and whose extra is the new mIsFullScreen.
     */
    private void enterFullScreen(final Activity activity, boolean enterFullScreen, int direction) {
        LogUtils.info(TAG, "enterFullScreen, activity=" + activity + ", fullScreen=" + enterFullScreen);
        // The container can only be added to a ViewGroup decor, so the method returns before any
        // state change when the window or that decor is missing.
        if (activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            LogUtils.d(TAG, "error, decor view is not of ViewGroup");
            return;
        }

        mIsFullScreen = enterFullScreen;

        if (enterFullScreen) {
            LogUtils.info(TAG, "do full screen");
            //全屏之前，先保存全屏之前的状态（flag、visibility）
            lastFlags = activity.getWindow().getAttributes().flags;
            // Saved before the orientation changes so that leaving full screen can restore the
            // exact flags and visibility of the page.
            lastVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            activity.setRequestedOrientation(direction);
            //临时存储当前屏幕方向 用于隐藏底部栏，确保屏幕正确旋转
            mCurrentDirection = direction;
            // The index is read before removal, because after removeView the container is no
            // longer a child and its index cannot be found.
            mPlayerLayoutIndex = flOuterContainer.indexOfChild(flPlayerContainer);
            flOuterContainer.removeView(flPlayerContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(flPlayerContainer, params);
            // The bars are hidden only after the orientation request has taken effect; see
            // hideNavRunnable.
            mHandler.postDelayed(hideNavRunnable, HIDE_DELAY);
            LogUtils.info(TAG, "do full screen finished");
        } else {
            LogUtils.info(TAG, "do normal");
            activity.setRequestedOrientation(direction);
            //临时存储当前屏幕方向 用于隐藏底部栏，确保屏幕正确旋转
            mCurrentDirection = direction;
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(flPlayerContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Re-added at the saved index so it keeps its place among its siblings.
            flOuterContainer.addView(flPlayerContainer, mPlayerLayoutIndex, params);
            //恢复全屏之前保存的状态（flag、visibility）
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Flags are written back whole, which also drops any flag added while in full screen.
            attrs.flags = lastFlags;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().getDecorView().setSystemUiVisibility(lastVisibility);
            LogUtils.info(TAG, "do normal finished");
        }

        String orientationType;
        // Any orientation other than landscape or reverse landscape counts as vertical; for
        // example portrait, the value used when exiting, gives "vertical".
        if (mCurrentDirection != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && mCurrentDirection != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationType = "vertical";
        } else {
            orientationType = "horizontal";
        }
        H5Event event = new H5Event(2, 0, orientationType, mIsFullScreen);
        if (mEventListenr != null) {
            mEventListenr.onReceiveNativeEvent(event);
        }

    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay) {
        setPlayerConfig(videoConfig, uiConfig, autoPlay, false);
    }

    /**
     * Applies a new video: resolves its source and player type, creates or reuses the player view,
     * sets up the poster, hands both configs to the player and, when autoPlay is true and the
     * player is not paused, starts at startPlayPos.
     */
    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay, boolean reusePlayer) {
        LogUtils.info(TAG, "setPlayerConfig, key=" + mKey + ", videoConfig=" + videoConfig + ", uiConfig=" + uiConfig);
        // An empty id becomes a single space so that the id check below passes and a player is
        // still made.
        if (TextUtils.isEmpty(videoConfig.videoId)) {
            videoConfig.videoId = " ";
        }
        mVideoConfig = videoConfig;
        mUIConfig = uiConfig;

        // Type 3 is the default; a numeric srcType of 10 or 11 in extraInfo selects 1, and a
        // failed read keeps 3.
        int type = 3;
        if (videoConfig.extraInfo != null) {
            try {
                int srcType = videoConfig.extraInfo.getIntValue("srcType");
                if (srcType == 10 || srcType == 11) {
                    type = 1;
                }
                LogUtils.e(TAG, "setPlayerConfig, srcType=" + srcType + ", final player type=" + type);
            } catch (Exception e) {
                LogUtils.e(TAG, "setPlayerConfig, parse extraInfo exception, type=" + type);
            }
        }

        LogUtils.info(TAG, "setPlayerConfig, after parse extraInfo, type=" + type);
        boolean needUps = true;
        if (videoConfig != null && !TextUtils.isEmpty(videoConfig.videoId)) {
            // The id is turned into the URL the player gets, together with whether the poster
            // needs its extra lookup (needUps) and the final type, which also decides the poster's
            // last argument (type == 1).
            BeeIDTransUtils.PlayerCoreInfo coreInfo = BeeIDTransUtils.generateCoreInfo(videoConfig.videoId, type);
            videoConfig.videoId = coreInfo.url;
            needUps = coreInfo.needUps;
            type = coreInfo.type;
            initPlayer(mContext, type, reusePlayer);
        }
        
        if (playerView != null) {
            playerView.setAppId(mAppId, mAppVersion);
        }
        mPosterView.setConfig(mUIConfig);

        if (mUIConfig.showFirstFrameAsPoster) {
            mPosterView.show();
            // A non-empty "ccode" in extraInfo overrides the one on the config for the poster
            // frame request.
            String ccode = videoConfig.youkuCCode;
            if (videoConfig.extraInfo != null) {
                String tempCcode = videoConfig.extraInfo.getString("ccode");
                if (!TextUtils.isEmpty(tempCcode)) {
                    ccode = tempCcode;
                }
            }
            mPosterView.loadFrameFromVideo(videoConfig.videoId, ccode, needUps, type == 1);
            
        } else {
            mPosterView.hide();
        }

        LogUtils.info(TAG, "setPlayerConfig, mHasConfigured not used, mHasConfigured=" + mHasConfigured);
        if (playerView != null) {
            // The watermark flag on the shared UIConfig is cleared before it reaches the player,
            // so the caller's object is changed too.
            mUIConfig.needYoukuWaterMark = false;
            playerView.setPlayerConfig(mVideoConfig, mUIConfig);
            // A paused player is not restarted by a config update even with autoPlay set.
            if (autoPlay && !playerView.isPaused()) {
                startPlay(videoConfig.startPlayPos);
            }
            mHasConfigured = true;
        }
    }


    public void seekTo(long dest) {
        LogUtils.info(TAG, "seekTo, dest=" + dest);
        if (playerView != null) {
            playerView.seek(dest);
        }
    }

    public void setPlayRate(float rate) {
        LogUtils.info(TAG, "setPlayRate, mKey=" + mKey + ", rate=" + rate);
        if (playerView != null) {
            playerView.setPlayRate(rate);
        }
    }

}
