// Stand-in for the beehive video SDK's player UI configuration (not served): which control plugins
// the player view shows and how they start.
package com.alipay.mobile.beehive.video.base;

import android.graphics.drawable.Drawable;

public class UIConfig {
    public boolean needBottomToolbar = true;
    public boolean showControlBar = true;
    public boolean alwaysShowBottomBar = false;
    public boolean showBottomBarWhenStarted = true;
    public boolean useUserBackground = false;
    public Drawable bottomBackground;
    public String seekbarForeColor;

    public boolean showPlayBtn = true;
    public boolean showMuteBtn = true;
    public boolean showFullScreenBtn = true;
    public boolean needCenterPlayBtn = true;
    public boolean showCenterPlayBtnWhenStarted = false;
    public boolean needCloseBtn = false;
    public boolean showCloseBtnWhenStarted = false;
    public boolean needBackView = false;

    public boolean needBufferingView = true;
    public boolean needErrorHint = true;
    public boolean needSliceProgress = false;
    public boolean needYoukuWaterMark = false;
    public boolean showFirstFrameAsPoster = false;

    public boolean needGestureOper = true;
    public boolean needPageGesture = false;
    public boolean needProgressGesture = true;

    /** 0: no hint on a mobile network, 1..3: hint levels, 3 also shows the flow size. */
    public int mobileNetHintLevel = 1;
    public boolean showFlowRate = false;

    public boolean showAdjustPlaySpeed = false;
    public float[] customSpeeds;
    public String[] customSpeedTitles;
    /** Video length (seconds) from which the play-speed control is kept; a negative value removes it. */
    public int showPlayRateThreshold = 0;

    /** Place-holder image id, or a default drawable when none is given. */
    public String placeHolderId;
    public Drawable placeHolderDefaultDrawable;
}
