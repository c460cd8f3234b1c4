/*
 * Adds a buffering indicator, sized to its content and centred in the player's root layout. It has
 * no behaviour of its own: the layout resource supplies all the visuals. Callers show or hide it
 * through the BaseUIPlugin controls, and hideControl(false) is applied right after attaching.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

public class BufferingHintPlugin extends BaseUIPlugin {

    public BufferingHintPlugin(Context context) {
        super(context);
    }

    public BufferingHintPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BufferingHintPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wrap-content size and centre gravity keep the indicator at the middle of rootLayout.
     * hideControl(false) is called only after addView.
     */
    public static BufferingHintPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        BufferingHintPlugin bufferingHintPlugin = new BufferingHintPlugin(context);
        FrameLayout.LayoutParams bufferingHintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bufferingHintParams.gravity = Gravity.CENTER;
        rootLayout.addView(bufferingHintPlugin, bufferingHintParams);
        bufferingHintPlugin.hideControl(false);
        return bufferingHintPlugin;
    }

    /**
     * Empty because the layout needs no lookups or listeners.
     */
    @Override
    protected void viewInflated(Context context, View rootView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_buffering_view;
    }

}
