// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): a per-screen builder that colours the status
// bar, switches its icons dark or light, hides bars and pads the content below the status bar,
// using the platform Window calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImmersionBar {

    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private final Window window;
    private final String key;

    private int statusBarColor = Color.TRANSPARENT;
    private int statusBarColorTransform = Color.BLACK;
    private float barAlpha = 0f;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private boolean transparentNavigationBar;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;
    private View titleBar;
    private View statusBarView;
    private int titleBarId;
    private boolean titleBarPadded;
    private final List<View> transformViews = new ArrayList<>();

    private ImmersionBar(Activity activity, String key) {
        this.activity = activity;
        this.window = activity.getWindow();
        this.key = key;
    }

    public static ImmersionBar with(Activity activity) {
        return get(activity, activity.toString());
    }

    public static ImmersionBar with(Fragment fragment) {
        return get(fragment.requireActivity(), fragment.requireActivity().toString() + fragment.toString());
    }

    private static ImmersionBar get(Activity activity, String key) {
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, key);
            BARS.put(key, bar);
        }
        return bar;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** A colour string such as "#FFFFFF". */
    public ImmersionBar statusBarColor(String color) {
        this.statusBarColor = Color.parseColor(color);
        return this;
    }

    public ImmersionBar statusBarColorTransform(@ColorRes int colorRes) {
        this.statusBarColorTransform = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar addViewSupportTransformColor(View view) {
        if (view != null && !transformViews.contains(view)) {
            transformViews.add(view);
        }
        return this;
    }

    public ImmersionBar barAlpha(float alpha) {
        this.barAlpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        this.transparentNavigationBar = true;
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        this.transparentNavigationBar = isFullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    /**
     * The given view (a top bar drawn under a transparent status bar) gets the status bar's height
     * added on top, once.
     */
    public ImmersionBar titleBar(View view) {
        if (view != titleBar) {
            titleBarPadded = false;
        }
        this.titleBar = view;
        return this;
    }

    public ImmersionBar titleBar(@IdRes int viewId) {
        this.titleBarId = viewId;
        return titleBar(activity.findViewById(viewId));
    }

    /**
     * The view with the given id stands in for the status bar: init gives it the bar's height and
     * colour.
     */
    public ImmersionBar statusBarView(@IdRes int viewId) {
        this.statusBarView = activity.findViewById(viewId);
        return this;
    }

    public void init() {
        int shownColor = barAlpha == 0f ? statusBarColor
                : ColorUtils.blendARGB(statusBarColor, statusBarColorTransform, barAlpha);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shownColor);

        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (transparentNavigationBar) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                ui |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                ui |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        window.getDecorView().setSystemUiVisibility(ui);

        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(0, fitsSystemWindows && barHide == BarHide.FLAG_SHOW_BAR ? statusBarHeight : 0, 0, 0);
        }
        if (titleBar == null && titleBarId != 0) {
            titleBar = activity.findViewById(titleBarId);
        }
        if (titleBar != null && !fitsSystemWindows && !titleBarPadded) {
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            titleBarPadded = true;
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = statusBarHeight;
            statusBarView.setLayoutParams(lp);
            statusBarView.setBackgroundColor(shownColor);
        }
        for (View view : transformViews) {
            view.setBackgroundColor(shownColor);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    /**
     * Forgets this screen's settings; the next with() starts from the defaults.
     */
    public void destroy() {
        BARS.remove(key);
    }
}
