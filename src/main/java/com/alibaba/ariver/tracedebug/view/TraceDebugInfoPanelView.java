/*
 * Shows a floating, draggable connection badge: a small coloured square and a label on a rounded
 * translucent background. Building the view attaches it to the activity window's root, near the
 * top-right corner below the title and status bars. onInterceptTouchEvent records the down point
 * and turns each move into margin changes through updateViewPosition, which keeps the badge inside
 * the root view and below topBound. The setState methods recolour the square green, gray or red
 * and set the label text.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class TraceDebugInfoPanelView extends LinearLayout {

    /**
     * Touch position at ACTION_DOWN, in the panel's own coordinates; reset to 0 after ACTION_UP.
     */
    private float downX;
    private float downY;
    /**
     * Finger offset from the down point; a value above 3 px on either axis counts as a drag at
     * ACTION_UP.
     */
    private float deltaX;
    private float deltaY;

    private ImageView indicatorView;
    private ViewGroup contentView;
    private TextView stateText;
    /**
     * Smallest allowed top margin, equal to the title plus status bar height, so the badge cannot
     * be dragged over the title area.
     */
    private int topBound;

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initView();
    }

    public TraceDebugInfoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TraceDebugInfoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The context must be an Activity. Each construction adds one more panel to the window root,
     * so building the view twice shows two badges.
     */
    private void initView() {
        Context context = getContext();
        Activity activity = (Activity)context;
        View decorView = activity.findViewById(android.R.id.content);
        contentView = (ViewGroup)decorView.getRootView();

        // add green light img
        indicatorView = new ImageView(context);
        indicatorView.setBackgroundColor(Color.GREEN);
        // The square is 4 dp per side, for example 12 px at density 3.
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams((int)(4*DimensionUtil.getDensity(context)),
                (int)(4*DimensionUtil.getDensity(context)));
        ivLp.gravity = Gravity.CENTER_VERTICAL;
        ivLp.setMargins(25, 0, 25, 0);
        indicatorView.setLayoutParams(ivLp);

        // add state text
        stateText = new TextView(context);
        stateText.setMinWidth((int)(100*DimensionUtil.getDensity(context)));
        stateText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_VERTICAL;
        tvLp.setMargins(0, 0, 25, 0);
        stateText.setLayoutParams(tvLp);
        stateText.setOnClickListener(new OnClickListener() {

            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                doubleTap.checkNotDoubleTap();
            }
        });

        int titleHeight = DisplayUtils.getTitleAndStatusBarHeight(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.END;
        flp.rightMargin = 20;
        // The panel starts 20 px below topBound, and updateViewPosition later casts its params
        // back to FrameLayout.LayoutParams.
        flp.topMargin = titleHeight + 20;

        addView(indicatorView);
        addView(stateText);
        setOrientation(HORIZONTAL);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#CC606066"));
        drawable.setCornerRadius(18);
        this.setBackgroundDrawable(drawable);

        topBound = titleHeight;
        contentView.addView(this, flp);
    }

    /**
     * The panel is anchored to the right, so dragging right shrinks rightMargin. From 20, a deltaX
     * of 15 gives 5, and a deltaX of 30 gives -10, which is clamped to 0. The top margin is
     * clamped between topBound and the root height minus the panel height. Any error is logged and
     * the panel stays where it was.
     */
    private void updateViewPosition() {
        try {
            FrameLayout.LayoutParams lastParam = (FrameLayout.LayoutParams)getLayoutParams();
            lastParam.rightMargin -= deltaX;
            lastParam.topMargin += deltaY;

            int pageRight = contentView.getWidth();
            if(lastParam.rightMargin <= 0) {
                lastParam.rightMargin = 0;
            }else if(lastParam.rightMargin + getWidth() > pageRight) {
                lastParam.rightMargin = pageRight - getWidth();
            }

            if(lastParam.topMargin < topBound) {
                lastParam.topMargin = topBound;
            } else if(lastParam.topMargin + getHeight() > contentView.getHeight()) {
                lastParam.topMargin = contentView.getHeight() - getHeight();
            }
            contentView.updateViewLayout(this, lastParam);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e="+e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                deltaX = deltaY = 0;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getX() - downX;
                deltaY = ev.getY() - downY;
                updateViewPosition();
                break;
            // A move above 3 px counts as a drag: returning true intercepts the gesture, so the
            // label does not get it as a click. Smaller moves leave the decision to the panel's
            // onTouchEvent result.
            case MotionEvent.ACTION_UP:
                if(Math.abs(deltaX) > 3 || Math.abs(deltaY) > 3){
                    updateViewPosition();
                    downX = downY = 0;
                    return true;
                }
                downX = downY = 0;
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * A resId of 0 is ignored, leaving both colour and text unchanged; the same holds for the two
     * methods below.
     */
    public void setStateConnected(int resId) {
        if(resId != 0) {
            indicatorView.setBackgroundColor(Color.GREEN);
            stateText.setText(resId);
        }
    }

    public void setStateConnecting(int resId) {
        if(resId != 0) {
            indicatorView.setBackgroundColor(Color.GRAY);
            stateText.setText(resId);
        }
    }

    public void setStateConnectFailed(int resId) {
        if(resId != 0) {
            indicatorView.setBackgroundColor(Color.RED);
            stateText.setText(resId);
        }
    }
}
