/*
 * Draws a thin 2dp progress line along the bottom of the player and keeps it visible only while
 * the standard toolbar is hidden. createPlugin adds it to the root layout, records the foreground
 * color and picks the starting visibility. viewInflated finds the SeekBar and tints its progress
 * layer, and onPlayerSet subscribes to the player's event bus. After that, consumeEvent flips
 * visibility whenever the toolbar's visibility changes. Progress arrives through updateProgress
 * and is written to the SeekBar on the UI thread.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部浅色的进度条
 *
 */
public class SliceProgressPlugin extends BaseUIPlugin {
    public SliceProgressPlugin(Context context) {
        super(context);
    }

    private static final String TAG = "SliceProgressPlugin";
    private SeekBar sbProgress;
    /**
     * Color string for the progress layer. It is read only in viewInflated, so it takes effect
     * only if it is set before inflation runs.
     */
    private String mSeekbarForeColor;

    public SliceProgressPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceProgressPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_slice_progress;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        sbProgress = (SeekBar) view.findViewById(R.id.sb_line_progress);
        // Removes the SeekBar's default padding so the track spans the plugin's whole width and
        // height.
        sbProgress.setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(mSeekbarForeColor)) {
            // Two cases end in the catch: a color string that Color.parseColor rejects, and a
            // progress drawable that is not a LayerDrawable with a ClipDrawable progress layer.
            // Either way the error is logged and the bar keeps its default look.
            try {
                int color = Color.parseColor(mSeekbarForeColor);
                LayerDrawable progressDrawable = (LayerDrawable)sbProgress.getProgressDrawable();
                ClipDrawable clipDrawable = (ClipDrawable)progressDrawable.findDrawableByLayerId(android.R.id.progress);
                clipDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }catch (Throwable e) {
                LogUtils.error7(TAG, e);
            }
        }
    }

    @Override
    protected void onPlayerSet() {
        List<String> types = new ArrayList<>();
        types.add("beebus://ui/controls_vis_changed");
        mPlayer.getEventBus().addListener(types, this);
    }

    public static SliceProgressPlugin createPlugin(Context ctx, UIConfig uiCfg, VideoConfig videoCfg, FrameLayout rootLayout) {
        SliceProgressPlugin p = new SliceProgressPlugin(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ctx, 2));
        lp.gravity = Gravity.BOTTOM;
        rootLayout.addView(p, lp);
        p.setSeekBarForeColor(uiCfg.seekbarForeColor);
        boolean hasBottomContent = uiCfg.needBottomToolbar || uiCfg.showMuteBtn || uiCfg.showFullScreenBtn;
        LogUtils.debug(TAG, "createPlugin, hasBottomContent=" + hasBottomContent);
        // Starts hidden when some bottom content exists and the bottom bar is shown at start or
        // always; otherwise it starts shown. For example, needBottomToolbar with
        // alwaysShowBottomBar hides it, while showBottomBarWhenStarted alone, with no toolbar,
        // mute or fullscreen button, shows it.
        if (hasBottomContent && (uiCfg.showBottomBarWhenStarted || uiCfg.alwaysShowBottomBar)) {
            p.hideControl(false);
        } else {
            p.showControl(false, false);
        }
        return p;
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.debug(TAG, "consumeEvent, event=" + event);
        if ("beebus://ui/controls_vis_changed".equals(event.type)) {
            if (event.data != null && event.data instanceof Boolean) {
                boolean show = (Boolean) event.data;
                String msg = event.message;
                LogUtils.debug(TAG, "consumeEvent, show=" + show + ", msg=" + msg);

                // Only visibility changes tagged std_tool_bar matter, and the line does the
                // opposite of the toolbar: toolbar shown hides it, toolbar hidden shows it. Events
                // with other messages or non-Boolean data fall through to super unchanged.
                if ("std_tool_bar".equals(msg)) {
                    if (show) {
                        hideControl(false);
                    } else {
                        showControl(false, false);
                    }
                }
            }
        }
        return super.consumeEvent(event);
    }

    public void setSeekBarForeColor(String color) {
        mSeekbarForeColor = color;
    }

    @Override
    public void updateProgress(long position, long duration, int percent) {
        // Passes position as the buffering position too, since the four-argument form ignores
        // buffering and percent.
        updateProgress(position, position, duration, percent);
    }

    @Override
    public void updateProgress(final long position, long bufferingPosition, final long duration, int percent) {
        // Updates that arrive before the SeekBar has been found are dropped.
        if (null == sbProgress) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Scales progress to thousandths of the duration: position 30000 with duration
                // 120000 gives 0.25 * 1000 = 250. A zero duration makes the float quotient
                // Infinity, or NaN at position 0, and the int cast turns these into
                // Integer.MAX_VALUE or 0.
                sbProgress.setProgress((int) ((position / (float)duration) * 1000));
            }
        });
    }
}
