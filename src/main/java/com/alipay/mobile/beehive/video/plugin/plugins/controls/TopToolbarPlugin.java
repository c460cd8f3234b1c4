/*
 * Builds a toolbar pinned to the top of the player, with a back icon and a play-speed label that
 * can be hidden. createPlugin stores the speed flag and then attaches the view. viewInflated reads
 * that flag to show or hide the label and wires both click handlers. A back tap goes through the
 * operation listener installed by initViews, which flips full-screen on mPlayer and then
 * recomputes the visibility of all controls. A speed tap asks mPlayer to toggle the speed plugin.
 * Each handler drops repeated taps through its own DoubleTapCheck.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class TopToolbarPlugin extends BaseUIPlugin {

    private TextView tvPlaySpeed;
    private AUIconView backIcon;
    /**
     * Read in viewInflated to choose between VISIBLE and GONE for the speed label.
     */
    private boolean mNeedAdjustSpeed;
    /**
     * Replaces the layout's own label text only when it is non-empty; it is never assigned in this
     * class.
     */
    private String tvPlaySpeedTitle;
    private static final String TAG = "TopToolbarView";

    public TopToolbarPlugin(Context context) {
        super(context);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The toolbar spans the parent's width, is 60dp tall after DensityUtil converts it to pixels,
     * and sits at the top. The speed flag is set before addView so the value is already stored
     * whichever way inflation is timed.
     */
    public static TopToolbarPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        TopToolbarPlugin topToolbarPlugin = new TopToolbarPlugin(context);
        topToolbarPlugin.setNeedAdjustSpeed(uiConfig.showAdjustPlaySpeed);
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60.0f));
        toolbarParams.gravity = Gravity.TOP;
        rootLayout.addView(topToolbarPlugin, toolbarParams);
        topToolbarPlugin.hideControl(false);
        return topToolbarPlugin;
    }

    /**
     * Installs the listener that the back icon's click handler reads from mOperListener, so a back
     * tap does nothing until this has run.
     */
    private void initViews(final TopToolbarPlugin thisPlugin) {

        /* 打开各插件回调 */
        thisPlugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public final void onFullScreen() {
                LogUtils.debug4(TAG, "BackBtn Operation, onFullScreen");
                // Reads the current full-screen state and requests the opposite, so each back tap
                // toggles between full-screen and normal.
                boolean curIsFullScreen = mPlayer.mIsFullScreen;
                mPlayer.switchFullScreen(!curIsFullScreen);
                // The show argument is false while the "network_prompt" control is showing and
                // true otherwise; the current playing state goes along with it.
                mPlayer.showOrHideAll("BackBtn-onFullScreen", !mPlayer.isControlShowing("network_prompt"), mPlayer.isPlaying(), true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_toolbar_view;
    }

    /**
     * Only stores the flag that viewInflated reads; it does not make the label visible.
     */
    public void setNeedAdjustSpeed(boolean needAdjustSpeed) {
        mNeedAdjustSpeed = needAdjustSpeed;
        if (null != tvPlaySpeed) {
            tvPlaySpeed.setVisibility(GONE);
        }
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        initViews(this);

        backIcon = (AUIconView) rootView.findViewById(R.id.iv_top_back_btn);
        tvPlaySpeed = (TextView) rootView.findViewById(R.id.tv_adjust_speed);
        if (mNeedAdjustSpeed) {
            tvPlaySpeed.setVisibility(VISIBLE);
            // An empty or null title leaves the text from the layout in place.
            if (!TextUtils.isEmpty(tvPlaySpeedTitle)) {
                tvPlaySpeed.setText(tvPlaySpeedTitle);
            }
        } else {
            tvPlaySpeed.setVisibility(GONE);
        }

        tvPlaySpeed.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                // checkNotDoubleTap returns false for a tap it treats as a repeat, and that tap is
                // ignored.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // mPlayer is checked for null before use, since the player may not be bound yet.
                if (null != mPlayer) {
                    mPlayer.showOrHidePlaySpeedPlugin();
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // Null until initViews has set the listener, in which case the tap has no effect.
                if (null != mOperListener) {
                    mOperListener.onFullScreen();
                }
            }
        });
    }

}
