/*
 * Builds a fixed 50x30dp toggle from three child views: a rounded track, a 28dp white knob and a
 * loading spinner. Taps on the track or the knob go to onClick. onClick either starts a 200ms
 * animation that slides the knob 20dp while fading the track color, or, in loading model, first
 * shows the spinner and waits for switchOpenStatus before opening. switchStatus changes as soon as
 * an animation starts, and onLayout reads it to place the knob, so state and knob position agree
 * after a relayout.
 */
package com.cytavel.ui.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class HMUISwitch extends FrameLayout implements View.OnClickListener {

    /**
     * Status codes passed to the listener; STATUS_LOADING is only set in LOADING_MODEL.
     */
    public static final int STATUS_CLOSE = 0;

    public static final int STATUS_OPEN = 1;
    public static final int STATUS_LOADING = 2;
    /**
     * DEFAULT_MODEL toggles on every accepted tap; LOADING_MODEL makes an opening tap wait for
     * switchOpenStatus.
     */
    public static final int DEFAULT_MODEL = 0;
    public static final int LOADING_MODEL = 1;

    private final int DEF_VALUE = -1;
    /**
     * Pixel sizes converted once in the constructor for the fixed layout; the animation converts
     * its moving offsets per frame.
     */
    private final int DP_0;
    private final int DP_1;
    private final int DP_7;
    private final int DP_20;
    private final int DP_23;
    private final int DP_28;
    private final int DP_29;
    private final int DP_30;
    private final int DP_50;

    private final int buttonColor;
    private final int bottomDefaultBackgroundColor;
    private int bottomClickBackgroundColor;
    private int model = DEFAULT_MODEL;

    private View bottom;
    private View button;
    private HMUICheckBoxLoading loading;

    private int switchStatus = STATUS_CLOSE;
    private OnSwitchCheckedChangedListener onCheckedChangedListener;

    private DoubleTapCheck doubleTap;

    public HMUISwitch(Context context) {
        this(context, null);
        this.doubleTap=new DoubleTapCheck();
    }

    public HMUISwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.doubleTap=new DoubleTapCheck();
    }

    /**
     * Colors and pixel sizes are set before the children are built, since initBottom and
     * initButton read them.
     */
    public HMUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonColor = getResources().getColor(R.color.hmui_config_color_white);
        bottomDefaultBackgroundColor = getResources().getColor(R.color.hmui_config_color_E1E6EB);

        bottomClickBackgroundColor = getResources().getColor(R.color.hmui_config_color_0088FF);

        DP_0 = 0;
        DP_1 = dp2px(getContext(), 1f);
        DP_7 = dp2px(getContext(), 7f);
        DP_20 = dp2px(getContext(), 20f);
        DP_23 = dp2px(getContext(), 23f);

        DP_28 = dp2px(getContext(), 28f);
        DP_29 = dp2px(getContext(), 29f);
        DP_30 = dp2px(getContext(), 30f);
        DP_50 = dp2px(getContext(), 50f);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUISwitch);
            if (bottomClickBackgroundColor == getResources().getColor(R.color.hmui_config_color_0088FF)) {
                // Attribute 0 is read as a raw int and used as the ARGB color of the open track;
                // attribute 1 selects the model.
                bottomClickBackgroundColor = array.getInt(0, bottomClickBackgroundColor);
            }

            model = array.getInt(1, DEFAULT_MODEL);

            array.recycle();

        }
        // FrameLayout draws children in add order: track first, knob over it, spinner on top.
        initBottom();
        initButton();
        initLoading();
        this.doubleTap=new DoubleTapCheck();
    }

    private void initBottom() {
        bottom = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bottomDefaultBackgroundColor);
        drawable.setCornerRadius(DP_20);
        bottom.setBackgroundDrawable(drawable);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DP_50, DP_30);
        bottom.setLayoutParams(layoutParams);
        // Track and knob both route clicks to onClick, so a tap anywhere on the switch counts.
        bottom.setOnClickListener(this);
        addView(bottom);
    }

    private void initButton() {
        button = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(buttonColor);
        drawable.setCornerRadius(DP_20);
        button.setBackgroundDrawable(drawable);

        // A 28dp knob inside the 30dp track leaves a 1dp margin on each side.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DP_28, DP_28);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(this);
        addView(button);

    }

    private void initLoading() {
        loading = new HMUICheckBoxLoading(getContext());
        // INVISIBLE rather than GONE, so onLayout still places it over the closed knob position.
        loading.setVisibility(View.INVISIBLE);
        addView(loading);
    }

    @Override
    public void onClick(View v) {
        // One double-tap guard is shared by clicks on the track and the knob.
        if (!doubleTap.checkNotDoubleTap()){
            return;
        }
        // In loading model, a tap on a closed switch only enters the loading state and notifies;
        // the knob stays put until switchOpenStatus. Taps while loading are dropped, and a tap on
        // an open switch falls through and closes it as in default model.
        if (model == LOADING_MODEL) {
            if (switchStatus == STATUS_CLOSE) {
                loading.setVisibility(View.VISIBLE);
                switchStatus = STATUS_LOADING;
                if (onCheckedChangedListener != null) {
                    onCheckedChangedListener.onSwitchCheckedChanged(STATUS_LOADING);
                }
                return;
            } else if (switchStatus == STATUS_LOADING) {
                return;
            }
        }
        startAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed at 50x30dp whatever the parent's measure specs ask for.
        setMeasuredDimension(DP_50, DP_30);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.bottom.layout(DP_0, DP_0, DP_50, DP_30);
        // Places the knob at the position matching the current state on every layout pass.
        int offset = switchStatus == STATUS_OPEN ? 20 : 0;
        // Example: open puts the knob edges at 21dp and 49dp, closed at 1dp and 29dp, both 1dp
        // inside the track.
        this.button.layout(dp2px(getContext(), 1 + offset), DP_1, dp2px(getContext(), 29 + offset), DP_29);
        // A 16dp spinner square spanning 7dp to 23dp, sharing the closed knob's center at 15dp.
        loading.layout(DP_7, DP_7, DP_23, DP_23);
    }

    /**
     * Receives one of the STATUS_ codes.
     */
    public interface OnSwitchCheckedChangedListener {
        public void onSwitchCheckedChanged(int status);
    }

    public void setOnSwitchCheckedChangedListener(OnSwitchCheckedChangedListener listener) {
        this.onCheckedChangedListener = listener;
    }

    /**
     * Direction comes from the current state: open closes, while closed or loading opens.
     * openSwitch and closeSwitch set switchStatus at once, so the listener call at the end reports
     * the new state while the animation is still running.
     */
    private void startAnimator() {
        // animated value is in dp, converted in the update listeners
        ValueAnimator animator = ValueAnimator.ofInt(0, 20);
        ValueAnimator backgroundAnimator = null;
        if (switchStatus == STATUS_OPEN) {
            closeSwitch(animator);
            // ofInt with ArgbEvaluator interpolates each color channel separately instead of the
            // raw integer.
            backgroundAnimator = ValueAnimator.ofInt(bottomClickBackgroundColor, bottomDefaultBackgroundColor);
        } else {
            openSwitch(animator);
            backgroundAnimator = ValueAnimator.ofInt(bottomDefaultBackgroundColor, bottomClickBackgroundColor);
        }
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(DP_20);
                // A new drawable per frame keeps the 20dp corners while changing the fill.
                bottom.setBackgroundDrawable(gradientDrawable);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnimator, animator);
        // Both animators run in parallel and share the 200ms duration.
        set.setDuration(200);
        set.start();

        if (onCheckedChangedListener != null) {
            onCheckedChangedListener.onSwitchCheckedChanged(switchStatus);
        }
    }

    /**
     * Frame values run from 0 to 20 dp, moving the knob's left edge from 1dp to 21dp; each
     * whole-dp value is converted separately, so the knob moves in whole-dp steps.
     */
    private void openSwitch(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                button.layout(dp2px(getContext(), 1 + value),
                        DP_1,
                        dp2px(getContext(), 29 + value),
                        DP_29);
            }
        });
        switchStatus = STATUS_OPEN;
    }

    private void closeSwitch(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Mirrors openSwitch: the left edge goes from 21dp back to 1dp as the value rises
                // to 20.
                button.layout(dp2px(getContext(), 21 - value),
                        DP_1,
                        dp2px(getContext(), 49 - value),
                        DP_29);
            }
        });
        switchStatus = STATUS_CLOSE;
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Completes a pending loading tap: with status LOADING in loading model it hides the spinner,
     * and startAnimator opens the switch because LOADING is not OPEN, so the listener gets
     * STATUS_OPEN. Otherwise it does nothing.
     */
    public void switchOpenStatus() {
        if (model == LOADING_MODEL && switchStatus == STATUS_LOADING) {
            loading.setVisibility(View.INVISIBLE);
            startAnimator();
        }
    }

    public void setSwitchClickBackgroundColor(int colorRes) {
        // Takes a color resource id; the new color is used from the next opening animation on.
        bottomClickBackgroundColor = getResources().getColor(colorRes);
        // Rebuilding the children resets the track to the default color, but switchStatus is kept
        // and the next layout places the knob to match it.
        removeAllViews();
        initBottom();
        initButton();
        initLoading();
    }

    /**
     * Stores the model without touching the current status or the spinner, and returns this so
     * calls can chain.
     */
    public HMUISwitch setModel(int model) {
        this.model = model;
        return this;
    }
}
