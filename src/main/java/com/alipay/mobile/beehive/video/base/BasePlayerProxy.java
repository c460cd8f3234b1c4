/*
 * Base for video player proxies. Lifecycle calls such as startPlay, pausePlay and stopPlay ask a
 * PlayerStateUtils state machine to switch state. Only if the switch is accepted do they notify
 * the IStateInfoListener synchronously and post an IStateChangedListener callback with the new and
 * old state to the main thread. Subclasses supply position, duration and view size, and many other
 * hooks are no-ops or return placeholder values. The video service and screen size are fetched
 * lazily and cached, the size in a static field shared by all instances.
 */
package com.alipay.mobile.beehive.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.utils.PlayerStateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public abstract class BasePlayerProxy 
{
	private static final String TAG = "BasePlayerProxy";
    protected MultimediaVideoService mVideoService;
	protected VideoConfig mConfigure;

    protected VideoReportEvent mReportEvent;
    protected IStateInfoListener mPlayerListener;
    protected IStateChangedListener mStateChangeListener; // 状态改变事件
    protected boolean mIsMute = false; // 是否静音
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected String mAppId = "";
    protected String mAppVersion = "";

    // 屏幕宽高
    protected static Point sScreenWH;
    protected BeeEventBus mEventBus;
    
    /**
     * Starts in state 0. The codes used here are 1 after configuration, 2 playing, 3 paused and 4
     * stopped, and -1 is checked as error.
     */
    protected PlayerStateUtils mStateMachine = new PlayerStateUtils(0);
	
	public abstract long getCurrentPosition();
	public abstract long getDuration();
	
	public abstract Point getViewDimension();

	public void setVideoRotation(int degree){}
	
	public boolean isMute()
	{
		return mIsMute;
	}
	
    public void setMute(boolean mute)
    {
    }

    public void setOnTouchListener(View.OnTouchListener listener)
    {

    }

    public void setOnClickListener(View.OnClickListener listener)
    {

    }

    public Point getTouchPoint(int pointerId, int actionIndex)
    {
        return new Point(0, 0);
    }
	
	/**
	 * Only reports the seek start to the listener; the base performs no seek and leaves the state
	 * unchanged.
	 */
	public void seekTo(final long pos)
	{
	    if (null != mPlayerListener)
        {
            mPlayerListener.onSeekStart(pos);
        }
	}

    /**
     * Moves to state 1 and fires onInited only when the state machine accepts the switch, so a
     * rejected transition stays silent.
     */
    public void setVideoConfigure(VideoConfig cfg)
    {
        // 初始化
        if (setState(1)
                && null != mPlayerListener)
        {
            mPlayerListener.onInited(); // 播放器初始化成功
        }
    }

    public void setAppId(String appId, String version)
    {
    	LogUtils.debug4(TAG, "setAppId, appId=" + appId);
    	mAppId = appId;
        mAppVersion = version;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }
	
    /**
     * Returns false when no configuration is held; otherwise the result comes from isVideoInLocal
     * for its videoId, which returns false in this base class.
     */
    public boolean isCurrentVideoCachedOrLocal()
    {
    	boolean isLocal = false;
    	if (mConfigure == null)
    	{
    		isLocal = false;
    	} 
    	else
    	{
    		isLocal = isVideoInLocal(mConfigure.videoId);
    	}
    	return isLocal;
    }
    
    public boolean isVideoInLocal(String videoId) 
    {
		return false;
	}

	/**
	 * -1 is the base default for both the bitrate and the frame rate readings.
	 */
	public double getAvgVideoBps()
	{
		return -1;
	}

	public double getVideoFps()
	{
		return -1;
	}

	/**
	 * 加载视频前缩略图
	 * @param url
	 */
	public void loadVideoThumb(String url){
	}
	/**
	 * 播放任务控制
	 */
	public void startPlay() 
	{
	    // 开始播放
        if (setState(2)
                && null != mPlayerListener)
        {
            mPlayerListener.onPlaying(); // 播放器开始播放
        }
	}
	
	/**
	 * The base class ignores pos, so this behaves like startPlay().
	 */
	public void startPlay(int pos)
	{
        // 开始播放
        if (setState(2)
                && null != mPlayerListener)
        {
            mPlayerListener.onPlaying(); // 播放器开始播放
        }
	}
	
	public void resumePlay()
	{
		// 恢复播放
	    if (setState(2)
	            && null != mPlayerListener)
	    {
		    mPlayerListener.onPlaying();
	    }
	}
	
	public void pausePlay()
	{
	    if (setState(3)
	            && null != mPlayerListener)
	    {
		    mPlayerListener.onPaused();
	    }
	}
	
	/**
	 * setState runs first, so the switch to state 4 happens even when song is false; song only
	 * decides whether onStopped fires.
	 */
	public void stopPlay(boolean song)
	{
		// 停止播放
	    if (setState(4)
	            && song
	            && null != mPlayerListener)
	    {
		    mPlayerListener.onStopped();
	    }
	}
	
	public boolean isPlaying()
	{
		return getState() == 2;
	}

	public boolean isInError()
	{
		return getState() == -1;
	}
	
	public boolean isPaused()
	{
		return getState() == 3;
	}
	
	public boolean isBuffering()
	{
		return false;
	}
	
	/**
	 * Only notifies onReleased and leaves the state machine as it is.
	 */
	public void releasePlayer()
    {
        if (null != mPlayerListener)
        {
            mPlayerListener.onReleased();
        }
    }

	public void setPlayRate(float rate)
	{
	}
	
	public void setReportEvent(VideoReportEvent reportEvent)
    {
        mReportEvent = reportEvent;
    }
	
	public void setStateChangedListener(IStateChangedListener listener)
    {
        mStateChangeListener = listener;
    }
    
	public void setVideoPlayerListener(IStateInfoListener playerListener)
    {
        mPlayerListener = playerListener;
    }
	
	public void setEventBus(BeeEventBus eventBus)
    {
        mEventBus = eventBus;
    }
	
	public Bitmap capture()
	{
		return null;
	};
	
	/**
	 * Fills the static size once; a null value, or a width or height that is not positive,
	 * triggers a fresh query of the default display.
	 */
	private void parseScreenSize(View view)
	{
		if (null == sScreenWH
				|| sScreenWH.x <= 0
				|| sScreenWH.y <= 0)
		{
			WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
			sScreenWH = new Point();
			wm.getDefaultDisplay().getSize(sScreenWH);
		}
	}
	/**
	 * Looks the extension service up on first use and caches it on this instance; a null lookup is
	 * retried on the next call.
	 */
	protected MultimediaVideoService getVideoService(){
		
		if(mVideoService==null){
			mVideoService = (MultimediaVideoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
		}
		return mVideoService;
	}
	
	private boolean isHttpFile(String url)
	{
	    boolean http = false;
	    
		if (url.length() >= 4)
		{
			String headStr = TextUtils.substring(url, 0, 4);
			if ("http".equalsIgnoreCase(headStr))
			{
				http = true;
			}
		}
		
		return http;
	}
	
	protected int getState()
    {
        return mStateMachine.getState();
    }
	
	protected boolean setState(int state)
	{
	    return setState(state, false);
	}
	
	/**
	 * oldState is read before the switch so the callback gets both values; isPrepared true
	 * suppresses the callback but not the switch itself.
	 */
	private boolean setState(final int state, boolean isPrepared)
	{
	    final int oldState = mStateMachine.getState();
	    
	    boolean postChanged = mStateMachine.switchState(state);
	    if (postChanged && !isPrepared && null != mStateChangeListener)
	    {
	        mMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again because the listener may be set to null between posting and
                    // running.
                    if (null != mStateChangeListener)
                    {
                        mStateChangeListener.onStateChanged(state, oldState);
                    }
                }
            });
	    }
	    
	    return postChanged;
	}
	
    /**** State Change *****/
    public interface IStateChangedListener
    {
        /**
         * Called on the main thread after an accepted transition, with this class's state codes.
         */
        void onStateChanged(int newState, int oldState);
    }
}
