// Stand-in for the beehive video SDK's configuration builder (not served): sets the player's UI and video
// configuration step by step; buildUIConfig/buildVideoConfig hand out what was set.
package com.alipay.mobile.beehive.video.base;

public class BeeVideoPlayerBuilder {
    private final UIConfig uiConfig = new UIConfig();
    private final VideoConfig videoConfig = new VideoConfig();

    public BeeVideoPlayerBuilder setNeedBottomToolBar(boolean need, boolean showWhenStarted) {
        uiConfig.needBottomToolbar = need;
        uiConfig.showBottomBarWhenStarted = showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCenterPlayBtn(boolean need, boolean showWhenStarted) {
        uiConfig.needCenterPlayBtn = need;
        uiConfig.showCenterPlayBtnWhenStarted = showWhenStarted;
        return this;
    }

    /** iconType picks the close icon where the SDK has several; the close plugin here draws one. */
    public BeeVideoPlayerBuilder setNeedCloseBtn(boolean need, int iconType, boolean showWhenStarted) {
        uiConfig.needCloseBtn = need;
        uiConfig.showCloseBtnWhenStarted = showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBufferingView(boolean need) {
        uiConfig.needBufferingView = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedErrorHint(boolean need) {
        uiConfig.needErrorHint = need;
        return this;
    }

    public BeeVideoPlayerBuilder setToolbarStyle(boolean showPlayBtn, boolean showMuteBtn, boolean showFullScreenBtn) {
        uiConfig.showPlayBtn = showPlayBtn;
        uiConfig.showMuteBtn = showMuteBtn;
        uiConfig.showFullScreenBtn = showFullScreenBtn;
        return this;
    }

    /** Without the hint the level is 0; with it, at least 1. */
    public BeeVideoPlayerBuilder setNeedMobileNetHint(boolean need) {
        uiConfig.mobileNetHintLevel = need ? Math.max(1, uiConfig.mobileNetHintLevel) : 0;
        return this;
    }

    public BeeVideoPlayerBuilder setMobileNetHintLevel(int level) {
        uiConfig.mobileNetHintLevel = level;
        return this;
    }

    public BeeVideoPlayerBuilder showFirstFrameAsPoster(boolean show) {
        uiConfig.showFirstFrameAsPoster = show;
        return this;
    }

    public UIConfig buildUIConfig() {
        return uiConfig;
    }

    public BeeVideoPlayerBuilder setVideoId(String videoId) {
        videoConfig.videoId = videoId;
        return this;
    }

    public BeeVideoPlayerBuilder setBusinessId(String businessId) {
        videoConfig.businessId = businessId;
        return this;
    }

    public BeeVideoPlayerBuilder setKeepScreenOn(boolean keepScreenOn) {
        videoConfig.keepScreenOn = keepScreenOn;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedThumbnail(boolean needThumbnail) {
        videoConfig.needThumbnail = needThumbnail;
        return this;
    }

    public VideoConfig buildVideoConfig() {
        return videoConfig;
    }
}
