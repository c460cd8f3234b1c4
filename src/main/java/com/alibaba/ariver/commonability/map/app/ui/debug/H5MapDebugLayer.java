/*
 * Shows a floating debug logo over a map that can be tapped or dragged. onCreate inflates the
 * layer and finds the logo, and it must run first because showToggleButton and showWarning do
 * nothing without those views. The logo's rounded drawable and its touch listener are built once,
 * the first time the logo is shown. A touch that never passes the touch slop counts as a tap: it
 * opens a new debug panel and reports the click through the controller. A drag moves the logo by
 * rewriting its right and top margins within bounds, and showWarning briefly tints the layer red
 * and pulses the logo.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.zebra.graphics.drawable.RoundImageDrawable;

public class H5MapDebugLayer {

    /**
     * Supplies the map container, used for dp conversion and click reporting, and is passed to
     * each debug panel that opens.
     */
    protected H5MapDebugToolsController mController;

    protected View mContentView;
    protected ImageView mLogoView;

    /**
     * Makes ensureInitLogoIcon run its setup once, so the drawable and touch listener are not
     * rebuilt on every show.
     */
    protected boolean mLogoIconInit;

    public H5MapDebugLayer(H5MapDebugToolsController controller) {
        mController = controller;
    }

    protected void ensureInitLogoIcon() {
        if (!mLogoIconInit && mLogoView != null) {
            float logoSize = 16.0f;
            int logoSizeInPixels = (int) mController.getMapContainer().metricsController.convertDp(logoSize);
            Drawable logo = mLogoView.getResources().getDrawable(MapResources.drawable.ic_map_debug_logo);
            // Bounds must be set before drawing, since a drawable's default bounds are empty and
            // it would draw nothing; the image is drawn into a bitmap at its intrinsic size
            // because RoundImageDrawable takes a bitmap.
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
            Bitmap logoBitmap = Bitmap.createBitmap(logo.getIntrinsicWidth(), logo.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(logoBitmap);
            logo.draw(canvas);
            RoundImageDrawable logoDrawable = new RoundImageDrawable(logoBitmap);
            logoDrawable.setBorderRadius(logoSizeInPixels);
            GradientDrawable mask = new GradientDrawable();
            mask.setCornerRadius(logoSizeInPixels);
            // 0x20000000 is black at alpha 0x20 (about 12.5%), a light dimming layered over the
            // logo while it is pressed.
            mask.setColor(0x20000000);
            StateListDrawable stateListDrawable = new StateListDrawable();
            LayerDrawable pressedDrawable = new LayerDrawable(new Drawable[]{logoDrawable, mask});
            // StateListDrawable uses the first state set that matches, and the empty set matches
            // every state, so the pressed entry must be added first.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{}, logoDrawable);
            mLogoView.setImageDrawable(stateListDrawable);
            // The listener consumes every event, so taps reach onClick through LogoTouchListener
            // rather than through a click listener.
            mLogoView.setOnTouchListener(new LogoTouchListener());
            mLogoIconInit = true;
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 点击 logo, 打开调试工具抽屉
     */
    public void onClick(View view) {
        if (mLogoView == view) {
            showDebugPanel();
            mController.getMapContainer().reportController.reportDebugToolsClick("dotClick");
        }
    }

    public void onCreate(Context context) {
        mContentView = LayoutInflater.from(context).inflate(MapResources.layout.layout_map_debug_layer, null);
        mLogoView = (ImageView) mContentView.findViewById(MapResources.id.logo);
    }

    public void showDebugPanel() {
        // A new panel is created for each tap and no reference to it is kept here.
        H5MapDebugPanel panel = new H5MapDebugPanel(mController);
        panel.show();
    }

    public void showToggleButton(boolean show) {
        if (mLogoView != null) {
            // Runs on hide as well as on show, so the logo already has its drawable and touch
            // listener the first time it becomes visible.
            ensureInitLogoIcon();
            mLogoView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showWarning() {
        if (mContentView == null) {
            return;
        }
        // Translucent red flash; the posted task sets the background to null after 200 ms rather
        // than restoring any earlier background.
        ColorDrawable warning = new ColorDrawable(0x20ff0000);
        mContentView.setBackgroundDrawable(warning);
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                mContentView.setBackgroundDrawable(null);
            }
        }, 200);
        if (mLogoView != null) {
            ensureInitLogoIcon();
            mLogoView.setVisibility(View.VISIBLE);
            startWarningAnimation(mLogoView, 300, 0.75f, 1.35f);
        }
    }

    protected void startWarningAnimation(View target, long duration, float scaleDown, float scaleUp) {
        if (target == null) {
            return;
        }
        // Both axes share the same keyframes, so the pulse is uniform: with 300 ms, 0.75 and 1.35,
        // the logo shrinks to 0.75 by 75 ms, grows to 1.35 by 150 ms, holds until 225 ms and
        // returns to 1 at 300 ms.
        PropertyValuesHolder keyframe1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleDown), Keyframe.ofFloat(0.5f, scaleUp), Keyframe.ofFloat(0.75f, scaleUp), Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder keyframe2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleDown), Keyframe.ofFloat(0.5f, scaleUp), Keyframe.ofFloat(0.75f, scaleUp), Keyframe.ofFloat(1.0f, 1.0f));
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(target, keyframe1, keyframe2);
        animation.setDuration(duration);
        animation.start();
    }

    class LogoTouchListener implements View.OnTouchListener {

        protected Float mLastX;
        protected Float mLastY;
        protected int mMapWidth;
        protected int mMapHeight;
        protected int mLogoWidth;
        protected int mLogoHeight;

        /**
         * Margin bounds taken on each ACTION_DOWN: with a 1000x800 map and a 100 px logo,
         * rightMargin stays within [-50, 950] (up to half the logo past either side) and topMargin
         * within [-400, 400].
         */
        protected int mMinRight;
        protected int mMaxRight;
        protected int mMinTop;
        protected int mMaxTop;

        protected boolean mMoving;
        protected ViewGroup.MarginLayoutParams mParams;
        protected int mTouchSlop;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMoving = false;
                    // The last position is set only on down, and event coordinates are relative to
                    // the logo, which moves under the finger, so each move measures the finger's
                    // offset from its first touch point and applies it to the current margins.
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mMapWidth = mContentView.getWidth();
                    mMapHeight = mContentView.getHeight();
                    mLogoWidth = mLogoView.getWidth();
                    mLogoHeight = mLogoView.getHeight();
                    mMinRight = -mLogoWidth / 2;
                    mMaxRight = mMapWidth - mLogoWidth / 2;
                    mMinTop = -mMapHeight / 2;
                    mMaxTop = mMapHeight / 2;
                    mLogoView.setPressed(true);
                    mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (mLogoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        mParams = (ViewGroup.MarginLayoutParams) mLogoView.getLayoutParams();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both up and cancel without any movement count as a tap; after a drag, the
                    // pressed state was already cleared when movement began.
                    if (!mMoving) {
                        H5MapDebugLayer.this.onClick(mLogoView);
                        mLogoView.setPressed(false);
                    }
                    mMoving = false;
                    // Cleared so that a move with no preceding down gives zero offsets and cannot
                    // pass the slop.
                    mLastX = null;
                    mLastY = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = 0;
                    int dy = 0;
                    if (mLastX != null) {
                        dx = (int) (event.getX() - mLastX);
                    }
                    if (mLastY != null) {
                        dy = (int) (event.getY() - mLastY);
                    }
                    // Each move must pass the slop on its own, so offsets at or under the slop do
                    // not shift the logo even in the middle of a drag.
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        mMoving = true;
                        // 有移动
                        int newRight = mParams.rightMargin - dx;
                        int newTop = mParams.topMargin + dy;
                        if (newRight < mMinRight) {
                            newRight = mMinRight;
                        } else if (newRight > mMaxRight) {
                            newRight = mMaxRight;
                        }
                        if (newTop < mMinTop) {
                            newTop = mMinTop;
                        } else if (newTop > mMaxTop) {
                            newTop = mMaxTop;
                        }
                        mParams.rightMargin = newRight;
                        mParams.topMargin = newTop;
                        mLogoView.setLayoutParams(mParams);
                        if (mLogoView.isPressed()) {
                            mLogoView.setPressed(false);
                        }
                    }
                    break;
            }
            // Every event is consumed so that the logo receives the whole gesture, including the
            // later moves and the up.
            return true;
        }
    }

}
