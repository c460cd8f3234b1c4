package com.cytavel.ui.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the system bars of an activity whose window draws behind them (translucent status or
 * navigation): a view of the bar's height is laid over the top (status) and bottom (navigation)
 * of the decor view, and its colour, drawable and alpha stand for the bar's own.
 */
public class HMUISystemBarTintManager {

    private final View statusBarTintView;
    private final View navigationBarTintView;
    private final boolean statusBarAvailable;
    private final boolean navigationBarAvailable;

    public HMUISystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        int flags = window.getAttributes().flags;
        statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        navigationBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0
                && barHeight(activity.getResources(), "navigation_bar_height") > 0;

        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight(activity.getResources(), "status_bar_height"));
        statusParams.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(statusParams);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);

        navigationBarTintView = new View(activity);
        FrameLayout.LayoutParams navigationParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight(activity.getResources(), "navigation_bar_height"));
        navigationParams.gravity = Gravity.BOTTOM;
        navigationBarTintView.setLayoutParams(navigationParams);
        navigationBarTintView.setVisibility(View.GONE);
        decorView.addView(navigationBarTintView);
    }

    private static int barHeight(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the status bar tint; it stays hidden while the window does not draw behind the bar.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled && statusBarAvailable ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView.setVisibility(enabled && navigationBarAvailable ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        statusBarTintView.setBackground(drawable);
    }

    public void setNavigationBarTintDrawable(Drawable drawable) {
        navigationBarTintView.setBackground(drawable);
    }

    public void setNavigationBarTintResource(int resId) {
        navigationBarTintView.setBackgroundResource(resId);
    }

    /**
     * @param alpha on the 0..255 scale of a drawable's alpha (the top bar passes its scroll
     *              fraction times 255); values outside it are clamped
     */
    public void setStatusBarAlpha(float alpha) {
        statusBarTintView.setAlpha(Math.max(0f, Math.min(255f, alpha)) / 255f);
    }
}
