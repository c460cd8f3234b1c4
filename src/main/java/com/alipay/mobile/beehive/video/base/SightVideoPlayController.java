/*
 * Adapts a SightVideoPlayView to the player proxy interface. setVideoConfigure applies a
 * VideoConfig to the view, registers this object as the view's event listener and hands the view
 * its play params. After that, startPlay, pausePlay, resumePlay, seekTo and stopPlay drive the
 * view first and then the base class. View events come back through the listener methods here,
 * which update the inherited state or the buffering flag and forward to mPlayerListener when one
 * is set.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightPlayView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.utils.LogUtils;

public class SightVideoPlayController extends BasePlayerProxy implements SightVideoPlayView.OnInfoListener, SightVideoPlayView.OnPreparedListener, SightVideoPlayView.OnCompletionListener, SightVideoPlayView.OnSeekCompleteListener,
		SightVideoPlayView.OnVideoSizeChangedListener, SightVideoPlayView.OnPlayErrorListener, SightVideoPlayView.OnProgressUpdateListener{

	private static final String TAG = "SightVideoPlayController";

	private SightVideoPlayView mVideoView;


	/**
	 * Buffering sub-state kept apart from the base state: 10 after info event 701, 11 after event
	 * 702 or after a rendering start that arrives while still at 10. It is volatile so a write
	 * from a callback is seen by later isBuffering reads on any thread.
	 */
	private volatile int mMinorState;

	/**
	 * Fails fast with a RuntimeException on a null view, so every other method can dereference
	 * mVideoView without a check.
	 */
	public SightVideoPlayController(SightVideoPlayView videoView) {
		super();
		if(videoView == null){
			throw new RuntimeException(TAG+" Constructor, videoView is null");
		}else{
			this.mVideoView = videoView;
		}
	}
	
    @Override
	public Bitmap capture() {
		Bitmap bitmap = null;
		// A frame is taken only from a SightPlayView in child slot 0; with no children, or another
		// kind of child there, null is returned.
		if (mVideoView.getChildCount() > 0 && mVideoView.getChildAt(0) instanceof SightPlayView) {
			SightPlayView playView = (SightPlayView) mVideoView.getChildAt(0);
			bitmap = playView.getBitmap();
		}
		return bitmap;
	}

    @Override
	public long getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

    @Override
	public long getDuration() {
		return mVideoView.getDuration();
	}

	@Override
	public Point getTouchPoint(int x, int y) {
		return this.mVideoView.getTouchPoint(x, y);
	}

	@Override
	public Point getViewDimension() {
		// Uses the view's current laid-out size, which Android reports as 0x0 before layout.
		int viewWidth = mVideoView.getWidth();
		int viewHeight = mVideoView.getHeight();
		return new Point(viewWidth, viewHeight);
	}

	@Override
	public boolean isBuffering() {
		// 10: buffering started
		return mMinorState == 10;
	}

	@Override
	public boolean isInError() {
		// Error means state -1, which onError and a failed setVideoConfigure set.
		return getState() == -1;
	}

	@Override
	public boolean isVideoInLocal(String videoId) {
		boolean isInLocal = getVideoService().isVideoAvailable(videoId);
		LogUtils.debug(TAG, "isVideoInLoacl, videoId="+videoId + ", isInLocal="+isInLocal);
		return isInLocal;
	}

	@Override
	public void loadVideoThumb(String videoId) {
		LogUtils.debug(TAG, "loadVideoThumb, videoId="+videoId);
		// An empty argument falls back to the configured videoId, so mConfigure must be non-null
		// here, as it is also read for businessId below.
		videoId = TextUtils.isEmpty(videoId) ? mConfigure.videoId : videoId;
        // The callback only logs; no thumbnail result reaches the caller.
        APImageDownLoadCallback callback = new APImageDownLoadCallback() {
            @Override
            public void onProcess(String url, int size) {
            }
            @Override
            public void onSucc(APImageDownloadRsp resp) {
            	LogUtils.debug(TAG, "loadVideoThumb success, resp="+resp);
            }
            @Override
            public void onError(APImageDownloadRsp resp, Exception exception) {
            	LogUtils.d(TAG, "loadVideoThumb error, resp="+resp);
            }
        };
        getVideoService().loadVideoThumb(videoId, mVideoView, null, callback, mConfigure.businessId);
	}

	@Override
	public void onCompletion(Bundle extra) {
		LogUtils.debug(TAG, "onCompletion");
        if (mPlayerListener != null) {
            mPlayerListener.onCompletion(extra);
        }
        // With looping on, completion only calls onCompletion and the state is kept; without
        // looping, the state becomes 4 and onStopped follows. A null mConfigure also skips the
        // stop step.
        if (mConfigure != null && !mConfigure.isLooping) {
            setState(4);
            if (mPlayerListener != null) {
                mPlayerListener.onStopped();
            }
        }
	}

	@Override
	public void onError(int errType, String errMsg) {
		LogUtils.d(TAG, "onError, code="+errType+", msg="+errMsg);
    	// The state is set before the listener runs, so isInError already reports true inside the
    	// listener's onError.
    	setState(-1);
        if(mPlayerListener != null){
            mPlayerListener.onError(errType, errMsg, null, false);
        }
	}

	@Override
	public boolean onInfo(int what, Bundle extra) {
		LogUtils.debug(TAG, "onInfo: event = " + what);
		switch (what) {
        case 701:
        	LogUtils.debug(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
        	mMinorState = 10;
			if (mPlayerListener != null) {
			    mPlayerListener.onBufferingStart();
			}
            break;
        case 702:
        	LogUtils.debug(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
        	mMinorState = 11;
			if (mPlayerListener != null) {
			    mPlayerListener.onBufferingComplete(extra);
			}
			break;
        case 3:
        	LogUtils.debug(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
        	// A rendering start while still marked as buffering (10) means no end event came. A
        	// synthetic onBufferingComplete with a null extra is sent so listeners see a matching
        	// end for each start.
        	if(mMinorState == 10){
        		//如果之前未收到MEDIA_INFO_BUFFERING_END消息，在收到MEDIA_INFO_VIDEO_RENDERING_START消息时主动通知一次
        		LogUtils.debug(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, so send MEDIA_INFO_BUFFERING_END by myself");
        		mMinorState = 11;
        		if(mPlayerListener != null){
        			mPlayerListener.onBufferingComplete(null);
        		}
        	}
        	if (mPlayerListener != null) {
                mPlayerListener.onRealVideoStart();
            }
            break;
        default:
            break;
		}
		// Every event is reported as handled, including unknown codes that fall to default.
		return true;
	}

	@Override
	public void onPrepared(Bundle extra) {
		LogUtils.debug(TAG, "onPrepared, mIsMute="+mIsMute);
		// Applies the stored mute flag, which setVideoConfigure and setMute update, once the view
		// reports prepared.
		mVideoView.setMute(mIsMute);
        if(mPlayerListener != null){
            mPlayerListener.onPrepared(extra);
        }
	}
	
	@Override
	public void onProgressUpdate(long appTime) {
		if (mPlayerListener != null) {
			// The same time is passed as both arguments of the listener's progress callback.
			mPlayerListener.onProgressUpdate(appTime, appTime);
		}
	}

	@Override
	public void onSeekComplete(Bundle extra) {
		LogUtils.debug(TAG, "onSeekComplete");
        if (mPlayerListener != null) {
            mPlayerListener.onSeekComplete(extra);
        }
	}

	@Override
	public void onVideoSizeChanged(int width, int height, Bundle extra) {
		LogUtils.debug(TAG, "onVideoSizeChanged, "+width+"x"+height);
        if (mPlayerListener != null) {
            mPlayerListener.onVideoSizeChanged(width, height, extra);
        }
	}

	@Override
	public void pausePlay() {
		LogUtils.debug(TAG, "pausePlay");
		// A repeated pause is only logged; the view is still paused again and the base class still
		// runs.
		if(isPaused()){
			LogUtils.debug(TAG, "pausePlay, has already called pause, call pause again!");
		}
        this.mVideoView.pause();
		super.pausePlay();
	}

	@Override
	public void releasePlayer() {
		//不再回调player事件
		LogUtils.debug(TAG, "releasePlayer");
		// Clearing these callbacks stops those view events from reaching this object or
		// mPlayerListener after release.
		this.mVideoView.setOnPreparedListener(null);
		this.mVideoView.setOnCompletionListener(null);
		this.mVideoView.setOnErrorListener(null);
		this.mVideoView.setOnProgressUpateListener(null);
		this.mVideoView.setOnInfoListener(null);
		this.mVideoView.setOnSeekCompleteListener(null);
		super.releasePlayer();
	}

	@Override
	public void resumePlay() {
		LogUtils.debug(TAG, "resumePlay");
		// Returns early when already playing, so neither the view nor the base class sees a second
		// resume.
		if(isPlaying()){
			return;
		}
        mVideoView.resume();
		super.resumePlay();
	}

	@Override
	public void seekTo(long msec) {
		LogUtils.debug(TAG, "seekTo, "+msec);
		// Base seek handling runs before the view seeks, while pause and resume call the view
		// first.
		super.seekTo(msec);
		this.mVideoView.seekTo(msec);
	}

    @Override
	public void setMute(boolean mute) {
    	// Stored as well as applied, so onPrepared can apply it again.
    	mIsMute = mute;
		mVideoView.setMute(mute);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Null listeners are ignored, so an existing listener on the view cannot be cleared
		// through this method.
		if(listener != null){
			mVideoView.setOnClickListener(listener);
		}
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		if(listener != null){
			mVideoView.setOnTouchListener(listener);
		}
	}

	@Override
	public void setVideoConfigure(VideoConfig configure) {
		if (configure == null) {
			return;
		}

		// Reconfiguration is refused in states 2 and 3: the caller must stop the player first, and
		// the old config stays in place.
		int curState = getState();
		if (curState == 2 || curState == 3) {
			LogUtils.d(TAG, "setVideoConfigure, player state is " + PlayerState.state2String(curState) + ", please stop player and setVideoConfigure");
			return;
		}
		mConfigure = configure;
		if (mConfigure.needCenterCrop) {
			this.mVideoView.setCenterCropped();
		} else {
			this.mVideoView.setAutoFitCenter(true);
		}
		this.mVideoView.setKeepScreenOn(mConfigure.keepScreenOn);
		this.mVideoView.setLooping(mConfigure.isLooping);
		// Listeners are attached only here, so view events flow only after a configure call that
		// gets past the state check.
		this.mVideoView.setOnPreparedListener(this);
		this.mVideoView.setOnCompletionListener(this);
		this.mVideoView.setOnErrorListener(this);
		this.mVideoView.setOnProgressUpateListener(this);
		this.mVideoView.setOnInfoListener(this);
		this.mVideoView.setOnSeekCompleteListener(this);
		this.mVideoView.setOnVideoSizeChangedListener(this);
		this.mVideoView.setVideoRotation(mConfigure.videoRotation);
		this.mIsMute = mConfigure.isMuteWhenPlaying;
		// A missing videoId ends configuration in error. A transparent-effect view is hidden,
		// state -1 is set and the listener gets code -1. The base setVideoConfigure is skipped,
		// although mConfigure already holds the new config.
		if (TextUtils.isEmpty(mConfigure.videoId)) {
			LogUtils.d(TAG, "setConfigure, has not set VideoParams or videoId");
			if(mConfigure.videoEffect == VideoConfig.EFFECT_TRANSPARENT){
				this.mVideoView.setVisibility(View.GONE);
			}
			setState(-1);
			if(mPlayerListener != null){
				mPlayerListener.onError(-1, "Invalid videoId", null, false);
			}
			return;
		}

		String videoId = mConfigure.videoId;
		LogUtils.debug(TAG, "videoId = " + videoId);

		VideoPlayParams params = new VideoPlayParams();
		params.mBizId = mConfigure.businessId;
		// Audio is always enabled in the params; muting is done separately through setMute on the
		// view.
		params.mEnableAudio = true;// force enable audio
		params.mVideoId = videoId;
		params.mEffect = mConfigure.videoEffect;
		params.mType = VideoPlayParams.TYPE_URL;
		params.refer = mConfigure.referUrl;
        // For this one business id the view's cache is turned off.
        if("NBVideoPlayerComponent".equals(mConfigure.businessId)) {
            params.mEnableCache=false;
        }
        // selfLooping sets a progress interval of 100 in the params.
        if(mConfigure.selfLooping) {
            params.mProgressInterval = 100;
        }

		this.mVideoView.setVisibility(View.VISIBLE);
		this.mVideoView.setVideoParams(params);

		// The videoId check repeats the early return above, so only needThumbnail and businessId
		// decide here.
		if(mConfigure.needThumbnail && !TextUtils.isEmpty(mConfigure.videoId) && !TextUtils.isEmpty(mConfigure.businessId)){
			APImageDownLoadCallback callback = new APImageDownLoadCallback() {
				@Override
				public void onProcess(String url, int size) {
				}

				@Override
				public void onSucc(APImageDownloadRsp resp) {
					LogUtils.debug(TAG, "loadVideoThumb success, resp="+resp);
				}

				@Override
				public void onError(APImageDownloadRsp resp, Exception exception) {
					LogUtils.d(TAG, "loadVideoThumb error, resp="+resp);
				}
			};
			
			// A failure to start the thumbnail load is logged and does not stop configuration.
			try {
				getVideoService().loadVideoThumb(mConfigure.videoId, mVideoView, null, callback, mConfigure.businessId);
			} catch (Exception e) {
				LogUtils.d(TAG, "error when call loadVideoThumb, videoId="+mConfigure.videoId);
			}
		}
		
		// The base configure runs last and only on the success path.
		super.setVideoConfigure(configure);
	}

	@Override
	public void setVideoRotation(int degree) {
		LogUtils.debug(TAG, "setVideoRotation, degree="+degree);
		mVideoView.setVideoRotation(degree);
	}
	@Override
	public void startPlay() {
		LogUtils.debug(TAG, "startPlay");
		if(isPlaying()){
			return;
		}else{
			// A paused player resumes from its position; otherwise the view starts fresh.
			if(isPaused()){
				LogUtils.debug(TAG, "startPlay, call resume");
				mVideoView.resume();
			}else{
				LogUtils.debug(TAG, "startPlay, call start");
				mVideoView.start();
			}
			super.startPlay();
			if(mPlayerListener != null){
				// A file size of 0 is reported on every start or resume that gets past the
				// isPlaying check.
				mPlayerListener.onVideoFileSizeChanged(0);
			}
		}
	}
	
	@Override
	public void startPlay(int startAtMs) {
		LogUtils.debug(TAG, "startPlay from "+ startAtMs + " ms");
		if(isPlaying()){
			return;
		}else{
			if(isPaused()){
				LogUtils.debug(TAG, "startPlay from "+ startAtMs + " ms, call resume");
				mVideoView.resume();
			}else{
				LogUtils.debug(TAG, "startPlay from "+ startAtMs + " ms, call start(ms)");
				// startAtMs is used only on a fresh start; when paused, the view resumes where it
				// stopped and the offset is ignored.
				mVideoView.start(startAtMs);
			}
			super.startPlay();
			if(mPlayerListener != null){
				mPlayerListener.onVideoFileSizeChanged(0);
			}
		}
	}
	
	@Override
	public void stopPlay(boolean calledByUser) {
		LogUtils.debug(TAG, "stopPlay");
        // The view stops before the base class records the stop; calledByUser is passed through
        // unchanged.
        mVideoView.stop();
        super.stopPlay(calledByUser);
	}

}
