/*
 * Overlays watermarks on a video player, driven by messages from the player's event bus.
 * onPlayerSet subscribes to four message types, and consumeEvent routes each one to its handler.
 * When video info arrives, constructWaterMarks sorts the server's watermark list into two kinds of
 * text entries and into picture entries keyed by display mode. It queues the picture downloads on
 * an IO executor and picks the active picture for the current screen mode. Playback start decides
 * whether the client draws watermarks at all, position updates switch each watermark on or off by
 * its time windows, and screen-mode changes swap the active picture.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.alipay.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.Watermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class WaterMarkPlugin extends BaseUIPlugin {

	private static final String TAG = "WaterMarkPlugin";

	/**
	 * Static, so it is shared by every instance and set again by each constructor. It stays null
	 * if no external cache directory was ever found, and then picture registration and downloads
	 * stop early.
	 */
	private static String WATERMARK_DIR;

	private WaterMarkView mWaterMarkView; // 在视图里面的水印
	/**
	 * Applied once to the first display window of each HLS picture watermark, scaling its size and
	 * position; for example, a width of 200 becomes 70.
	 */
	private float mLiveSmallScale = 0.35f;
	private SdkVideoInfo mVideoInfo;

	private boolean mHasLogoInStream; // 码流内是否携带了水印，true则客户端代码内不做拼接
	/**
	 * Decided in onRealVideoStart; watermarkShowControl draws pictures only when this is true or
	 * the entry has rsType 2.
	 */
	private boolean mShouldShowWaterMark;
	/**
	 * These three flags record what is on screen, so the view gets a show or hide call only when a
	 * window is entered or left, not on every position update.
	 */
	private boolean mIsPicWaterMarkShown = false;
	private boolean mIsYoukuNumberShown = false;
	private boolean mIsLicenseNumberShown = false;
	/**
	 * Set once the built-in default watermark is drawn, so that screen-mode changes redraw it at
	 * the size for the new mode.
	 */
	private boolean mShowDefaultWaterMark;
	private String mWaterMarkPath; // 水印文件路径

	private Watermark mPicWaterMark; // 当前播放图片水印model
	/**
	 * Identity-based, so a given Watermark object is scaled only once even if constructWaterMarks
	 * sees it again.
	 */
	private final Set<Watermark> mScaledWaterMarks = Collections.newSetFromMap(new IdentityHashMap<Watermark, Boolean>()); // 已按直播比例缩放的水印
	private Watermark mYoukuNumWaterMark;
	private Watermark mLicenseWaterMark;

	/**
	 * One picture and local file path per display mode, filled by constructWaterMarks;
	 * mPicWaterMark and mWaterMarkPath point at the pair in use.
	 */
	private Watermark mAllShowWaterMark;
	private String mAllShowWaterMarkPath;
	private Watermark mSmallWindowWaterMark;
	private String mSmallWindowPath;
	private Watermark mHorizontalFullWaterMark;
	private String mHorizontalFullPath;
	private Watermark mVerticalFullWaterMark;
	private String mVerticalFullPath;
	
	/**
	 * Set when a download is queued; the download task sets the downloaded flag from its IO thread
	 * once the file is on disk.
	 */
	boolean mIsFileDownLoading = false;
	boolean misFileDownloaded = false;
	/**
	 * Lets the default ID and license text be hidden exactly once after the first five seconds.
	 */
	boolean mHasShowDefaultYoukuNumberAndLicenseNum = false; // 是否显示了优酷ID和版权号
	

	/**
	 * Values 1 and 2 also serve as displayMode case labels in constructWaterMarks; there,
	 * small-window entries use displayMode 3 and entries shown in every mode use 0.
	 */
	public static class ScreenMode {
		public static final int MODE_SMALL = 0;
		public static final int MODE_FULL_SCREEN = 1;
		public static final int MODE_FULL_SCREEN_VERTICAL = 2;
	}

	/**
	 * Adds the new plugin to the given container with wrap-content size and returns it.
	 */
	public static WaterMarkPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout container) {
		WaterMarkPlugin waterMarkPlugin = new WaterMarkPlugin(context);
		container.addView(waterMarkPlugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		return waterMarkPlugin;
	}

	public WaterMarkPlugin(Context context) {
		super(context);
		initRootDir(context);
	}

	public WaterMarkPlugin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRootDir(context);
	}

	public WaterMarkPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initRootDir(context);
	}

	/**
	 * Builds "<external cache>/alipay/pictures/". Any Throwable is swallowed, such as the null
	 * that getExternalCacheDir returns when storage is unavailable, and the directory then keeps
	 * its previous value.
	 */
	private void initRootDir(Context context) {
		try {
			String rootDir = context.getExternalCacheDir().getPath() + "/alipay/";
			WATERMARK_DIR = rootDir + "pictures/";
		} catch (Throwable e) {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_player_watermark_container;
	}

	@Override
	protected void viewInflated(Context context, View viewInflated) {
		// The handlers below check this view for null before they use it.
		mWaterMarkView = viewInflated.findViewById(R.id.rl_watermark);
	}

	@Override
	protected void onPlayerSet() {
		// These are exactly the four types that consumeEvent dispatches on.
		List<String> msgList = new ArrayList<String>();
		msgList.add("beebus://playerinfo/get_video_info_success");
		msgList.add("beebus://playerinfo/real_video_start");
		msgList.add("beebus://playerinfo/current_position_update");
		msgList.add("beebus://ui/screen_mode_changed");
		mPlayer.getEventBus().addListener(msgList, this);
	}

	@Override
	public boolean consumeEvent(PlayerEvent event) {
		LogUtils.debug4(TAG, "consumeEvent, event=" + event);

		if ("beebus://playerinfo/get_video_info_success".equals(event.type)) {
			onGetVideoInfoSuccess((SdkVideoInfo) event.data);
		} else if ("beebus://playerinfo/real_video_start".equals(event.type)) {
			onRealVideoStart((SdkVideoInfo) event.data);
		} else if ("beebus://playerinfo/current_position_update".equals(event.type)) {
			onCurrentPositionUpdate(event);
		} else if ("beebus://ui/screen_mode_changed".equals(event.type)) {
			onScreenModeChange();
		}

		return super.consumeEvent(event);
	}

	public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
		// Kept so that onScreenModeChange can redraw the default watermark later.
		mVideoInfo = videoInfo;
		if (null == mVideoInfo) {
			return;
		}
		if (mVideoInfo.getVideoInfo() != null) {
			// 构建多种模式水印
			constructWaterMarks(videoInfo, mVideoInfo.getVideoInfo().getWatermarks());
		}
	}

	public void onRealVideoStart(SdkVideoInfo videoInfo) {
		if (null == videoInfo || mWaterMarkView == null) {
			return;
		}

		// Builds again only when no active picture exists yet; any HLS entry already scaled is
		// skipped by the identity set.
		if (mPicWaterMark == null && videoInfo.getVideoInfo() != null) {
			// 构建多种模式水印
			constructWaterMarks(videoInfo, videoInfo.getVideoInfo().getWatermarks());
		}
		
		// An empty logo or the value "none" means the stream has no watermark of its own. Any
		// other value makes the position and screen-mode handlers return at once.
		mHasLogoInStream = false;
		if(videoInfo.getCurrentBitStream() != null){
			String logoUrl = videoInfo.getCurrentBitStream().getLogo();
			if(!TextUtils.isEmpty(logoUrl)){
				if("none".equals(logoUrl)){
					mHasLogoInStream = false;
				}else{
					mHasLogoInStream = true;
				}
			}
		}

		// 下载播放且码流内无水印时需要显示水印
		boolean isDownloadPlayShowWaterMark = videoInfo.isDownloading() && !mHasLogoInStream;
		Logger.d(TAG, "isDownloadPlayShowWaterMark=" + isDownloadPlayShowWaterMark);

		// For example, an online non-HLS stream without a logo that is not playing cache quality
		// gives true. A stream with a logo that is neither downloading nor HLS gives false. HLS
		// with any picture entry gives true even when a logo is present.
		mShouldShowWaterMark = isDownloadPlayShowWaterMark || (!mHasLogoInStream && !videoInfo.isPlayingCacheQuality())
				|| (videoInfo.isHLS() && (mSmallWindowWaterMark != null || mHorizontalFullWaterMark != null || mVerticalFullWaterMark != null || mPicWaterMark != null));
		LogUtils.warn4(TAG, "onRealVideoStart, mShouldShowWaterMark=" + mShouldShowWaterMark);

		// Picture entries take the timed path, drawn only inside their time windows. Without them,
		// the built-in default watermark is shown or everything is hidden.
		if (mSmallWindowWaterMark != null || mHorizontalFullWaterMark != null || mVerticalFullWaterMark != null || mPicWaterMark != null) {// 根据多种型号水印显示水印
			watermarkShowControl(videoInfo, mPlayer.getCurrentPosition(), false);
		} else {
			if (mShouldShowWaterMark) { // 显示本地默认水印
				mWaterMarkView.show();
				Logger.d(TAG, "showDefaultWaterMark");
				// The default watermark uses its small layout whenever the player is not full
				// screen.
				boolean smallModel = !mPlayer.isFullScreen();
				mShowDefaultWaterMark = true;
				mWaterMarkView.showDefaultWaterMark(videoInfo.isExclusive(), smallModel);
			} else {
				mWaterMarkView.show();
				Logger.d(TAG, "hideWaterMark");
				mWaterMarkView.hideWaterMark();
			}
		}
	}
	
	/**
	 * Returns early when the stream carries its own logo, the view is missing or the event has no
	 * video info.
	 */
	public void onCurrentPositionUpdate(PlayerEvent playerEvent) {
		if(mHasLogoInStream){
			return;
		}
		
		if (mWaterMarkView == null) {
			return;
		}

		SdkVideoInfo videoInfo = (SdkVideoInfo) playerEvent.data;
		if(null == videoInfo) {
			return;
		}
		
		// The message holds the position in milliseconds as a decimal string; a non-numeric value
		// would throw NumberFormatException here.
		int currentPosition = Integer.parseInt(playerEvent.message);
		
        // Only when the server sent neither text watermark: the built-in ID and license text is
        // shown on every update under 5000 ms, e.g. at 4800. The flag then hides it once at the
        // first update past that, e.g. at 5200.
        if (mLicenseWaterMark == null && mYoukuNumWaterMark == null) {
        	if (currentPosition < 5000){// 前5秒显示优酷播主ID + 字样+ 版权号
        		mWaterMarkView.show();
        		Logger.d(TAG, "showDefaultYoukuNumAndLicenseNum");
        		mWaterMarkView.showDefaultYoukuNumAndLicenseNum(videoInfo);
        		mHasShowDefaultYoukuNumberAndLicenseNum = true;
        	} else {
        		if (mHasShowDefaultYoukuNumberAndLicenseNum){
        			mHasShowDefaultYoukuNumberAndLicenseNum = false;
        			Logger.d(TAG, "hideDefaultYoukuNumAndLicenseNum");
        			mWaterMarkView.hideDefaultYoukuNumAndLicenseNum();
        		}
        	}
        }
		
		// 根据多种型号水印显示水印
		watermarkShowControl(videoInfo, currentPosition, false);
		// 优酷ID显示控制
		youkuNumberShowControl(currentPosition);
		// 优酷版权号显示控制
		licenseNumberShowControl(currentPosition);
	}

	public void onScreenModeChange() {
		if(mHasLogoInStream){
			return;
		}
		
		if (mWaterMarkView == null) {
			return;
		}
		// Direction 0 means horizontal full screen and 1 vertical; any other direction, or not
		// being full screen, counts as small.
		int newMode = ScreenMode.MODE_SMALL;
		if (mPlayer.isFullScreen()) {
			int screenDirection = mPlayer.getScreenDirection();
			if (screenDirection == 0) {
				newMode = ScreenMode.MODE_FULL_SCREEN;
			} else if (screenDirection == 1) {
				newMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
			}else {
				newMode = ScreenMode.MODE_SMALL;
			}
		} else {
			newMode = ScreenMode.MODE_SMALL;// 小屏
		}
		
		// A picture shown in every mode needs no swap, only a redraw at the new size.
		if(mPicWaterMark != null && mPicWaterMark.displayMode == 0) {
			// 显示所有模式下，不需额外隐藏，直接改变位置
			Logger.d(TAG, "onScreenModeChange, OnlineWaterMarkInfo.DISPLAY_MODE_ALL");
			changeScreenModeForWatermark(mPlayer.isFullScreen()); // 显示下水印
			return;
		}

		// Nothing changes while the view is hidden. Otherwise the old picture is hidden if its
		// displayMode belongs to another mode, then the new mode's picture becomes active.
		if (mWaterMarkView.isShowing()) {
			switch (newMode) {
			case ScreenMode.MODE_SMALL:
				if (mPicWaterMark != null) {
					if (mPicWaterMark.displayMode == 1 || mPicWaterMark.displayMode == 2) {
						Logger.d(TAG, "screenModeChange to MODE_SMALL, hide fullscreen_horizontal or fullscreen_horizontal watermark");
						mWaterMarkView.hideWaterMark();
					}
				}
				// May become null when the server sent no small-window entry;
				// changeScreenModeForWatermark then draws nothing.
				mPicWaterMark = mSmallWindowWaterMark;
				mWaterMarkPath = mSmallWindowPath;
				if (mShowDefaultWaterMark) {
					if (mVideoInfo != null) {
						mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), true);
					}
				}
				
				break;
			case ScreenMode.MODE_FULL_SCREEN:
				if (mPicWaterMark != null) {
					if (mPicWaterMark.displayMode == 3 || mPicWaterMark.displayMode == 2) {
						Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN, hide small or fullscreen_vertical watermark");
						mWaterMarkView.hideWaterMark();
					}
				}
				mPicWaterMark = mHorizontalFullWaterMark;
				mWaterMarkPath = mHorizontalFullPath;
				if (mShowDefaultWaterMark) {
					if (mVideoInfo != null) {
						mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), false);
					}
				}
				
				break;
			case ScreenMode.MODE_FULL_SCREEN_VERTICAL:
				if (mPicWaterMark != null) {
					if (mPicWaterMark.displayMode == 3 || mPicWaterMark.displayMode == 1) {
						Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN_VERTICAL, hide small or fullscreen_horizontal watermark");
						mWaterMarkView.hideWaterMark();
					}
				}
				mPicWaterMark = mVerticalFullWaterMark;
				mWaterMarkPath = mVerticalFullPath;
				if (mShowDefaultWaterMark) {
					if (mVideoInfo != null) {
						mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), false);
					}
				}
				
				break;
			}
			// Redraws the newly chosen picture at the current position, or hides it if the
			// position is outside its windows.
			changeScreenModeForWatermark(mPlayer.isFullScreen()); // 显示下水印
		}
	}

	/**
	 * 显示水印控制
	 * @param currentPosition 当前进度
	 * @param isForceShow 是否强制进行显示
	 */
	private void watermarkShowControl(SdkVideoInfo videoInfo, long currentPosition, boolean isForceShow) {
		// Does nothing until a picture is active. isForceShow redraws even when the flag says the
		// picture is already visible; every call shown here passes false.
		if (null == videoInfo || mWaterMarkView == null) {
			return;
		}
		if (mPicWaterMark == null) {
			return;
		}

		if (mShouldShowWaterMark || mPicWaterMark.rsType == 2) {
			mWaterMarkView.show();
			DisplayDTOS displayDTOS = null;
			if (mPicWaterMark != null) {
				// The position is cast to int, which holds milliseconds for about 24 days.
				displayDTOS = getDisplayDTOS(mPicWaterMark.displayDTOS, (int) currentPosition);
			}
			if (displayDTOS != null && (!mIsPicWaterMarkShown || isForceShow)) {
				mIsPicWaterMarkShown = true;
				mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.rsUrl, displayDTOS.posX, displayDTOS.posY, displayDTOS.width, displayDTOS.height, mPlayer.isFullScreen());
				Logger.d(TAG, "showWaterMark in window");
			}
			if (displayDTOS == null && mIsPicWaterMarkShown) {
				Logger.d(TAG, "hide watermark. currentPosition=" + currentPosition);
				mIsPicWaterMarkShown = false;
				mWaterMarkView.hideWaterMark();
			}
		}
	}

	/**
	 * Same enter/leave pattern as for pictures, but the ID text needs only a position, not a size.
	 */
	private void youkuNumberShowControl(int currentPosition) {
		if (mYoukuNumWaterMark != null && mWaterMarkView != null) {
			DisplayDTOS displayDTOS = getDisplayDTOS(mYoukuNumWaterMark.displayDTOS, currentPosition);
			if (displayDTOS != null && !mIsYoukuNumberShown) {
				mIsYoukuNumberShown = true;
				mWaterMarkView.showYoukuNum(mYoukuNumWaterMark, displayDTOS.posX, displayDTOS.posY);
				Logger.d(TAG, "showYoukuNum!");
			}
			if (displayDTOS == null && mIsYoukuNumberShown) {
				mIsYoukuNumberShown = false;
				mWaterMarkView.hideYoukuNum();
				Logger.d(TAG, "hideYoukuNum!");
			}
		}
	}

	/**
	 * Mirror of the ID control, applied to the license text.
	 */
	private void licenseNumberShowControl(int currentPosition) {
		if (mLicenseWaterMark != null && mWaterMarkView != null) {
			DisplayDTOS displayDTOS = getDisplayDTOS(mLicenseWaterMark.displayDTOS, currentPosition);
			if (displayDTOS != null && !mIsLicenseNumberShown) {
				mIsLicenseNumberShown = true;
				mWaterMarkView.showLicenseNum(mLicenseWaterMark, displayDTOS.posX, displayDTOS.posY);
				Logger.d(TAG, "showLicenseNum");
			}
			if (displayDTOS == null && mIsLicenseNumberShown) {
				mIsLicenseNumberShown = false;
				mWaterMarkView.hideLicenseNum();
				Logger.d(TAG, "hideLicenseNum");
			}
		}
	}

	/**
	 * 构造水印显示规则
	 * @param videoInfo 
	 * @param watermarks
	 */
	private void constructWaterMarks(SdkVideoInfo videoInfo, Watermark[] watermarks) {
		// A null array leaves every field unchanged.
		if (null == watermarks) {
			return;
		}
		for (int i = 0; i < watermarks.length; i++) {
			Watermark watermark = watermarks[i];
			// Text entries: type 2 is the ID text and type 3 the license text. A later entry of
			// the same type replaces an earlier one.
			if (watermark.rsType == 1 && !TextUtils.isEmpty(watermark.text)) {
				// 文字水印
				if (watermark.type == 2) {
					mYoukuNumWaterMark = watermark;
				}
				if (watermark.type == 3) {
					mLicenseWaterMark = watermark;
				}
			}
			
			String watermarkPath;
			String rsUrl = watermark.rsUrl;
			if (watermark.rsType != 1 && !TextUtils.isEmpty(rsUrl)) {
				// 非文字水印，做图片下载和控制
				String fileName = rsUrl.substring(watermark.rsUrl.lastIndexOf("/") + 1);
				if(!fileName.contains(".")){
					fileName += ".png";
				}
				// add returns false for an object already scaled, so repeat calls do not shrink it
				// again. Only window 0 is scaled: posX 100 becomes 35.
				if(videoInfo.isHLS() && mScaledWaterMarks.add(watermark)){
					// 直播链接，按比例缩小水印尺寸和位置
					watermark.displayDTOS[0].width *= mLiveSmallScale;
					watermark.displayDTOS[0].height *= mLiveSmallScale;
					watermark.displayDTOS[0].posX *= mLiveSmallScale;
					watermark.displayDTOS[0].posY *= mLiveSmallScale;
				}
				
				// This returns from the whole method, so the mode selection below is skipped as
				// well.
				if(TextUtils.isEmpty(WATERMARK_DIR)){
					return;
				}
				
				watermarkPath = WATERMARK_DIR + "/" + fileName;
				mIsFileDownLoading = true;
				downloadWatermarkPic(watermark.rsUrl, watermarkPath);
				// Display modes: 3 is small window, 1 horizontal full, 2 vertical full and 0 every
				// mode. Other values are downloaded but not registered.
				switch (watermark.displayMode) { // 显示模式
				case 3:
					mSmallWindowWaterMark = watermark;
					mSmallWindowPath = watermarkPath;
					break;
				case ScreenMode.MODE_FULL_SCREEN:
					mHorizontalFullWaterMark = watermark;
					mHorizontalFullPath = watermarkPath;
					break;
				case ScreenMode.MODE_FULL_SCREEN_VERTICAL:
					mVerticalFullWaterMark = watermark;
					mVerticalFullPath = watermarkPath;
					break;
				case 0:
					mAllShowWaterMark = watermark;
					mAllShowWaterMarkPath = watermarkPath;
					break;
				}
			}
		}
		Logger.d(TAG, "constructWaterMarks!");
		
		// Same mode rule as onScreenModeChange, except that an unknown direction keeps the small
		// mode.
		int newMode = ScreenMode.MODE_SMALL;
		if (mPlayer.isFullScreen()) {
			int screenDirection = mPlayer.getScreenDirection();
			if (screenDirection == 0) {
				newMode = ScreenMode.MODE_FULL_SCREEN;
			} else if (screenDirection == 1) {
				newMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
			}
		} else {
			newMode = ScreenMode.MODE_SMALL;// 小屏
		}
		
		// The pointer is changed only when the mode has an entry, so an earlier choice survives
		// otherwise.
		switch (newMode) {
			case ScreenMode.MODE_SMALL:
				if (mSmallWindowWaterMark != null) {
					mPicWaterMark = mSmallWindowWaterMark;
					mWaterMarkPath = mSmallWindowPath;
				}
				break;
			case ScreenMode.MODE_FULL_SCREEN:
				if (mHorizontalFullWaterMark != null) {
					mPicWaterMark = mHorizontalFullWaterMark;
					mWaterMarkPath = mHorizontalFullPath;
				}
				break;
			case ScreenMode.MODE_FULL_SCREEN_VERTICAL:
				if (mVerticalFullWaterMark != null) {
					mPicWaterMark = mVerticalFullWaterMark;
					mWaterMarkPath = mVerticalFullPath;
				}
				break;
		}

		// An every-mode picture overrides whatever was chosen for the current mode.
		if (mAllShowWaterMark != null) {
			mPicWaterMark = mAllShowWaterMark;
			mWaterMarkPath = mAllShowWaterMarkPath;
		}
	}

	/**
	 * @param url 地址
	 * @param filePath 存储位置
	 */
	private void downloadWatermarkPic(final String url, final String filePath) {
		// The fetch runs on the IO executor from TaskScheduleService, so this method returns
		// before the file exists.
		if(TextUtils.isEmpty(WATERMARK_DIR)){
			return;
		}
		TaskScheduleService localTaskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		localTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
			@Override
			public void run() {
				File dir = new File(WATERMARK_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				// A file already at the path counts as downloaded, and the fetch below is skipped.
				File waterMarkFile = new File(filePath);
                if (waterMarkFile.exists()) {
                	mIsFileDownLoading = false;
                    misFileDownloaded = true;
                }
                
				File direct = new File(WATERMARK_DIR);
				if (!direct.exists()) {
					if (direct.mkdir()) {
						Logger.d("create font dir success!");
					}
				} else {
					Logger.d("font folder is exist.");
				}

				File dfile = new File(filePath);

				OutputStream out = null;
				InputStream in = null;
				HttpURLConnection conn = null;
				try {
					if (dfile.exists()) {
						Logger.d("default file is exist!");
					} else {
						dfile.createNewFile();
						Logger.d("create font file success!");
						// The response stream is obtained through AOPHelper from this connection.
						conn = (HttpURLConnection) (new URL(url).openConnection());
						in = AOPHelper.getInputStream(conn);
						out = new FileOutputStream(dfile);
						// Copies in 4 KB chunks until read returns -1, the end of the stream.
						byte[] bytes = new byte[4096];
						int count;
						while ((count = in.read(bytes)) != -1) {
							out.write(bytes, 0, count);
						}
						
						misFileDownloaded = true;
						Logger.d("download watermark pic file success! filePath=" + filePath);
					}
				} catch (IOException e) {
					Logger.e("Downloading watermark file failed exception!!");
				} catch (Throwable e) {
					Logger.e(TAG, e);
				} finally {
                    // Closes the output, then the input, then disconnects; each step is skipped
                    // when its object was never created.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        Logger.e("Downloading watermark file failed!!");
                    } catch (Throwable e) {
                        Logger.e(TAG, e);
                    }
                }
			}
		});
	}


	/**
	 * Returns the window that holds the given time, or null for a null array or no match. A window
	 * with duration 0 is open-ended from its start and is returned at once. Other windows are
	 * inclusive [start, start+duration], and a later match replaces an earlier one. For example,
	 * with {0,3000} and {2000,0}, time 1000 gives the first window and 2500 the second.
	 */
	private DisplayDTOS getDisplayDTOS(DisplayDTOS[] displays, int watermarkTime) {
		DisplayDTOS target = null;
		if (null != displays) {
			for (int i = 0; i < displays.length; i++) {
				int start = displays[i].start;
				if (watermarkTime >= start && displays[i].duration == 0) {
					target = displays[i];
					break;
				}

				int end = displays[i].start + displays[i].duration;
				if (watermarkTime >= start && watermarkTime <= end) {
					target = displays[i];
				}
			}
		}
		return target;
	}

	/**
	 * Redraws the active picture at the current position using the given full-screen flag, or
	 * hides it outside its windows. mIsPicWaterMarkShown is left as it was.
	 */
	private void changeScreenModeForWatermark(boolean screenMode) {
		if (mPicWaterMark == null)
			return;

		if (mWaterMarkView != null) {
			DisplayDTOS displayDTOS = getDisplayDTOS(mPicWaterMark.displayDTOS, (int) mPlayer.getCurrentPosition());
			if (displayDTOS != null) {
				mWaterMarkView.show();
				mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.rsUrl, displayDTOS.posX, displayDTOS.posY, displayDTOS.width, displayDTOS.height, screenMode);
				Logger.d(TAG, "showWaterMark in window");
			}
			if (displayDTOS == null)
				mWaterMarkView.hideWaterMark();
		}
	}

	/**
	 * 获取到inputStream
	 * 
	 * @param urlString  地址
	 * @return inputStream
	 * @throws IOException  io异常
	 */
	private InputStream getInputStreamFromUrl(String urlString) throws IOException {
	    // Opens a connection to the URL and returns its response stream through AOPHelper; the
	    // caller must close that stream.
	    final URL url = new URL(urlString);
	    final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    return AOPHelper.getInputStream(urlConnection);
	}

}
