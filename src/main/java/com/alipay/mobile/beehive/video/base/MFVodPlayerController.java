/*
 * Adapts an MFVodPlayerView to the BasePlayerProxy interface. setVideoConfigure registers this
 * controller as every listener on the view, and the view's callbacks come back here. Those
 * callbacks cache duration, stream start time and progress, and are passed on to the inherited
 * mPlayerListener, report event and event bus. Pause and resume measure wall-clock pause time,
 * which is handed to the first-play report. setVideoConfigure must be called before startPlay: it
 * marks the configuration as changed, so the next startPlay restarts the view from the given
 * offset instead of resuming.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.view.MFBasePlayerView;
import com.alipay.mobile.beehive.video.base.view.mfvod.MFVodPlayerView;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.youku.playerservice.data.SdkVideoInfo;

public class MFVodPlayerController extends BasePlayerProxy implements MFBasePlayerView.OnCompletionListener, MFBasePlayerView.OnInfoListener,
		MFBasePlayerView.OnPlayErrorListener, MFBasePlayerView.OnPreparedListener, MFBasePlayerView.OnProgressUpdateListener, MFBasePlayerView.OnVideoSizeChangedListener, MFVodPlayerView.OnSeekCompleteListener, MFVodPlayerView.OnUpsInfoListener, MFVodPlayerView.OnVideoFileSizeChangedListener {

	/**
	 * The hashCode suffix tells apart the log lines of several controllers alive at once.
	 */
	private final String TAG = "[MFlowJ]MFVodPlayerController["+hashCode()+"]";
	public MFVodPlayerView mVideoView;
	private long mDuration;
	/**
	 * Updated only by the progress-update message in onInfo, so getCurrentPosition returns 0 until
	 * the first progress message arrives.
	 */
	private long mCurrentTimeInMs;
	/**
	 * Taken from arg2 of the video-info message and added to the onPrepared bundle under
	 * "start_time".
	 */
	private long mStreamStartTime;
	/**
	 * Grows in resumePlay by the time since pausePlay; for example, a pause stamped at 10,000 and
	 * resumed at 12,500 adds 2,500. It is cleared after the first frame is reported and in
	 * stopPlay.
	 */
	private long mPausedDuration = 0; //累计暂停时长, 单位ms
	private long mPausedSystemTime = 0; //记录最近一次暂停开始时的系统时间
	/**
	 * Set by setVideoConfigure and cleared by the next startPlay, which then restarts the view
	 * instead of resuming it.
	 */
	private boolean mConfigChanged; //记录是否修改了配置
	private boolean mHasStarted = false; //记录是否已经调用播放器的start接口
	/**
	 * Holds 10 after buffering starts and 11 after it ends. Being volatile, a write from one
	 * thread is seen by the others.
	 */
	private volatile int mMinorState; //内部记录播放器小状态

	public MFVodPlayerController(MFVodPlayerView mVideoView) {
		this.mVideoView = mVideoView;
	}

	@Override
	public double getAvgVideoBps() {
		return mVideoView.getAvgVideoBitrate();
	}

	@Override
	public long getCurrentPosition() {
		return mCurrentTimeInMs;
	}

	@Override
	public long getDuration() {
		return mDuration;
	}

	@Override
	public double getVideoFps() {
		return mVideoView.getVideoFrameRate();
	}

	@Override
	public Point getViewDimension() {
		int width = mVideoView.getWidth();
		int height = mVideoView.getHeight();
		return new Point(width, height);
	}

	@Override
	public void onCompletion(Bundle bundle) {
		LogUtils.info4(TAG, "onCompletion");
		if (mPlayerListener != null) mPlayerListener.onCompletion(bundle);
	}

	@Override
	public void onError(int errorCode, String errorMsg, Bundle bundle, boolean isUpsError) { //底层检查到播放出错
		LogUtils.error6(TAG, "onError, code="+errorCode+", msg="+errorMsg+", isUpsError="+isUpsError);
		setState(-1);
		if (mPlayerListener != null) mPlayerListener.onError(errorCode, errorMsg, bundle, isUpsError);
	}

	@Override
	public boolean onInfo(int what, int arg1, int arg2, Bundle bundle) {
		boolean handled = false;
		switch ((what)) {
			/**
			 * 获取到相关视频信息
			 */
			case MFNativeMsgCode.NATIVE_MSG_VIDEO_INFO:
				LogUtils.debug4(TAG, "onInfo, NATIVE_MSG_VIDEO_INFO, arg1="+arg1+", arg2="+arg2);
				// Always overwrites the duration; the audio-info message only fills it when it is
				// still non-positive.
				mDuration = arg1;
				mStreamStartTime = arg2;
				String codecInfo = null;
				// "avc" is tested before "hevc", so an extra string that contains both maps to
				// h264. Any other codec leaves the report fields untouched, and exceptions are
				// ignored.
				if (bundle != null && bundle.containsKey("extra") && mReportEvent != null) {
					try {
						codecInfo = bundle.getString("extra");
						if(!TextUtils.isEmpty(codecInfo)){
							if(codecInfo.contains("avc")){
								mReportEvent.videoCodec = "h264";
								mReportEvent.decoder_name = "h264";
							}else if(codecInfo.contains("hevc")){
								mReportEvent.videoCodec = "h265";
								mReportEvent.decoder_name = "h265";
							}
						}
					} catch (Throwable throwable) {

				}
				}
				break;
			/**
			 * 首帧收到, 记录首次播放
			 */
			case MFNativeMsgCode.MF_MSG_FIRST_FRAME_RECEIVED:
				if (mReportEvent != null) {
					LogUtils.info4(TAG, "onInfo, MF_MSG_FIRST_FRAME_RECEIVED, arg1=" + arg1 + ", arg2=" + arg2+", bundle="+bundle);
					// The pause time gathered before the first frame goes into the first-play
					// record, then resets so it is not counted again.
					mReportEvent.recordFirstPlay(mPausedDuration);
					mPausedDuration = 0;
				}
				break;
			/**
			 * 缓冲开始
			 */
			case MFNativeMsgCode.NATIVE_MSG_BUFFERING_START:
				LogUtils.info4(TAG, "onInfo, NATIVE_MSG_BUFFERING_START");
				mMinorState = 10;
				if (mPlayerListener != null) mPlayerListener.onBufferingStart();
				break;
			/**
			 * 缓冲结束
			 */
			case MFNativeMsgCode.NATIVE_MSG_BUFFERING_END:
				LogUtils.info4(TAG, "onInfo, NATIVE_MSG_BUFFERING_END");
				mMinorState = 11;
				if (mPlayerListener != null) mPlayerListener.onBufferingComplete(bundle);
				break;
			/**
			 * seek结束
			 */
			case MFNativeMsgCode.MF_MSG_SEEK_END:
				LogUtils.info4(TAG, "onInfo, MF_MSG_SEEK_END");
				// Routed through the same onSeekComplete that the view calls directly, so the
				// listener sees one callback shape.
				onSeekComplete(bundle);
				break;
			/**
			 * 播放过程中的进度汇报
			 */
			case MFNativeMsgCode.NATIVE_MSG_PROGRESS_UPDATE:
				LogUtils.debug4(TAG, "onInfo, NATIVE_MSG_PROGRESS_UPDATE, arg1="+arg1+", arg2="+arg2);
				mCurrentTimeInMs = arg1;
				if (mPlayerListener != null) mPlayerListener.onProgressUpdate(arg1, arg2);
				break;
			/**
			 * 私有SEI帧消息
			 */
			case MFNativeMsgCode.MF_MSG_SEI_FRAME_DATA:
				LogUtils.info4(TAG, "onInfo, MF_MSG_SEI_FRAME_DATA");
				// SEI data is forwarded as info code 8004, with its pts in a new extra bundle. It
				// is dropped when there is no listener or no "seiInfo" key.
				if (mPlayerListener != null && bundle != null && bundle.containsKey("seiInfo")) {
					String seiInfo = bundle.getString("seiInfo");
					Bundle extra = new Bundle();
					extra.putInt("pts", arg1);
					mPlayerListener.onInfo(8004, seiInfo, extra);
				}
				break;
			/**
			 * 视频播放结束帧
			 */
			case MFNativeMsgCode.NATIVE_MSG_EOF:
				LogUtils.info4(TAG, "onInfo, NATIVE_MSG_EOF");
				// End of stream sets state 4, notifies the listener that playback stopped, and
				// also fires a seek-complete callback.
				setState(4);
				if (mPlayerListener != null) mPlayerListener.onStopped();
				LogUtils.info4(TAG, "onInfo, MF_MSG_SEEK_END");
				onSeekComplete(bundle);
				break;
			/**
			 * 音频信息
			 */
			case MFNativeMsgCode.NATIVE_MSG_AUDIO_INFO:
				LogUtils.debug4(TAG, "onInfo, NATIVE_MSG_AUDIO_INFO, arg1="+arg1+", arg2="+arg2);
				// Used only as a fallback when video info has not supplied a positive duration.
				if (mDuration <= 0) mDuration = arg1;
				break;
			/**
			 * 首帧已上屏
			 */
			case MFNativeMsgCode.NATIVE_MSG_FIRST_FRAME_RENDERED:
				LogUtils.info4(TAG, "onInfo, NATIVE_MSG_FIRST_FRAME_RENDERED, mPausedDuration=" + mPausedDuration+",bundle="+bundle);
				if(mReportEvent!=null) {
					// A "wz265" marker in the stat info overrides the decoder name set earlier
					// from the video-info codec.
					mReportEvent.firstPlayCostDetails = bundle.getString("statInfo");
					if(!TextUtils.isEmpty(mReportEvent.firstPlayCostDetails)){
						if(mReportEvent.firstPlayCostDetails.contains("wz265")){
							mReportEvent.decoder_name = "wz265";
						}
					}
				}
				/**
				 * 若仍处于缓冲状态, 补发缓冲结束回调
				 * */
				if (mMinorState == 10) {
					LogUtils.info4(TAG, "onInfo, NATIVE_MSG_FIRST_FRAME_RENDERED, so send onBufferingComplete by myself");
					mMinorState = 11;
					if (mPlayerListener != null) mPlayerListener.onBufferingComplete(null);
				}
				// Comes after the patched buffering-complete callback, so the listener always sees
				// buffering end before real video start.
				if (mPlayerListener != null) mPlayerListener.onRealVideoStart();
				RunnableUtils.runOnMainThread(new Runnable() {
					@Override
					public final void run() {
						// mEventBus is read when the runnable runs on the main thread, not when it
						// is posted.
						if (mEventBus != null) {
							PlayerEvent event = new PlayerEvent("beebus://playerinfo/real_video_start");
							mEventBus.postEvent(event);
						}
					}
				});
				break;
		}
		return handled;
	}

	@Override
	public void onPrepared(Bundle bundle) {
		LogUtils.info4(TAG, "onPrepared, var1="+bundle);
		if (mPlayerListener != null) {
			// Duration and start time are added before onPrepared, so the listener can read them
			// from the bundle. The size callback then follows, with 0 for any missing dimension.
			if (bundle != null) {
				bundle.putLong("duration", mDuration);
				bundle.putLong("start_time", mStreamStartTime);
			}
			mPlayerListener.onPrepared(bundle);
			if (bundle != null) {
				int videoWidth = bundle.getInt("videoWidth", 0);
				int videoHeight = bundle.getInt("videoHeight", 0);
				mPlayerListener.onVideoSizeChanged(videoWidth, videoHeight, bundle);
			}
		}
	}

	@Override
	public void onProgressUpdate(long position, long extra) {
		if (mPlayerListener != null) mPlayerListener.onProgressUpdate(position, extra);
	}

	@Override
	public void onSeekComplete(Bundle bundle) {
		LogUtils.debug4(TAG, "onSeekComplete, var1="+bundle);
		if (mPlayerListener != null) mPlayerListener.onSeekComplete(bundle);
	}

	@Override
	public void onUpsFinished(boolean isSuccess, SdkVideoInfo sdkVideoInfo) {
		LogUtils.debug4(TAG, "onUpsFinished, success=" + isSuccess+", info="+sdkVideoInfo);
		// Success is recorded only when the lookup succeeds, but the event-bus notice is posted
		// either way, carrying whatever info was given.
		if (isSuccess) {
			if (mReportEvent != null) mReportEvent.recordUpsSuccess();
		}
		if (mEventBus != null) {
			PlayerEvent evnet = new PlayerEvent("beebus://playerinfo/get_video_info_success");
			evnet.data = sdkVideoInfo;
			mEventBus.postEvent(evnet);
		}
	}

	@Override
	public void onVideoFileSizeChanged(long fileSize) {
		LogUtils.debug4(TAG, "onVideoFileSizeChanged, fileSize="+fileSize);
		if (mPlayerListener != null) mPlayerListener.onVideoFileSizeChanged(fileSize);
	}

	@Override
	public void onVideoSizeChanged(int width, int height, Bundle bundle) {
		LogUtils.debug4(TAG, "onVideoSizeChanged, "+width+"x"+height);
		if (mPlayerListener != null) mPlayerListener.onVideoSizeChanged(width, height, bundle);
	}

	@Override
	public void pausePlay() {
		LogUtils.debug4(TAG, "pausePlay");
		// If already paused, the method returns at once: the pause stamp is not overwritten, which
		// would shorten the measured pause, and super is not called.
		if (!isPaused()) {
			mVideoView.pause();
			mPausedSystemTime = System.currentTimeMillis();
		} else {
			return;
		}
		super.pausePlay();
	}

	@Override
	public void releasePlayer() {
		LogUtils.debug4(TAG, "releasePlayer");
		mVideoView.release();
		super.releasePlayer();
	}

	@Override
	public void resumePlay() {
		LogUtils.debug4(TAG, "resumePlay");
		if (!isPlaying()) {
			mVideoView.resume();
			// The stamp check means a resume with no recorded pause adds nothing. Clearing the
			// stamp stops a second resume from counting the same pause twice.
			if (mPausedSystemTime > 0) {
				mPausedDuration += System.currentTimeMillis() - mPausedSystemTime;
				mPausedSystemTime = 0;
			}
		} else {
			return;
		}
		super.resumePlay();
	}

	@Override
	public void seekTo(long millisecond) {
		// The base class is updated before the view is asked to seek.
		super.seekTo(millisecond);
		mVideoView.seekTo(millisecond);
	}

	@Override
	public void setAppId(String bizID, String appKey) {
		super.setAppId(bizID, appKey);
		mVideoView.setAppId(bizID);
	}

	@Override
	public void setEventBus(BeeEventBus eventBus) {
		super.setEventBus(eventBus);
		if(null != this.mVideoView){
			this.mVideoView.setEventBus(eventBus);
		}
	}

	public void setFullScreen(boolean fullScreen) {
		mVideoView.setFullScreen(fullScreen);
	}

	@Override
	public void setMute(boolean isMute) {
		LogUtils.debug4(TAG, "setMute, isMute="+isMute);
		mIsMute = isMute;
		mVideoView.setMute(isMute);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// A null listener is ignored, so an existing touch listener cannot be cleared through this
		// method.
		if (listener != null) mVideoView.setOnTouchListener(listener);
	}

	@Override
	public void setPlayRate(float rate) {
		// Clamps the rate to 0.5–2; for example, 3.0 becomes 2.0 and 0.25 becomes 0.5.
		if (rate < 0.5f) rate = 0.5f;
		else if (rate > 2f) rate = 2f;
		LogUtils.debug4(TAG, "setPlayRate, rate="+rate);
		mVideoView.setPlaySpeed(rate);
	}

	@Override
	public void setReportEvent(VideoReportEvent event) {
		super.setReportEvent(event);
		mVideoView.setReportEvent(event);
	}

	@Override
	public void setVideoConfigure(VideoConfig configure) {
		LogUtils.debug4(TAG, "setVideoConfigure, configure="+configure);
		// An equal configuration returns early, so mConfigChanged is not set and the next
		// startPlay will not restart playback.
		if (mConfigure != null && (mConfigure.equals(configure))) {
			LogUtils.error6(TAG, "setVideoConfigure, equals old config, do nothing!");
			return;
		}
		mConfigure = configure;
		mConfigChanged = true;
		mVideoView.setConfigure(configure);
		// Registers this controller for each view callback, so the messages handled above reach
		// it.
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnProgressUpdateListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnVideoSizeChangedListener(this);
		mVideoView.setUpsListener(this);
		mVideoView.setOnVideoSizeChangedListener(this);
		mVideoView.setOnVideoFileSizeChangedListener(this);
		mVideoView.setOnSeekCompleteListener(this);
		if (mConfigure.forceOpenLocalStorage) {
			mVideoView.forceEnableLocalStorage();
		}
		// keepScreenOn is a View property, so it is applied on the main thread using the
		// configuration passed in.
		RunnableUtils.runOnMainThread(new Runnable() {
			@Override
			public final void run() {
				if (mVideoView != null) mVideoView.setKeepScreenOn(configure.keepScreenOn);
			}
		});
		super.setVideoConfigure(configure);
	}

	@Override
	public void startPlay() {
		startPlay(0);
	}

	@Override
	public void startPlay(int millisecond) {
		LogUtils.debug4(TAG, "startPlay from "+millisecond+" ms");
		// There are three paths. After a configuration change the view is restarted from the
		// offset. Otherwise, a playing view is left alone without calling super, and a paused view
		// is resumed, which ignores the offset. Any other state gets a fresh start.
		if (mConfigChanged) {
			LogUtils.debug4(TAG, "startPlay, configure changed, stop first!");
			mConfigChanged = false; //IMPORTANT!!! PLEASE RESET!!!
			// mHasStarted is set only on this path, so stop is called only if an earlier
			// configuration-driven start has happened.
			if (mHasStarted) mVideoView.stop(); //之前已调用过start, 先stop一下
			LogUtils.debug4(TAG, "startPlay, stop finished, call start");
			mVideoView.startPlay(millisecond);
			if (mReportEvent != null) mReportEvent.recordStartPlay();
			mHasStarted = true;
		} else {
			if (isPlaying()) {
				LogUtils.debug4(TAG, "startPlay， isPlaying, do nothing!");
				return;
			} else if (isPaused()) {
				LogUtils.debug4(TAG, "startPlay, call resume");
				mVideoView.resume();
			} else {
				LogUtils.debug4(TAG, "startPlay, call start");
				mVideoView.startPlay(millisecond);
				if (mReportEvent != null) mReportEvent.recordStartPlay();
			}
		}
		super.startPlay();
	}

	@Override
	public void stopPlay(boolean async) {
		LogUtils.debug4(TAG, "stopPlay");
		mVideoView.stop();
		// Clearing pause tracking means the first-play report of the next session counts only
		// pauses made after this stop.
		mPausedSystemTime = 0;
		mPausedDuration = 0;
		super.stopPlay(async);
	}
}
