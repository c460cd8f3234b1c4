/*
 * Adapts a player view to the base player proxy. Public control calls update the inherited state
 * on the caller's thread and hand the matching view call, in call order, to one lazily started
 * handler thread. The view reports back through the listener interfaces implemented here; those
 * callbacks track buffering, forward to the player listener, feed the report event and post
 * player-info events carrying the last received video info. setVideoConfigure turns a
 * configuration into the parameter bundles given to the view, queued on the same thread as start,
 * so a start issued after a configure runs after that configuration is applied. releasePlayer
 * queues the view release, detaches listeners and ends the handler thread.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.concurrent.Executor;

/**
 * 封装YoukuVideoPlayView的播放控制
 */
public class YoukuVideoPlayController extends BasePlayerProxy implements
        YoukuVideoPlayView.OnCompletionListener, YoukuVideoPlayView.OnInfoListener,
        YoukuVideoPlayView.OnPendingStartListener, YoukuVideoPlayView.OnPlayErrorListener,
        YoukuVideoPlayView.OnPreparedListener, YoukuVideoPlayView.OnProgressUpdateListener,
        YoukuVideoPlayView.OnSeekCompleteListener, YoukuVideoPlayView.OnStatisticsListener,
        YoukuVideoPlayView.OnUpsInfoListener, YoukuVideoPlayView.OnVideoFileSizeChangedListener,
        YoukuVideoPlayView.OnVideoSizeChangedListener {
	private static final String TAG = "YoukuVideoPlayController";
	/**
	 * Runs on mHandlerThread; postRunnable creates both together on first use, and releasePlayer
	 * quits and clears the thread.
	 */
	private Handler mHandler;
	private HandlerThread mHandlerThread;

	/**
	 * 优酷播放器
	 */
	private YoukuVideoPlayView mVideoView;
	/**
	 * 是否重新设置过配置
	 */
	private boolean mHasReConfigured = false;
	/**
	 * 视频信息
	 */
	private SdkVideoInfo mVideoInfo;
	/**
	 * 当前播放器内部状态
	 */
	private volatile int mMinorState;

	/**
	 * Rejects a null view, so members that skip the null check rely on this reference.
	 */
	public YoukuVideoPlayController(YoukuVideoPlayView videoView) {
		if (videoView == null) {
			throw new RuntimeException("SightVideoPlayController Constructor, videoView is null");
		}
		mVideoView = videoView;
	}

	@Override
	public Bitmap capture() {
        if (mVideoView != null) {
            return mVideoView.takeSnapshot();
        }
		return null;
	}

    @Override
    public double getAvgVideoBps() {
        return mVideoView.getAvgVideoBps();
    }

    @Override
	public long getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	public DefinitionInfo getDefinitionInfo() {
         if(mVideoView != null){
             return mVideoView.getDefinitionInfo();
         }
         return null;
	}

	@Override
	public long getDuration() {
		return mVideoView.getDuration();
	}

	@Override
	public double getVideoFps() {
		return mVideoView.getVideoFps();
	}

	@Override
	public Point getViewDimension() {
		// This is the view's laid-out size, not the video frame size; Android reports 0 for both
		// before layout.
		int width = mVideoView.getWidth();
		int height = mVideoView.getHeight();
		return new Point(width, height);
	}

	@Override
	public boolean isBuffering() {
		// onInfo writes 10 on buffering start and 11 on buffering end or first rendered frame, so
		// this is true only between those events.
		return (mMinorState == 10);
	}

	@Override
	public boolean isCurrentVideoCachedOrLocal() {
		// Always false here, whatever is playing; isVideoInLocal instead asks the video service.
		return false;
	}

	@Override
	public boolean isVideoInLocal(String videoId) {
		boolean isInLocal = getVideoService().isVideoAvailable(videoId);
		LogUtils.debug4(TAG, "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + isInLocal);
		return isInLocal;
	}

	@Override
	public void loadVideoThumb(final String videoId) {
		LogUtils.debug4(TAG, "loadVideoThumb, videoId=" + videoId);
		// The thumbnail request runs on the shared IO executor rather than the player handler
		// thread, so it does not queue behind player calls.
		runOnWorkThread(new Runnable() {
			@Override
			public void run() {
				String realVideoId = videoId;
				// An empty argument falls back to the configured video id; with no configuration
				// the empty id is passed on as is.
				if (TextUtils.isEmpty(realVideoId) && mConfigure != null) {
					realVideoId = mConfigure.videoId;
				}
				APImageDownLoadCallback cb = new APImageDownLoadCallback() {
					@Override
					public void onError(APImageDownloadRsp resp, Exception ex) {
						LogUtils.error6(TAG, "loadVideoThumb error, resp=" + resp);
					}

					@Override
					public void onProcess(String arg0, int arg1) {
					}

					@Override
					public void onSucc(APImageDownloadRsp resp) {
						LogUtils.debug4(TAG, "loadVideoThumb success, resp=" + resp);
					}
				};
				String businessId = "NBVideoPlayerComponent";
				// Any configuration replaces the default business id, even when its businessId is
				// null.
				if (mConfigure != null) {
					businessId = mConfigure.businessId;
				}
				getVideoService().loadVideoThumb(realVideoId, mVideoView, null, cb, businessId);

			}
		});
	}

	@Override
	public void onCompletion(Bundle extraMap) {
		LogUtils.debug4(TAG, "onCompletion");
		// The listener hears completion on every call, looping or not.
		if (mPlayerListener != null) {
			mPlayerListener.onCompletion(extraMap);
		}
		// Only a completion with extras whose isLooping is false changes state and sends
		// onStopped; a null bundle or a looping clip leaves both untouched.
		if (extraMap != null && !extraMap.getBoolean("isLooping", false)) {
			setState(4);
			if (mPlayerListener != null) {
				mPlayerListener.onStopped();
			}
		}
	}

	@Override
	public void onCpuUsage(float usage) {
		if (mReportEvent != null) {
			mReportEvent.recordCpuUsage(usage);
		}
	}

	@Override
	public void onError(int what, String extra, Bundle extraMap, boolean isUpsError) {
		LogUtils.error6(TAG, "onError, code=" + what + ", msg=" + extra + ", isUpsError=" + isUpsError);
		// Same state value setVideoConfigure sets for a missing video id, set before the listener
		// is told.
		setState(-1);
		if (mPlayerListener != null) {
			mPlayerListener.onError(what, extra, extraMap, isUpsError);
		}
	}

	@Override
	public boolean onInfo(int what, String extra, Bundle extraMap) {
		LogUtils.debug4(TAG, "onInfo: event = " + what);
		// Codes are matched by value; unlisted codes are only logged, and the method returns true
		// for every code.
		if (what == 701) {
			LogUtils.debug4(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
			mMinorState = 10;
			if (mPlayerListener != null) {
				mPlayerListener.onBufferingStart();
			}
		} else if (what == 702) {
			LogUtils.debug4(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
			mMinorState = 11;
			if (mPlayerListener != null) {
				mPlayerListener.onBufferingComplete(extraMap);
			}
		} else if (what == 3) {
			LogUtils.debug4(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
			// If rendering starts while still marked buffering, a buffering-complete with null
			// extras is sent here, so a listener that saw onBufferingStart still gets its matching
			// completion before onRealVideoStart.
			if (mMinorState == 10) {
				LogUtils.debug4(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, so send MEDIA_INFO_BUFFERING_END by myself");
				mMinorState = 11;
				if (mPlayerListener != null) {
					mPlayerListener.onBufferingComplete(null);
				}
			}
			if (mPlayerListener != null) {
				mPlayerListener.onRealVideoStart();
			}
			// The event carries whatever video info onUpsFinished last stored, which is null after
			// a reconfigure until the next such callback.
			if (mEventBus != null) {
				// for 打点
				PlayerEvent event = new PlayerEvent("beebus://playerinfo/real_video_start");
				// 发送视频信息
				event.data = mVideoInfo;
				mEventBus.postEvent(event);
			}
		} else if (what == 8005) {
			LogUtils.debug4(TAG, "onInfo, OTHER_INFORMATION");
			if (mPlayerListener != null) {
				mPlayerListener.onInfo(what, extra, extraMap);
			}
		} else if (what == 1000) {
			LogUtils.debug4(TAG, "onInfo, VIDEO_SIZE, info=" + extra);
			if (mPlayerListener != null) {
				// Here extra must hold a decimal size, e.g. "20480" gives 20480L; Long.valueOf
				// throws for anything else.
				mPlayerListener.onVideoFileSizeChanged(Long.valueOf(extra));
			}
		} else if (what == 8002) {
            if (mReportEvent != null) {
                // This code feeds timing detail to the report event only; the player listener is
                // not called.
                mReportEvent.recordTimeDetail(extra);
            }
		} else if (what == 8004) {
			if (mPlayerListener != null) {
				mPlayerListener.onInfo(what, extra, extraMap);
			}
		}
		return true;
	}

	@Override
	public void onPrepared(Bundle extraMap) {
		LogUtils.debug4(TAG, "onPrepared, mIsMute=" + mIsMute);
		// The saved mute flag is applied before listeners hear of preparation, so a setMute call
		// made before the player was ready still takes effect.
		if (mVideoView != null) {
			mVideoView.setMute(mIsMute);
		}

		if (mPlayerListener != null) {
			mPlayerListener.onPrepared(extraMap);
		}
	}

	@Override
	public void onProgressUpdate(long playTime, long totalTime) {

		if (mPlayerListener != null) {
			mPlayerListener.onProgressUpdate(playTime, totalTime);
		}

		if (mEventBus != null) {
			PlayerEvent event = new PlayerEvent("beebus://playerinfo/current_position_update");
			// 发送视频信息
			event.data = mVideoInfo;
			// The position goes as a decimal string, e.g. 1500 ms becomes "1500".
			event.message = String.valueOf(playTime);
			mEventBus.postEvent(event);
		}
	}

	@Override
	public void onSeekComplete(Bundle extraMap) {
		LogUtils.debug4(TAG, "onSeekComplete");
		if (mPlayerListener != null) {
			mPlayerListener.onSeekComplete(extraMap);
		}
	}

	// ups 回调的时候，更新视频信息
	@Override
	public void onUpsFinished(boolean success, SdkVideoInfo info) {
		// Stored even when the request failed, so it may be null; it stays until the next callback
		// or until setVideoConfigure clears it.
		mVideoInfo = info;

		if (success && mReportEvent != null) {
			mReportEvent.recordUpsSuccess();
		}

		// Posted whether or not the request succeeded; only the report event counts success.
		if (mEventBus != null) {
			// for 打点
			PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_video_info_success");
			// 发送视频信息
			event.data = mVideoInfo;
			mEventBus.postEvent(event);
		}

	}

	@Override
	public void onVideoFileSizeChanged(long fileSize) {
		LogUtils.debug4(TAG, "onVideoFileSizeChanged, fileSize=" + fileSize);
		if (mPlayerListener != null) {
			mPlayerListener.onVideoFileSizeChanged(fileSize);
		}
	}

	@Override
	public void onVideoSizeChanged(int playWidth, int playHeight, Bundle extraMap) {
		LogUtils.debug4(TAG, "onVideoSizeChanged, " + playWidth + "x" + playHeight);
		if (mPlayerListener != null) {
			mPlayerListener.onVideoSizeChanged(playWidth, playHeight, extraMap);
		}
	}

	@Override
	public void pausePlay() {
		LogUtils.debug4(TAG, "pausePlay");
		// A repeated pause is only logged; the view is still asked to pause again.
		if (isPaused()) {
			LogUtils.debug4(TAG, "pausePlay, has already called pause, call pause again!");
		}

		// The view call waits on the handler thread, while super.pausePlay runs at once on the
		// caller's thread, before the queued call executes.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mVideoView.pause();
			}
		});
		super.pausePlay();
	}

	@Override
	public void releasePlayer() {
		LogUtils.debug4(TAG, "releasePlayer, this=" + this);
		// Release is queued before quitSafely, which still runs messages already due, so the view
		// is released on the handler thread; posting here also makes sure mHandlerThread exists
		// for the quit below.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mVideoView.release();
			}
		});

		// Clears the prepared, completion, error, progress, info and seek listeners; the other
		// five set in setVideoConfigure stay attached.
		if (mVideoView != null) {
			mVideoView.setOnPreparedListener(null);
			mVideoView.setOnCompletionListener(null);
			mVideoView.setOnErrorListener(null);
			mVideoView.setOnProgressUpateListener(null);
			mVideoView.setOnInfoListener(null);
			mVideoView.setOnSeekCompleteListener(null);
		}
		mHandlerThread.quitSafely();
		// With the field null, a later postRunnable starts a fresh thread and handler.
		mHandlerThread = null;
		super.releasePlayer();
		LogUtils.debug4(TAG, "releasePlayer finished, this=" + this);
	}

	@Override
	public void resumePlay() {
		LogUtils.debug4(TAG, "resumePlay");
		// When already playing, nothing is queued and the base resume is skipped too.
		if (isPlaying()) {
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mVideoView.resume();
			}
		});
		super.resumePlay();
	}

	@Override
	public void seekTo(final long msec) {
		LogUtils.debug4(TAG, "seekTo, " + msec);
		// Base seek runs first on the caller's thread; the view seek follows on the handler
		// thread, after any earlier queued calls.
		super.seekTo(msec);
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mVideoView.seekTo(msec);
			}
		});
	}

	@Override
	public void setEventBus(BeeEventBus eventBus) {
		super.setEventBus(eventBus);
		// The view gets the same bus, so its events and the player-info events posted here share
		// one channel.
		if (mVideoView != null) {
			mVideoView.setEventBus(eventBus);
		}
	}

    public void setFullScreen(boolean isFullScreen) {
        if(mVideoView != null){
            mVideoView.setFullScreen(isFullScreen);
        }
    }

	@Override
	public void setMute(final boolean isMute) {
		LogUtils.debug4(TAG, "setMute, isMute=" + isMute);
		// Set right away so onPrepared reads the newest value even if the queued task has not run
		// yet; the task sets it again and applies it to the view.
		mIsMute = isMute;
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mIsMute = isMute;
				if (mVideoView != null) {
					mVideoView.setMute(isMute);
				}
			}
		});
	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener listener) {
		// A null listener is ignored, so the one already on the view stays.
		if (listener != null) {
			mVideoView.setOnClickListener(listener);
		}
	}

	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener listener) {
		if (listener != null) {
			mVideoView.setOnTouchListener(listener);
		}
	}

	public void setOutputSurface(Surface surface) {
		LogUtils.debug4(TAG, "setOutputSurface, surface=" + surface);
		if (mVideoView != null) {
			mVideoView.setPlayerSurface(surface, 0, 0);
		} else {
			LogUtils.error6(TAG, "setOutputSurface, invalid param or mVideoView");
		}
	}

	@Override
	public void setPlayRate(float playRate) {
		// Clamped to 0.5 through 2.0: 3.0 becomes 2.0 and 0.25 becomes 0.5; unlike most controls
		// this calls the view directly on the caller's thread.
		if (playRate < 0.5f) {
			playRate = 0.5f;
		} else if (playRate > 2.0f) {
			playRate = 2.0f;
		}
		LogUtils.debug4(TAG, "setPlayRate, rate=" + playRate);
		mVideoView.setPlaySpeed(playRate);
	}

	@Override
	public void setReportEvent(VideoReportEvent reportEvent) {
		super.setReportEvent(reportEvent);
		if (mVideoView != null) {
			mVideoView.setReportEvent(reportEvent);
		}
	}

	@Override
	public void setVideoConfigure(final VideoConfig configure) {
		if (configure == null) {
			return;
		}

		// Config switch, default true: register listeners now on the caller's thread; when false
		// they are registered inside the queued task after the duplicate-config check.
		final boolean listenOnMainThread = ConfigUtils.getConfigBoolean("beevideo_set_listener_on_main_thread", true);

		if (listenOnMainThread) {
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnProgressUpateListener(this);
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnSeekCompleteListener(this);
			mVideoView.setOnVideoSizeChangedListener(this);
			mVideoView.setUpsListener(this);
			mVideoView.setOnVideoFileSizeChangedListener(this);
			mVideoView.setOnStatisticsListener(this);
			mVideoView.setOnPendingStartListener(this);
		}

        // Screen-on and background transparency are set on the main thread, apart from the player
        // work queued below.
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView == null) {
                    return;
                }
                mVideoView.setKeepScreenOn(configure.keepScreenOn);
                //设置播放器背景透明或不透明
                mVideoView.setBackgroundTransparent(configure.isBackgroundTransparent);
            }
        });
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// An equal configuration is dropped, which in the off-main-thread mode also skips
				// listener registration.
				if (mConfigure != null && mConfigure.equals(configure)) {
					LogUtils.error6(TAG, "setVideoConfigure, equals old config, do nothing!");
					return;
				}

				// Replacing an existing configuration flags a reconfigure, which lets startPlay
				// restart playback while already playing.
				if (mConfigure != null) {
					mHasReConfigured = true;
				}
				mConfigure = configure;
                // Clears info from the previous video so events do not carry it until the next
                // onUpsFinished.
                mVideoInfo = null;


				mVideoView.setLooping(mConfigure.isLooping);
				if (mConfigure.forceOpenLocalStorage) {
					mVideoView.forceEnableLocalStorage();
				}

				if (!listenOnMainThread) {
					mVideoView.setOnPreparedListener(YoukuVideoPlayController.this);
					mVideoView.setOnCompletionListener(YoukuVideoPlayController.this);
					mVideoView.setOnErrorListener(YoukuVideoPlayController.this);
					mVideoView.setOnProgressUpateListener(YoukuVideoPlayController.this);
					mVideoView.setOnInfoListener(YoukuVideoPlayController.this);
					mVideoView.setOnSeekCompleteListener(YoukuVideoPlayController.this);
					mVideoView.setOnVideoSizeChangedListener(YoukuVideoPlayController.this);
					mVideoView.setUpsListener(YoukuVideoPlayController.this);
					mVideoView.setOnVideoFileSizeChangedListener(YoukuVideoPlayController.this);
					mVideoView.setOnStatisticsListener(YoukuVideoPlayController.this);
					mVideoView.setOnPendingStartListener(YoukuVideoPlayController.this);
				}

				//设置旋转角度
				mVideoView.setVideoRotation(mConfigure.videoRotation);
				// 设置缩放模式
				if (mConfigure.needCenterCrop) {
					mVideoView.setCenterCropped();
				} else {
					mVideoView.setAutoFitCenter();
				}

				// From here the configuration decides mute, overriding any earlier setMute value.
				mIsMute = mConfigure.isMuteWhenPlaying;
				// Without a video id: hide the view for the transparent effect, set the error
				// state and report error -1; no parameters reach the view.
				if (TextUtils.isEmpty(mConfigure.videoId)) {
					LogUtils.error6(TAG, "setConfigure, has not set VideoParams or videoId");
					if (mConfigure.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
						mVideoView.setVisibility(View.GONE);
					}
					setState(-1);
					if (mPlayerListener != null) {
						mPlayerListener.onError(-1, "Invalid videoId", null, false);
					}
					return;
				}

				String videoId = mConfigure.videoId;
				Bundle optionsMap = new Bundle();
				optionsMap.putString("appId", mAppId);
				optionsMap.putString("appVersion", mAppVersion);
				optionsMap.putString("businessId", mConfigure.businessId);

				Bundle videoParamsMap = new Bundle();
				// The id is known non-empty here, so it is always trimmed, e.g. " abc " becomes
				// "abc", before the prefix checks below.
				videoId = TextUtils.isEmpty(videoId) ? videoId : videoId.trim();
				videoParamsMap.putString("videoId", videoId);
				videoParamsMap.putBoolean("isInitMute", mIsMute);
				String ccode;
				// Business ids beginning with the default component name get one of two fixed
				// codes chosen by app id; others use the configured code. A ccode key in extraInfo
				// overrides either one below.
				if (!TextUtils.isEmpty(mConfigure.businessId) && mConfigure.businessId.startsWith("NBVideoPlayerComponent")) {
					if ("YOUR_APP_ID".equals(mAppId)) {
						ccode = "01010113";
					} else {
						ccode = "01010112";
					}
				} else {
					ccode = mConfigure.youkuCCode;
				}

				videoParamsMap.putString("ccode", ccode);
				// Ids starting with http, rtmp, artp or a slash are played as direct addresses:
				// the videoId entry is replaced by a fixed id and the trimmed address goes under
				// directlyUrl.
				if (videoId.startsWith("http") || videoId.startsWith("rtmp") || videoId.startsWith("/")
						|| videoId.startsWith("artp")) {
					videoParamsMap.putString("videoId", "XMTMyMDg3MjAyNA");
					videoParamsMap.putBoolean("isDirectly", true);
					videoParamsMap.putString("directlyUrl", videoId);
				}
				if (mConfigure.playMode != null && "live".equals(mConfigure.playMode)) {
					videoParamsMap.putBoolean("isLive", true);
				}
				// 播放最小缓冲时长，浮点数
				videoParamsMap.putFloat("minCache", mConfigure.minCacheTime);
				// 播放最大缓冲时长，浮点数
				videoParamsMap.putFloat("maxCache", mConfigure.maxCacheTime);
				// 是否循环播放，true为循环播放
				videoParamsMap.putBoolean("isLooping", mConfigure.isLooping);
				// Extra keys are read one after another; an exception is logged and stops the
				// rest, but entries already put stay and the bundles are still passed to the view
				// below.
				if (mConfigure.extraInfo != null) {
					try {
						JSONObject extraParams = mConfigure.extraInfo;
						String ptoken = extraParams.getString("ptoken");
						String stoken = extraParams.getString("stoken");
						String youkuCCode = extraParams.getString("ccode");
						if(extraParams.containsKey("definition")){//清晰度
							int definition = extraParams.getIntValue("definition");
							videoParamsMap.putInt("definition",definition);
						}
						int srcType = extraParams.getIntValue("srcType");
						if (!TextUtils.isEmpty(ptoken)) {
							videoParamsMap.putString("ptoken", ptoken);
						}
						if (!TextUtils.isEmpty(stoken)) {
							videoParamsMap.putString("stoken", stoken);
						}
						// A srcType of 1 also sends the trimmed id as showId.
						if (1 == srcType) {
							videoParamsMap.putString("showId", videoId);
						}
						if (!TextUtils.isEmpty(youkuCCode)) {
							LogUtils.warn4(TAG, "setVideoConfig, get ccode from extra, ccode=" + youkuCCode);
							videoParamsMap.putString("ccode", youkuCCode);
						}
						if (extraParams.containsKey("enableHWDecode")) {//设置是否硬解
							boolean enableHWDecode = extraParams.getBooleanValue("enableHWDecode");
							optionsMap.putBoolean("enableHWDecode",enableHWDecode);
						}
                        // 背景模糊时关闭硬解
                        if (mConfigure.isBackgroundBlur) {
                            // Background blur forces hardware decoding off, overriding an
                            // enableHWDecode key from the extras; without extraInfo this block
                            // never runs.
                            optionsMap.putBoolean("enableHWDecode",false);
                        }
						boolean isAuthrorized = extraParams.getBooleanValue("isAuthrorized");
						// needInfo is requested only when the extras mark the call authorized and
						// the app id equals the same constant used for the ccode choice above.
						if(isAuthrorized && "YOUR_APP_ID".equals(mAppId)){
							optionsMap.putBoolean("needInfo",true);
						}
						String upsUrl = extraParams.getString("upsUrl");
						if(!TextUtils.isEmpty(upsUrl)){
							optionsMap.putString("ups_domain",upsUrl);
						}
						String upsHost = extraParams.getString("upsHost");
						if(!TextUtils.isEmpty(upsHost)){
							optionsMap.putString("ups_host",upsHost);
						}
						String upsIP = extraParams.getString("upsIP");
						if(!TextUtils.isEmpty(upsIP)){
							optionsMap.putString("ups_ip",upsIP);
						}
						String pushReportString = extraParams.getString("reportString");
						if(!TextUtils.isEmpty(pushReportString) && mReportEvent!=null){
							mReportEvent.reportString = pushReportString;
						}
						String artpUrl = extraParams.getString("artpUrl");
						if(!TextUtils.isEmpty(artpUrl)){
							videoParamsMap.putString("artpUrl",artpUrl);
						}
						boolean enableSubtitle = extraParams.getBooleanValue("openTextMode");//是否开启文本模式
						optionsMap.putBoolean("enable_subtitle",enableSubtitle);
						// displayArea is in fractions of the view: x and y give the start, w and h
						// the extent, each extent at least 0.3, and the box must end within 1.0.
						JSONObject displayArea = extraParams.getJSONObject("displayArea");
						if(displayArea!=null){
							float startX = displayArea.getFloatValue("x");
							float startY = displayArea.getFloatValue("y");
							float endX = displayArea.getFloatValue("w");
							float endY = displayArea.getFloatValue("h");
							if ((startX >= 0.0) && (startX <= 1.0) &&
									(startY >= 0.0) && (startY <= 1.0) &&
									(endX >= 0.3) && (endX <= 1.0) &&
									(endY >= 0.3) && (endY <= 1.0) &&
									((startX + endX) <= 1.0) &&
									((startY + endY) <= 1.0)){
								// The view gets start and end corners, e.g. x 0.1, y 0.2, w 0.5, h
								// 0.6 gives (0.1, 0.2, 0.6, 0.8); a w of 0.2 or an x plus w of 1.1
								// is ignored.
								mVideoView.setUserRegion(startX,startY,(startX+endX),(startY+endY));
							}
						}
					} catch (Exception ex) {
						LogUtils.error7(TAG, ex);
					}
				}
				// Video params and then options reach the view only here, on the handler thread.
				mVideoView.setVideoParams(videoParamsMap, mConfigure.extraMap);
				mVideoView.setConfigParams(optionsMap);

				// The thumbnail is loaded from thumbUrl, not from the video id, and only when
				// videoId and businessId are both set.
				if (mConfigure.needThumbnail && !TextUtils.isEmpty(mConfigure.videoId) && !TextUtils.isEmpty(mConfigure.businessId)) {
					APImageDownLoadCallback cb = new APImageDownLoadCallback() {
						@Override
						public void onError(APImageDownloadRsp resp, Exception ex) {
							LogUtils.warn4(TAG, "loadVideoThumb error, resp=" + resp);
						}

						@Override
						public void onProcess(String arg0, int arg1) {
						}

						@Override
						public void onSucc(APImageDownloadRsp resp) {
							LogUtils.debug4(TAG, "loadVideoThumb success, resp=" + resp);
						}
					};
					getVideoService().loadVideoThumb(mConfigure.thumbUrl, mVideoView, null, cb, mConfigure.businessId);
				}
			}
		});

		// Base configure runs at once on the caller's thread, before the queued task applies the
		// configuration to the view.
		super.setVideoConfigure(configure);
	}

	@Override
	public boolean shouldContinuePlay() {
		return (mPlayerListener != null);
	}

	@Override
	public void startPlay() {
		startPlay(0);
	}

	// 暂停状态下恢复播放，否则从指定位置开始播放
	private void realStart(int msec) {
		// Paused playback resumes where it was and msec is ignored; otherwise the view starts from
		// msec.
		if (isPaused()) {
			LogUtils.debug4(TAG, "realStart from " + msec + " ms, call resume");
			postRunnable(new Runnable() {
				@Override
				public void run() {
					mVideoView.resume();
				}
			});
			super.startPlay();
		} else {
			LogUtils.debug4(TAG, "realStart from " + msec + " ms, call start(ms)");
			postRunnable(new Runnable() {
				@Override
				public void run() {
					if (mReportEvent != null) {
						mReportEvent.recordStartPlay();
					}
					mVideoView.start(msec);
				}
			});
			super.startPlay();
			// Runs on the caller's thread, not queued, so it can happen before the view's start
			// call executes.
			mVideoView.postBufferingStart();
		}
	}

	@Override
	public void startPlay(int msec) {
		LogUtils.debug4(TAG, "startPlay from " + msec + " ms");
		// The pending start is released first, on the caller's thread, whichever branch follows.
		mVideoView.proceedPendingStart();

		// 正在播放时，只有重新配置过才重新起播
		if (isPlaying()) {
			// While playing, a call restarts only once per reconfigure; clearing the flag makes a
			// second startPlay a no-op.
			if (mHasReConfigured) {
				mHasReConfigured = false;
				realStart(msec);
			}
			return;
		}

		realStart(msec);
	}

	@Override
	public void stopPlay(boolean callback) {
		LogUtils.debug4(TAG, "stopPlay, this=" + this);
		// The stop is queued behind earlier view calls, while super.stopPlay runs at once on the
		// caller's thread.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mVideoView.stop();
			}
		});
		super.stopPlay(callback);
		LogUtils.debug4(TAG, "stopPlay finished, this=" + this);
	}

	public Bitmap takeSnapshot() {
		if (mVideoView != null) {
			return mVideoView.takeSnapshot();
		}
		return null;
	}

	public void updateFitMode(String fitMode) {
		LogUtils.debug4(TAG, "updateFitMode, mode=" + fitMode);
		mVideoView.updateFitMode(fitMode);
	}

	public void updateQualityList(String qualityList) {
		mVideoView.updateQualityList(qualityList);
	}

	private void postRunnable(Runnable runnable) {
		// First use, or first use after releasePlayer, creates the thread and its handler; every
		// queued task then runs on that one thread in post order.
		if (mHandlerThread == null) {
			mHandlerThread = new HandlerThread("BeeVPlayer-YKController");
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
		}
		if (mHandler != null) {
			mHandler.post(runnable);
		}
	}

	private void runOnWorkThread(Runnable runnable) {
        // The scheduler service is looked up on each call, and its IO executor runs the task.
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
		executor.execute(runnable);
	}
}
