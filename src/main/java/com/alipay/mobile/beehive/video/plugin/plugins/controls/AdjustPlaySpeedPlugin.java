/*
 * Shows a column of playback-speed choices beside the video and keeps the highlighted choice in
 * step with the player. viewInflated builds the rows from the parallel speedDescs and speeds
 * arrays. Tapping a row starts playback if needed, sets the player's rate, records its index and
 * hides the panel. When the player reports a speed change on its event bus, consumeEvent looks the
 * rate up in speeds, recolours the rows and posts an /adjust_play_speed event with the rate as
 * text. setCustomSpeedData swaps both arrays and rebuilds the rows if the view already exists.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;
import java.util.List;

public class AdjustPlaySpeedPlugin extends BaseUIPlugin {
    private static final String TAG = "AdjustPlaySpeedPlugin";

    private LinearLayout llContainer;
    /**
     * Parallel to speeds: entry i is the label shown for speeds[i], and both arrays must keep the
     * same length, which updateSpeedList and setCustomSpeedData check.
     */
    private String[] speedDescs = {"0.8X", "1.0X", "1.25X", "1.5X", "2.0X"};
    private float[] speeds = {0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Index into speeds of the highlighted choice; it starts at 1, the 1.0X entry of the default
     * arrays.
     */
    private int mCurrentIndex = 1;

    public AdjustPlaySpeedPlugin(Context context) {
        super(context);
    }
    public AdjustPlaySpeedPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustPlaySpeedPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the panel 120dp wide and full height, pinned to the right edge of controlsAreaView, and
     * starts it hidden.
     */
    public static AdjustPlaySpeedPlugin createPlugin(Context context, BeeVideoPlayerView player, FrameLayout controlsAreaView) {
        AdjustPlaySpeedPlugin view = new AdjustPlaySpeedPlugin(context);
        int width = DensityUtil.dip2px(context, 120);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayoutParams.gravity = Gravity.RIGHT;

        controlsAreaView.addView(view, rootLayoutParams);

        view.hideControl(false);

        return view;
    }

    /**
     * Builds one row and returns null for empty text so callers skip it. The row is blue (16, 142,
     * 233) when index equals currentIndex, else white. The title row passes speed -1 and index -1,
     * so the speed > 0 check makes its click do nothing.
     */
    private TextView createSpeedTextView(Context context, String txt, final float speed, final int index, final int currentIndex) {
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        LogUtils.debug4(TAG, "createSpeedTextView, text="+txt);
        TextView textView = new TextView(mContext);
        textView.setText(txt);
        textView.setTextSize(DensityUtil.dip2px(mContext, 6));
        textView.setTextColor(index==currentIndex ? Color.argb(0xff, 16, 142, 233) : Color.argb(0xff, 255, 255, 255));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15));
        textView.setOnClickListener(new View.OnClickListener() {
            // The listener is created per row, so each row keeps its own DoubleTapCheck state.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                if (mPlayer != null && speed > 0) {
                    // Starts a paused player before applying the rate, so picking a speed also
                    // resumes playback.
                    if (!mPlayer.isPlaying()) {
                        mPlayer.play();
                    }
                    mPlayer.setPlayRate(speed);
                    // Only the index is stored here; row colours are not touched, and
                    // updateTextView recolours them when consumeEvent handles the speed change.
                    mCurrentIndex = index;
                    hide();
                }
            }
        });
        return textView;
    }

    /**
     * Rebuilds every row: a title row first, then one row per speed, so child i+1 holds speeds[i].
     * Null or mismatched arrays leave the old rows in place.
     */
    private void updateSpeedList(LinearLayout llParent, String[] speedDescs, float[] speeds) {
        if (llParent == null || speedDescs == null || speeds == null || speedDescs.length != speeds.length) {
            return;
        }

        llParent.removeAllViews();

        TextView titView = createSpeedTextView(mContext, "播放速度", -1, -1, mCurrentIndex);
        if (titView != null) {
            llParent.addView(titView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        for (int i = 0; i < speedDescs.length; ++i) {
            TextView tv = createSpeedTextView(mContext, speedDescs[i], speeds[i], i, mCurrentIndex);
            if (tv != null) {
                llParent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    /**
     * Highlights the entry of the selected speed; the first child is the title.
     */
    private void updateTextView(final int currentIndex) {
        // Posted through runOnUIThread because it changes views; it does nothing before the
        // container is inflated or while it has no children.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (llContainer == null || llContainer.getChildCount() == 0) {
                    return;
                }
                int iCount = llContainer.getChildCount();
                for (int i=0; i<iCount; ++i) {
                    View view = llContainer.getChildAt(i);
                    if (view == null || !(view instanceof TextView)) {
                        continue;
                    }
                    ((TextView)view).setTextColor(i-1==currentIndex ? Color.argb(0xff, 16, 142, 233) : Color.argb(0xff, 255, 255, 255));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adjust_play_speed_view;
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.debug4(TAG, "consumeEvent, event="+event);
        // Uses exact float comparison, so a reported 1.25f matches only a 1.25f entry. If several
        // entries match, the last one wins. If none does, mCurrentIndex keeps its old value and
        // currentIndex stays -1, so no speed row is highlighted.
        if ("beebus://playerinfo/player_speed_changed".equals(event.type) && (event.data instanceof Float)) {
            // Float text plus X, e.g. 1.5f gives 1.5X and 2.0f gives 2.0X.
            String text = event.data + "X";
            float dataSpeed = (float)event.data;
            int currentIndex = -1;
            for (int i=0; i<speeds.length; ++i) {
                if (speeds[i] == dataSpeed) {
                    mCurrentIndex = i;
                    currentIndex = i;
                }
            }

            updateTextView(currentIndex);

            PlayerEvent pEvent = new PlayerEvent("/adjust_play_speed");
            pEvent.message = text;
            mPlayer.getEventBus().postEvent(pEvent);
        }
        // Always falls through to the base handler, after any speed handling.
        return super.consumeEvent(event);
    }

    @Override
    protected void onPlayerSet() {
        List<String> subscribeEvents = new ArrayList<>();
        subscribeEvents.add("beebus://playerinfo/player_speed_changed");
        mPlayer.getEventBus().addListener(subscribeEvents, this);
    }

    @Override
    protected void viewInflated(Context context, View view) {
        llContainer = view.findViewById(R.id.ll_speed_container);

        updateSpeedList(llContainer, speedDescs, speeds);
    }

    /**
     * Stores the caller's arrays as given and highlights the entry equal to the player's current
     * rate, or 1.0 with no player. For example, speeds {0.5, 1.0, 2.0} at rate 2.0 gives index 2.
     * With no match the previous index is kept. Invalid input is logged and ignored.
     */
    public void setCustomSpeedData(float[] speedNums, String[] speedTitles) {
        if (speedNums == null || speedTitles == null || speedNums.length != speedTitles.length) {
            LogUtils.error6(TAG, "setCustomSpeedData illegal parameter, speeds="+speedNums+", speedDescs="+speedTitles);
            return;
        }

        this.speeds = speedNums;
        this.speedDescs = speedTitles;
        float defaultSpeed = 1.0f;
        if (mPlayer != null) {
            defaultSpeed = mPlayer.getPlayRate();
        }

        for (int i=0; i<speedNums.length; ++i) {
            if (speedNums[i] == defaultSpeed) {
                mCurrentIndex = i;
            }
        }

        LogUtils.error6(TAG, "setCustomSpeedData defaultSpeed="+defaultSpeed+", mCurrentIndex="+mCurrentIndex);

        // Before inflation the new arrays are picked up by viewInflated instead.
        if (llContainer != null) {
            updateSpeedList(llContainer, this.speedDescs, this.speeds);
        }
    }
}
