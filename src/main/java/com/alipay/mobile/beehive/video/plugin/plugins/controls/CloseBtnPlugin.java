/*
 * Shows a close button in the top-left corner of the controls area. A tap stops and releases the
 * player, but only when the host agrees. The tap passes the double-tap guard and calls
 * mOperListener.onClose. initViews sets that listener so that it asks
 * mPlayerListener.onStopClicked first.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class CloseBtnPlugin extends BaseUIPlugin {
    private AUIconView ivCloseBtn;

    public CloseBtnPlugin(Context context) {
        super(context);
    }
    public CloseBtnPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseBtnPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the button at its content size with 13dp left and top margins. It is shown or hidden at
     * start according to uiConfig.showCloseBtnWhenStarted.
     */
    public static CloseBtnPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout controlsAreaView) {
        CloseBtnPlugin view = new CloseBtnPlugin(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 13), 0, 0);
        controlsAreaView.addView(view, layoutParams);

        if (uiConfig.showCloseBtnWhenStarted) {
            view.showControl(false, false);
        } else {
            view.hideControl(false);
        }

        return view;
    }

    private void initViews(final CloseBtnPlugin view) {
        view.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onClose() {
                // Defaults to false, so with no mPlayerListener a tap does nothing. A false answer
                // from onStopClicked likewise leaves the player running.
                boolean ret = false;
                if (mPlayerListener != null) {
                    ret = mPlayerListener.onStopClicked();
                }
                if (ret) {
                    // Stop comes before release, and both happen only on a true answer.
                    mPlayer.stop();
                    mPlayer.release();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_close_btn_view;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        ivCloseBtn = view.findViewById(R.id.iv_top_finish_play);
        ivCloseBtn.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                // If no listener is set, the tap is ignored.
                if (mOperListener == null) {
                    return;
                }
                mOperListener.onClose();
            }
        });
        initViews(this);
    }
}
