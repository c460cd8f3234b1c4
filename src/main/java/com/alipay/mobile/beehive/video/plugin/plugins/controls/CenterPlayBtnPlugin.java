/*
 * Shows a play/pause toggle in the middle of the controls area and routes taps to the player. A
 * tap goes through the double-tap guard to mOperListener. initView sets that listener to one that
 * pauses or plays, reports action_center_play with the new playing state to mPlayerListener, and
 * calls showOrHideAll. setPlaying swaps the icon between pause and play. Visibility changes are
 * reported to the player and posted on its event bus as controls_vis_changed for center_play_btn.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.base.LazyLoadView;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class CenterPlayBtnPlugin extends BaseUIPlugin {
    private static final String TAG = "CenterPlayBtnView";

    private ImageView ivPlayBtn;

    public CenterPlayBtnPlugin(Context context) {
        super(context);
    }
    public CenterPlayBtnPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterPlayBtnPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the player and gives the view 10dp padding inside a 70dp square centred in
     * controlsAreaView. It is shown or hidden at start according to
     * uiConfig.showCenterPlayBtnWhenStarted.
     */
    public static CenterPlayBtnPlugin createView(Context context, BeeVideoPlayerView player, UIConfig uiConfig,
                                                 VideoConfig videoConfig, FrameLayout controlsAreaView) {
        CenterPlayBtnPlugin view = new CenterPlayBtnPlugin(context);
        view.setPlayer(player);

        int padding = DensityUtil.dip2px(context, 10);
        view.setPadding(padding, padding, padding, padding);

        int centerSize = DensityUtil.dip2px(context, 70);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(centerSize, centerSize);
        rootLayoutParams.gravity = Gravity.CENTER;
        controlsAreaView.addView(view, rootLayoutParams);

        if (uiConfig.showCenterPlayBtnWhenStarted) {
            view.showControl(false, false);
        } else {
            view.hideControl(false);
        }

        return view;
    }

    private void initView(final CenterPlayBtnPlugin view) {
        view.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onPause() {
                mPlayer.pause(BeeVideoPlayerView.PauseAction.ACTION_USER);
                // The toolbar report is optional; playback still changes without a listener.
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction("action_center_play", false);
                }

                mPlayer.showOrHideAll("CenterBtn-onPause", true, false, true);
            }

            @Override
            public void onPlay() {
                mPlayer.play();
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction("action_center_play", true);
                }
                mPlayer.showOrHideAll("CenterBtn-onPlay", true, true, true);
            }
        });
        view.setVisibleListener(new LazyLoadView.IVisibleListener() {
            @Override
            public void onShow(boolean isShow) {
                // Visibility changes that happen before a player is bound are dropped.
                if (mPlayer != null) {
                    mPlayer.setControlsVisChanged(isShow, CenterPlayBtnPlugin.this, "center_play_btn");
                    PlayerEvent playerEvent = new PlayerEvent("beebus://ui/controls_vis_changed", "center_play_btn", isShow);
                    mPlayer.getEventBus().postEvent(playerEvent);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_center_toolbar;
    }

    @Override
    public void setPlaying(boolean playing) {
        super.setPlaying(playing);

        // Runs after super.setPlaying, then picks the icon from mIsPlaying.
        updatePlayImg();
    }

    private void updatePlayImg() {
        // Before inflation there is no image view yet; viewInflated calls this again afterwards to
        // sync the icon.
        if (ivPlayBtn == null) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Playing shows the pause icon and not playing shows the play icon, so the icon
                // names the action a tap will perform.
                if (mIsPlaying) {
                    ivPlayBtn.setImageResource(R.drawable.video_pause);
                } else {
                    ivPlayBtn.setImageResource(R.drawable.video_play);
                }
            }
        });
    }

    @Override
    protected void viewInflated(Context context, View view) {
        ivPlayBtn = view.findViewById(R.id.iv_center_play_btn);
        ivPlayBtn.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                if (mOperListener == null) {
                    return;
                }

                // The action follows the current state: playing leads to onPause, anything else to
                // onPlay.
                if (mIsPlaying) {
                    LogUtils.debug4(TAG, "call onPause");
                    mOperListener.onPause();
                } else {
                    LogUtils.debug4(TAG, "call onPlay");
                    mOperListener.onPlay();
                }
            }
        });
        // initView installs the mOperListener that the click handler depends on; without it, taps
        // are ignored.
        initView(this);
        updatePlayImg();
    }
}
