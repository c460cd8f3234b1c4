/*
 * Shows a centred prompt while the user makes a gesture, in one of two panels. Modes 0 and 1 show
 * an icon, a label and a dot progress bar for brightness or volume. Any mode of 2 or above shows a
 * text "current/duration" time panel. updateProgress is the entry point: it does nothing before
 * inflation, switches panels through setShowMode, then fills whichever panel is showing.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.TimeUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.view.DotProgressBar;
import com.alipay.mobile.beevideo.R;

public class CenterGesturePromptPlugin extends BaseUIPlugin {

    private ImageView ivPrompt;
    private TextView tvPrompt;
    private DotProgressBar dotProgress;
    private TextView tvProgress;
    /**
     * Starts at -1, a value no call is expected to pass, so the first setShowMode always sets up
     * the panels.
     */
    private int mMode = -1;
    private LinearLayout llVolumeBrightness;
    private LinearLayout llTimeProgress;

    private static final String TAG = "CenterGesturePromptPlugin";

    public CenterGesturePromptPlugin(Context context) {
        super(context);
    }

    public CenterGesturePromptPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterGesturePromptPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CenterGesturePromptPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        CenterGesturePromptPlugin centerGesturePromptPlugin = new CenterGesturePromptPlugin(context);
        FrameLayout.LayoutParams gesturePromptParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gesturePromptParams.gravity = Gravity.CENTER;
        rootLayout.addView(centerGesturePromptPlugin, gesturePromptParams);
        centerGesturePromptPlugin.hideControl(false);
        return centerGesturePromptPlugin;
    }

    /**
     * Returns early when the mode has not changed, so repeated progress updates in the same
     * gesture do not reset icons and visibility.
     */
    private void setShowMode(int mode) {
        LogUtils.debug4(TAG, "setShowMode, mode=" + mode);
        if (mMode == mode) {
            return;
        }
        // Any value below 2, negative ones included, shows the brightness/volume panel; only 0 and
        // 1 set an icon and label. For example, mode 0 gives the brightness icon, mode 1 the
        // volume icon, and mode 3 the time panel.
        if (mode < 2) {
            llVolumeBrightness.setVisibility(View.VISIBLE);
            llTimeProgress.setVisibility(View.GONE);
            if (mode == 0) {
                ivPrompt.setImageResource(R.drawable.ic_video_brightness);
                tvPrompt.setText(R.string.str_brightness);
            } else if (mode == 1) {
                ivPrompt.setImageResource(R.drawable.ic_video_volume);
                tvPrompt.setText(R.string.str_volume);
            }
        } else {
            llTimeProgress.setVisibility(View.VISIBLE);
            llVolumeBrightness.setVisibility(View.GONE);
        }
        // Stored only after the views are updated, so the early-return check matches what is on
        // screen.
        mMode = mode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_center_gesture_prompt;
    }

    @Override
    public void updateProgress(long current, long duration, int mode) {
        // The child views are found only in viewInflated, so calling them before inflation would
        // hit null fields.
        if (!mInflated) {
            return;
        }
        setShowMode(mode);
        if (mode < 2) {
            // For brightness or volume, current is cast to int and used as the bar's progress, and
            // duration is ignored.
            dotProgress.setProgress((int) current);
        } else {
            // Both values go through TimeUtils.formatDuration and are joined with "/".
            String progress = TimeUtils.formatDuration(current) + "/" + TimeUtils.formatDuration(duration);
            tvProgress.setText(progress);
        }
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        llVolumeBrightness = (LinearLayout) rootView.findViewById(R.id.rl_volume_brightness);
        llTimeProgress = (LinearLayout) rootView.findViewById(R.id.rl_time_progress);
        ivPrompt = (ImageView) rootView.findViewById(R.id.iv_prompt);
        tvPrompt = (TextView) rootView.findViewById(R.id.tv_prompt);
        dotProgress = (DotProgressBar) rootView.findViewById(R.id.sb_progress);
        tvProgress = (TextView) rootView.findViewById(R.id.tv_time_progress);
    }

}
