/*
 * Runs the bottom toolbar of a video player view, with a play/pause button, elapsed time, seek
 * bar, total duration, and mute and full-screen buttons. createPlugin builds it from the UI and
 * video configs, packs the starting state into a Bundle through setInitParams and adds it along
 * the bottom of the video container. When the layout inflates, viewInflated binds the views and
 * their listeners, initSeekBar routes those listeners to the player, and updateAllUI applies the
 * stored bundle. While mIsSeeking is true, progress pushed by the player is ignored so the dragged
 * position stays on screen. Each layout pass rescales button spacing to the toolbar width.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.TimeUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.YoukuVideoPlayController;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.base.LazyLoadView;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class StdToolbarPlugin extends BaseUIPlugin {
	private static final String TAG = "StdToolbarPlugin";
	protected ImageView ivPlayBtn;
	protected TextView tvTime;
	protected SeekBar sbProgress;
	protected TextView tvDuration;
	/**
	 * Set to true by onStartTrackingTouch through setIsSeeking, and only setIsSeeking writes it.
	 * While true, updateProgress returns at once, onProgressChanged drives the time label, and
	 * play-button clicks are dropped.
	 */
	protected volatile boolean mIsSeeking = false;
	/**
	 * mTimePos and mDuration share the player's time unit; createPlugin turns
	 * videoConfig.videoDuration into it by multiplying by 1000.
	 */
	protected long mTimePos;
	protected long mDuration;

	private String mSeekbarForeColor;
	/**
	 * While false, the seek bar's touch listener consumes every touch, so the bar cannot be
	 * dragged until setSeekbarEnabled(true) is called.
	 */
	private boolean mSeekbarEnabled = false;
	private boolean mIsFullScreen = false;

	private Drawable mBackgroundDrawable;
	/**
	 * Separates "never set" from "set to null": once set, a null drawable makes the container
	 * transparent, and an unset one leaves the layout's background alone.
	 */
	private boolean mBackgroundDrawableSet = false;

	private AUIconView ivMuteBtn;
	private AUIconView ivFullBtn;

	private View llControlBar;
	private View llRightControlBar;
	private View rlContainer;

	/**
	 * Starts at 0, so the first layout with a nonzero width always runs updateUI's spacing pass;
	 * later passes at the same width skip it.
	 */
	private int mLastWidth = 0;

	public StdToolbarPlugin(Context context) {
		super(context);
	}

	public StdToolbarPlugin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StdToolbarPlugin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A duration of 0 means the caller has none, and the config's value is used instead. The
	 * toolbar starts disabled, and its mute state matches isMuteWhenPlaying.
	 */
	public static StdToolbarPlugin createPlugin(Context context, BeeVideoPlayerView player, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout videoContainer, long duration) {
		StdToolbarPlugin stdToolbar = new StdToolbarPlugin(context);
		stdToolbar.setMute(videoConfig.isMuteWhenPlaying);
		stdToolbar.setEnabled(false);
		stdToolbar.setPlayer(player);
		if (videoConfig.extraInfo != null) {
			try {
				// Parse failures are only logged, and the auto-hide flag is left as it was.
				Boolean alwaysShow = JSONUtils.getBooleanValue(videoConfig.extraInfo, "alwaysShowBottomBar", false);
				LogUtils.warn4(TAG, "createPlugin, alwaysShow=" + alwaysShow);
				stdToolbar.setAutoHide(!alwaysShow);
			} catch (Exception e) {
				LogUtils.warn4(TAG, "createPlugin, parse extraInfo exception");
			}
		}

		// Example: videoConfig.videoDuration 15 gives a duration of 15000.
		if (duration == 0) {
			duration = videoConfig.videoDuration * 1000L;
		}

		LogUtils.debug4(TAG, "parseUIConfig, duration=" + duration);
		Bundle initParam = new Bundle();
		initParam.putLong("timePos", 0);
		initParam.putLong("duration", duration);
		initParam.putBoolean("isMute", videoConfig.isMuteWhenPlaying);
		// The control bar is shown only when both the control bar and the bottom toolbar are
		// requested.
		initParam.putBoolean("showControlBar", uiConfig.showControlBar && uiConfig.needBottomToolbar);
		initParam.putBoolean("showMute", uiConfig.showMuteBtn);
		initParam.putBoolean("showFullScreen", uiConfig.showFullScreenBtn);
		initParam.putBoolean("showPlayBtn", uiConfig.showPlayBtn);
		stdToolbar.setInitParams(initParam);

		if (uiConfig.useUserBackground) {
			stdToolbar.setToolbarBackground(uiConfig.bottomBackground);
		}
		stdToolbar.setSeekBarForeColor(uiConfig.seekbarForeColor);
		stdToolbar.setAutoHide(!uiConfig.alwaysShowBottomBar);

		// The toolbar is 60dp tall and full width, and it is pinned to the container's bottom
		// edge.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60));
		lp.gravity = Gravity.BOTTOM;
		videoContainer.addView(stdToolbar, lp);
		if (uiConfig.showBottomBarWhenStarted) {
			stdToolbar.showControl(!uiConfig.alwaysShowBottomBar, false);
		} else {
			stdToolbar.hideControl(false);
		}

		return stdToolbar;
	}

	/**
	 * Always called with this from viewInflated. It installs the seek, operation and visibility
	 * listeners that turn toolbar events into player calls.
	 */
	private void initSeekBar(StdToolbarPlugin stdToolbar) {
		stdToolbar.setSeekListener(new IPlayerPlugin.ISeekOperListener() {
			@Override
			public void onOperFinished(int progress, int max) {
				LogUtils.debug4(TAG, "SeekBar Operation, onOperFinished");
				if (mPlayer != null) {
					// The multiplication happens in long before the division. Example: duration
					// 60000, progress 25, max 100 gives 60000*25/100 = 15000.
					long seekPos = mPlayer.getDuration() * progress / max;
					LogUtils.debug4(TAG, "Call seek to position = " + seekPos);
					if (mPlayerListener != null) {
						mPlayerListener.onProgressUpdate(seekPos, mReportEvent.playDuration, mPlayer.getDuration());
					}
					mPlayer.mVideoController.seekTo(seekPos);
					// Youku player is not resumed when seeking close to the end
					if (!(mPlayer.mVideoController instanceof YoukuVideoPlayController)
							|| mPlayer.getDuration() - seekPos >= 800) {
						mPlayer.play();
					}
					// Controls are shown again with the normal auto-hide flag; onOperStart passes
					// false there instead, so the bar stays up for the whole drag.
					mPlayer.showOrHideAll("SeekBar-OperFinished", true, mAutoHide, false);
				}
			}

			@Override
			public void onOperFling(int progress, int max) {
			}

			@Override
			public void onOperStart() {
				LogUtils.debug4(TAG, "SeekBar Operation, onOperStart");
				if (mPlayer != null) {
					mPlayer.showOrHideAll("SeekBar-OperStart", true, false, false);
				}
			}
		});
		stdToolbar.setOperListener(new IPlayerPlugin.BaseOperListener() {
			@Override
			public void onFullScreen() {
				LogUtils.debug4(TAG, "SeekBar Operation, onFullScreen");
				if (mPlayer != null) {
					boolean fullScreen = mPlayer.isFullScreen();
					mPlayer.switchFullScreen(!fullScreen);
					// The toggle reads the player's current full-screen state, so repeated taps
					// alternate. Auto-hide applies only while playback continues.
					mPlayer.showOrHideAll("ToolBar-onFullScreen", true, mPlayer.isPlaying() && mAutoHide, true);
				}
			}

			@Override
			public void onMute(final boolean isMute) {
				LogUtils.debug4(TAG, "SeekBar Operation, onMute, mute=" + isMute);
				if (mPlayer != null) {
					// The player call and the listener report run in a posted UI-thread runnable.
					// The showOrHideAll call below is not inside that runnable.
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mPlayer.mVideoController.setMute(isMute);
							if (mPlayerListener != null) {
								mPlayerListener.playerToolbarAction("action_toolbar_mute", isMute);
							}
						}
					});
					mPlayer.showOrHideAll("ToolBar-onMute", true, mPlayer.isPlaying() && mAutoHide, true);
				}
			}

			@Override
			public void onPause() {
				LogUtils.debug4(TAG, "SeekBar Operation, onPause");
				if (mPlayer != null) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mPlayer.pause(BeeVideoPlayerView.PauseAction.ACTION_USER);
							if (mPlayerListener != null) {
								mPlayerListener.playerToolbarAction("action_toolbar_play", Boolean.FALSE);
							}
						}
					});
					// Auto-hide is passed as false when pausing, while onPlay passes mAutoHide.
					mPlayer.showOrHideAll("ToolBar-onPause", true, false, true);
				}
			}

			@Override
			public void onPlay() {
				LogUtils.debug4(TAG, "SeekBar Operation, onPlay");
				if (mPlayer != null) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mPlayer.play();
							if (mPlayerListener != null) {
								mPlayerListener.playerToolbarAction("action_toolbar_play", Boolean.TRUE);
							}
						}
					});
					mPlayer.showOrHideAll("ToolBar-onPlay", true, mAutoHide, true);
				}
			}
		});
		stdToolbar.setVisibleListener(new LazyLoadView.IVisibleListener() {
			@Override
			public void onShow(boolean show) {
				if (mPlayer != null) {
					if (mPlayerListener != null) {
						mPlayerListener.onControlsShow("std_tool_bar", show, null);
					}
					mPlayer.setControlsVisChanged(show, StdToolbarPlugin.this, "std_tool_bar");
					if (mPlayer != null) {
						PlayerEvent event = new PlayerEvent("beebus://ui/controls_vis_changed", "std_tool_bar", Boolean.valueOf(show));
						mPlayer.getEventBus().postEvent(event);
					}
				}
			}
		});
	}

	// ---------------------------- UI Updator ----------------------------
	private void updateAllUI(Bundle param) {
		// The background is applied even when param is null; the rest of the refresh needs the
		// bundle.
		LogUtils.debug4(TAG, "updateAllUI, bundle=" + param);
		if (mBackgroundDrawableSet) {
			if (mBackgroundDrawable == null) {
				rlContainer.setBackgroundColor(Color.argb(0, 0, 0, 0));
			} else {
				rlContainer.setBackgroundDrawable(mBackgroundDrawable);
			}
		}
		if (param == null) {
			return;
		}

		// The color is applied only to the progress layer, using SRC_IN. A bad color string or a
		// progress drawable of another type throws, and the error is only logged.
		if (!TextUtils.isEmpty(mSeekbarForeColor)) {
			try {
				int color = Color.parseColor(mSeekbarForeColor);
				LayerDrawable progressDrawable = (LayerDrawable) sbProgress.getProgressDrawable();
				ClipDrawable clipDrawable = (ClipDrawable)progressDrawable.findDrawableByLayerId(android.R.id.progress);
				clipDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			} catch (Throwable e) {
				LogUtils.error7(TAG, e);
			}
		}
		// Default visibility when a key is absent: control bar, mute and play are shown, and full
		// screen is hidden.
		if (param.getBoolean("showControlBar", true)) {
			llControlBar.setVisibility(View.VISIBLE);
			// The right-hand controls get a shadow background only while the control bar is
			// visible; otherwise they are transparent.
			llRightControlBar.setBackgroundResource(R.drawable.ic_stream_video_shadow);
		} else {
			llControlBar.setVisibility(View.GONE);
			llRightControlBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		if (param.getBoolean("showMute", true)) {
			ivMuteBtn.setVisibility(View.VISIBLE);
		} else {
			ivMuteBtn.setVisibility(View.GONE);
		}
		if (param.getBoolean("showFullScreen", false)) {
			ivFullBtn.setVisibility(View.VISIBLE);
		} else {
			ivFullBtn.setVisibility(View.GONE);
		}
		// Re-applies the full-screen icon for a state that may have been set before the views
		// existed.
		setFullScreen(mIsFullScreen);
		if (param.getBoolean("showPlayBtn", true)) {
			ivPlayBtn.setVisibility(View.VISIBLE);
		} else {
			ivPlayBtn.setVisibility(View.GONE);
		}
		updatePlayImg();
		updateMuteImg();
		// If a drag is in progress, updateProgress does nothing, but the three lines below still
		// set the labels and progress directly.
		updateProgress(mTimePos, mDuration, -1);

		tvDuration.setText(TimeUtils.formatDuration(mDuration));
		// The progress is a percentage of duration. Example: mTimePos 30000 of mDuration 60000
		// gives 50.
		sbProgress.setProgress((int)(mTimePos * 1.f / mDuration * 100));
		tvTime.setText(TimeUtils.formatDuration(mTimePos));
	}

	/**
	 * Shows the icon for the base class's isMute() state. Before inflation it does nothing;
	 * updateAllUI calls it again later.
	 */
	private void updateMuteImg() {
		if (ivMuteBtn == null) {
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (isMute()) {
					ivMuteBtn.setIconByName("iconfont_system_nosound");
				} else {
					ivMuteBtn.setIconByName("iconfont_notice");
				}
			}
		});
	}

	/**
	 * Picks the pause icon while playing and the play icon otherwise, so the button shows the
	 * action a tap will take.
	 */
	private void updatePlayImg() {
		if (ivPlayBtn == null) {
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (isPlaying()) {
					ivPlayBtn.setImageResource(R.drawable.ic_video_pause);
				} else {
					ivPlayBtn.setImageResource(R.drawable.ic_video_play);
				}
			}
		});
	}

	/**
	 * Does nothing until inflated or when the width is unchanged. Otherwise it interpolates
	 * margins and paddings between the 220dp and 360dp width bounds.
	 */
	private void updateUI(final int showWidth, final int showHeight) {
		String logStr = "updateUI, width=" + showWidth + ", height=" + showHeight;
		LogUtils.debug4(TAG, logStr);
		if (!mInflated) {
			LogUtils.error6(TAG, "updateUI, not inflated");
			return;
		}

		if (mLastWidth == showWidth) {
			LogUtils.error6(TAG, "updateUI, width not changed");
			return;
		}

		mLastWidth = showWidth;

		//计算各按钮间距和内边距
		int max_width = DensityUtil.dip2px(mContext, 360);
		int min_width = DensityUtil.dip2px(mContext, 220);
		int max_margin = DensityUtil.dip2px(mContext, 8);
		int min_margin = DensityUtil.dip2px(mContext, 2);
		int max_padding = DensityUtil.dip2px(mContext, 5);
		int min_padding = DensityUtil.dip2px(mContext, 1);

		LogUtils.debug4(TAG, "updateUI, maxWidth=" + max_width + ", minWidth=" + min_width);
		int currWidth;
		if(showWidth > max_width) {
			currWidth = max_width;
		} else if(showWidth < min_width) {
			currWidth = min_width;
		} else {
			currWidth = showWidth;
		}
		// Example at density 1: width 290 gives factor (290-220)/140 = 0.5, margin 2+6*0.5 = 5 and
		// padding 1+4*0.5 = 3. A width of 400 is clamped to 360, giving margin 8 and padding 5.
		// The int casts truncate.
		float factor = (currWidth -  min_width) * 1.0f / (max_width - min_width);
		int margin_value = (int) (min_margin + (max_margin - min_margin) * factor);
		int padding_value = (int) (min_padding + (max_padding - min_padding) * factor);
		LogUtils.debug4(TAG, "updateUI, margin_value=" + margin_value + ", padding_value=" + padding_value);

		//设置外间距
		LinearLayout.LayoutParams ivMuteBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivMuteBtnParams.setMargins(margin_value, 0, 0, 0);
		ivMuteBtn.setLayoutParams(ivMuteBtnParams);

		LinearLayout.LayoutParams ivFullBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivFullBtnParams.setMargins(0, 0, margin_value, 0);
		ivFullBtn.setLayoutParams(ivFullBtnParams);

		LinearLayout.LayoutParams ivPlayBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivPlayBtnParams.setMargins(margin_value, 0, margin_value, 0);
		ivPlayBtn.setLayoutParams(ivPlayBtnParams);

		//设置内边距
		ivMuteBtn.setPadding(padding_value, padding_value, padding_value, padding_value);
		ivFullBtn.setPadding(padding_value, padding_value, padding_value, padding_value);
		ivPlayBtn.setPadding(padding_value, padding_value, padding_value, padding_value);

		// Edge padding is added only where no button sits at that edge: on the left when play is
		// gone, and on the right when both mute and full screen are gone.
		setPadding(
				ivPlayBtn.getVisibility() != View.GONE ? 0 : padding_value, 0,
				(ivMuteBtn.getVisibility() != View.GONE || ivFullBtn.getVisibility() != View.GONE) ? 0 : padding_value,
				0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_player_toolbar;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LogUtils.debug4(TAG, "onLayout, changed=" + changed);
		super.onLayout(changed, l, t, r, b);
		updateUI(getWidth(), getHeight());
	}

	@Override
	protected void viewInflated(Context context, final View rootView) {
		LogUtils.warn4(TAG, "viewInflated");

		ivPlayBtn = (ImageView) rootView.findViewById(R.id.iv_bottom_play_btn);
		tvTime = (TextView) rootView.findViewById(R.id.tv_video_played_time);
		sbProgress = (SeekBar) rootView.findViewById(R.id.sb_progress_control);
		tvDuration = (TextView) rootView.findViewById(R.id.tv_video_duration);
		ivMuteBtn = (AUIconView) rootView.findViewById(R.id.iv_bottom_mute_btn);
		ivFullBtn = (AUIconView) rootView.findViewById(R.id.iv_full_screen_btn);
		llControlBar = rootView.findViewById(R.id.ll_control_bar);
		llRightControlBar = rootView.findViewById(R.id.ll_right_controller);
		rlContainer = rootView.findViewById(R.id.rl_container);

		ivPlayBtn.setOnClickListener(new View.OnClickListener() {
			// Each control has its own DoubleTapCheck, so a quick tap on one button does not block
			// another. A click is dropped when the check fails.
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();

			@Override
			public void onClick(View v) {
				if (!doubleTap.checkNotDoubleTap()) {
					return;
				}
				if (mIsSeeking) {
					return;
				}

				if (mOperListener != null) {
					if (isPlaying()) {
						mOperListener.onPause();
					} else {
						mOperListener.onPlay();
					}
				}
			}
		});
		ivMuteBtn.setOnClickListener(new View.OnClickListener() {
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();

			@Override
			public void onClick(View v) {
				if (!doubleTap.checkNotDoubleTap()) {
					return;
				}
				// Local mute state flips first, which also updates the icon, and the listener then
				// receives the new value.
				setMute(!isMute());
				if (mOperListener != null) {
					mOperListener.onMute(isMute());
				}
			}
		});
		ivFullBtn.setOnClickListener(new View.OnClickListener() {
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();

			@Override
			public void onClick(View v) {
				if (!doubleTap.checkNotDoubleTap()) {
					return;
				}
				if (mOperListener != null) {
					mOperListener.onFullScreen();
				}
			}
		});
		sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				// Only drags move the time label; progress set by updateProgress while not seeking
				// is ignored here.
				if (mIsSeeking) {
					if (mSeekListener != null) {
						mSeekListener.onOperFling(progress, seekbar.getMax());
					}

					// A non-positive duration is replaced by 100 and written back to the field.
					// Example: progress 40 of max 100 with duration 60000 gives mTimePos 24000.
					mDuration = mDuration > 0 ? mDuration : 100;
					mTimePos = (long) (progress * 1.0f / seekbar.getMax() * mDuration);
					tvTime.setText(TimeUtils.formatDuration(mTimePos));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				setIsSeeking(true);
				if (mSeekListener != null) {
					mSeekListener.onOperStart();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// The stop event is debounced like the buttons. mIsSeeking is not cleared here;
				// that is left to setIsSeeking callers.
				if (!doubleTap.checkNotDoubleTap()) {
					return;
				}
				if (mSeekListener != null) {
					mSeekListener.onOperFinished(seekbar.getProgress(), seekbar.getMax());
				}
			}
		});
		sbProgress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the SeekBar never gets the drag while
				// seeking is disabled.
				return !mSeekbarEnabled;
			}
		});

		initSeekBar(this);
		updateAllUI(mBundle);
	}

	@Override
	public void setIsSeeking(boolean isSeeking) {
		mIsSeeking = isSeeking;
	}

	@Override
	public void setMute(boolean isMute) {
		super.setMute(isMute);
		updateMuteImg();
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		super.setPlaying(isPlaying);
		updatePlayImg();
	}

	public void setFullScreen(final boolean isFullScreen) {
		// The flag is stored even before inflation so that updateAllUI can apply it later; the
		// icon itself changes on the UI thread.
		mIsFullScreen = isFullScreen;
		if (ivFullBtn == null) {
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (isFullScreen) {
					ivFullBtn.setIconByName("iconfont_system_suoxiao");
				} else {
					ivFullBtn.setIconByName("iconfont_system_fangda");
				}
			}
		});
	}

	@Override
	public void setInitParams(Bundle bundle) {
		super.setInitParams(bundle);
		mTimePos = bundle.getLong("timePos", 0);
		mDuration = bundle.getLong("duration",  100);
		setMute(bundle.getBoolean("isMute", false));
		setFullScreen(bundle.getBoolean("isFullScreen", false));
	}

	@Override
	public void updateProgress(long timePos, long duration, int playedPer) {
		updateProgress(timePos, timePos, duration, playedPer);
	}

	@Override
	public void updateProgress(long timePos, long realTimePos, long duration, int playedPer) {
		if (mIsSeeking) {
			return;
		}
		// A negative position is clamped to 0, and a non-positive duration keeps the previous one.
		mTimePos = (timePos > 0 ? timePos : 0);
		mDuration = (duration > 0 ? duration : mDuration);
		if (sbProgress != null && tvTime != null) {
			// The runnable reads mTimePos and mDuration when it runs, not when it is posted, so it
			// shows the latest values.
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					sbProgress.setProgress((int) (mTimePos * 1.f / mDuration * 100));
					tvTime.setText(TimeUtils.formatDuration(mTimePos));
					tvDuration.setText(TimeUtils.formatDuration(mDuration));
				}
			});
		}
	}

	public void setSeekBarForeColor(String color) {
		mSeekbarForeColor = color;
	}

	public void setToolbarBackground(Drawable drawable){
		// Takes effect on the next updateAllUI; passing null makes the container transparent
		// instead of leaving the layout's own background.
		mBackgroundDrawable = drawable;
		mBackgroundDrawableSet = true;
	}

	public void setSeekbarEnabled(boolean enabled) {
		// Only affects later touches, through the touch listener set in viewInflated.
		mSeekbarEnabled = enabled;
	}
}
