/*
 * Shows a centred prompt for mobile-network playback, with an optional data-size estimate and a
 * continue button. The button calls onPlay on the listener set by initViews. onPlay allows 4G
 * playback on mPlayer, clears its report flag, starts the video controller, reports
 * "action_mobilenet_play" and hides the prompt. setFlowRate stores the byte count and display
 * flag, and updateHint turns them into text, either straight away or when viewInflated runs. A
 * do-nothing click handler on the root consumes taps so they do not reach the views beneath.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class MobileNetPromptPlugin extends BaseUIPlugin {
    private TextView tvNetworkHint;
    /**
     * The continue-play button, whose click goes to mOperListener.onPlay.
     */
    private View llPlay;
    //流量消耗，单位为bytes
    private long mFlowRate = 0;
    //是否显示流量，若为true则显示mFlowRate的值
    private boolean mShowFlowRate = false;

    public MobileNetPromptPlugin(Context context) {
        super(context);
    }

    public MobileNetPromptPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileNetPromptPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MobileNetPromptPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        MobileNetPromptPlugin mobileNetPromptPlugin = new MobileNetPromptPlugin(context);
        FrameLayout.LayoutParams mobileNetPromptLayoutParamsLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mobileNetPromptLayoutParamsLayoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(mobileNetPromptPlugin, mobileNetPromptLayoutParamsLayoutParams);
        mobileNetPromptPlugin.hideControl(false);
        return mobileNetPromptPlugin;
    }

    private void initViews(final MobileNetPromptPlugin thisPlugin) {

        /* 打开各插件回调 */
        thisPlugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public final void onPlay() {
                // 允许4g流量播放
                mPlayer.mAllowPlayIn4G = true;

                // 重置上报结束标识，以便下次上报
                mPlayer.mHasReported = false;

                // 开始播放
                mPlayer.mVideoController.startPlay();

                if (null != mPlayerListener) {
                    mPlayerListener.playerToolbarAction("action_mobilenet_play", true);
                }

                // thisPlugin is this same instance; hideControl(true) removes the prompt once
                // playback has started.
                thisPlugin.hideControl(true);
            }
        });

    }

    /**
     * Converts bytes to MiB by dividing by 1048576 (2^20) and raises any value under 0.1 to 0.1.
     * For example, 52428 bytes gives about 0.05, shown as 0.1, and 3145728 bytes gives 3.0. A zero
     * or negative count, or a false display flag, selects the text with no size.
     */
    private void updateHint(long flowRate) {
        //消耗流量大于0，并且明确允许展示
        if (flowRate > 0 && mShowFlowRate) {
            float f = (float) flowRate / 1048576.0f;
            if (f < 0.1) {
                f = 0.1f;
            }
            String hint = String.format(mContext.getResources().getString(R.string.str_using_mobile_network_with_size), f);
            tvNetworkHint.setText(hint);
        } else {
            tvNetworkHint.setText(R.string.str_using_mobile_network_without_size);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mobilenet_prompt;
    }

    /**
     * 设置流量
     *
     * @param showFlowRate : 是否显示。true明确显示；false不显示流量；
     * @param flowRate     : 流量字节数；
     */
    public void setFlowRate(boolean showFlowRate, long flowRate) {
        mFlowRate = flowRate;
        mShowFlowRate = showFlowRate;
        // Before inflation only the fields change, and viewInflated later calls updateHint with
        // them.
        if (null != tvNetworkHint) {
            // The Runnable reads mFlowRate when it runs, not when it is posted, so the newest
            // value set is the one displayed.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    updateHint(mFlowRate);
                }
            });
        }
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        tvNetworkHint = (TextView) rootView.findViewById(R.id.tv_mobile_network_hint);
        llPlay = findViewById(R.id.ll_continue_play);
        llPlay.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (null != mOperListener) {
                    mOperListener.onPlay();
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // 空实现，拦截点击事件传递给底层视图
            }
        });
        initViews(this);
        // Applies whatever setFlowRate stored before the layout existed; with no call, the
        // defaults give the text with no size.
        updateHint(mFlowRate);
    }

}
