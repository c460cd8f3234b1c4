/*
 * Adds a network hint view, inflated from layout_network_hint, to the player's root FrameLayout.
 * The createView factory sizes it, places it and calls hideControl(false) so it starts hidden; the
 * base plugin's show and hide calls change its visibility after that.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

/**
 * 网络提示
 *
 */
public class NetworkHintPlugin extends BaseUIPlugin{

    public NetworkHintPlugin(Context context) {
        super(context);
    }

    public NetworkHintPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkHintPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_network_hint;
    }

    @Override
    protected void viewInflated(Context context, View view) {

    }

    /**
     * Wraps the view to its content and pins it to the top centre with a 20dp top margin,
     * converted to pixels for the device density, before hiding it and returning it.
     */
    public static NetworkHintPlugin createView(Context context, UIConfig uiCfg, VideoConfig videoCfg, FrameLayout rootLayout) {
        NetworkHintPlugin c = new NetworkHintPlugin(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
        rootLayout.addView(c, lp);
        c.hideControl(false);
        return c;
    }

}
