/*
 * Drives a custom title bar for an H5 page. When a page is attached through setH5Page, its URL and
 * launch Bundle decide whether the bar shows, what title it has, and the status bar color and font
 * shade, which are applied through an ImmersionBar bound to the hosting Activity. Option-menu
 * buttons can carry a Runnable in a view tag, which onClick runs after the parent's click
 * handling. On Android Q and later, the ImmersionBar is destroyed when an activity in the
 * registered lifecycle is destroyed.
 */
package com.dalbelio.hybrid.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.dalbelio.hybrid.CytaVelH5TitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.publicbundle.logger.Logger;

/**
 * 自定义标题栏
 */
public class CytaVelH5TitleView extends CytaVelH5TitleBar {

    /**
     * Keys read from the page's launch Bundle in parseParamsForUi; the two hide-bar keys are read
     * by literal in hiddenTitleBar.
     */
    private static final String KEY_WEB_STATUS_BAR_TEXT_COLOR = "statusBarDarkFont";
    private static final String KEY_WEB_STATUS_BAR_COLOR = "statusBarColor";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHOW_TOPBAR = "showTopbar";
    private static final String KEY_SHOW_PROGRESS_VIEW = "showProgressView";

    Context mContext;
    H5Page mH5Page;
    ImmersionBar mImmersionBar;
    /**
     * Copy of the inherited status-bar spacer view; every path in this class that touches it sets
     * it to GONE.
     */
    View mStatusBarAdjustView;
    View mH5TitleBarReLayout;

    public CytaVelH5TitleView(Context context) {
        super(context);
        mContext = context;
        // The context is cast to Activity without a check, so a non-Activity context throws
        // ClassCastException here, before the instanceof guards in setStatusBar are reached.
        mImmersionBar = ImmersionBar.with((Activity) mContext);
        try {
            // The inherited views are copied so that later methods can null-check their own
            // fields; if either is null, showTitleBar does nothing.
            mStatusBarAdjustView = statusBarAdjustView;
            mH5TitleBarReLayout = h5TitleBarReLayout;
        }catch (Exception e) {
            e.printStackTrace();
        }
        registerActivityLifecycle(mContext);
    }

    /**
     * The Bundle is read at the next line before any null check, so param must be non-null here,
     * even though hiddenTitleBar itself accepts null.
     */
    private void parseParamsForUi(String url, Bundle param) {
        boolean showTopbar = param.getBoolean(KEY_SHOW_TOPBAR, true);
        // The hide flags take precedence over showTopbar, which defaults to true; for example, a
        // URL with hideNaviBar=1 hides the bar even when showTopbar is true.
        if (hiddenTitleBar(url, param)) {
            showTitleBar(false);
        } else {
            showTitleBar(showTopbar);
        }

        String title = param.getString(KEY_TITLE, "");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Defaults to the white color resource id; an explicit 0 is mapped to the transparent
        // resource, so the value passed on is always a resource id, never 0.
        int statusBarColor = param.getInt(KEY_WEB_STATUS_BAR_COLOR, R.color.hybrid_color_white);
        if (statusBarColor == 0) {
            statusBarColor = R.color.hybrid_color_status_transparent;
        }
        // The status bar is always kept visible here, and dark font defaults to true when the key
        // is absent.
        setStatusBar(statusBarColor, true, param.getBoolean(KEY_WEB_STATUS_BAR_TEXT_COLOR, true));
    }

    /**
     * Registers on the Activity itself, which needs API 29 (Q); below that, no callback is
     * registered and the ImmersionBar is not destroyed by this class.
     */
    private void registerActivityLifecycle(Context mContext) {
        // 页面销毁时释放 ImmersionBar
        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((Activity) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Releases the ImmersionBar bound in the constructor when the activity is
                    // destroyed.
                    mImmersionBar.destroy();
                }
            });
        }
    }

    /**
     * 是否隐藏标题栏
     */
    public boolean hiddenTitleBar(String url, Bundle param) {
        // An empty URL or a null Bundle never hides the bar.
        if (TextUtils.isEmpty(url) || param == null) {
            return false;
        }
        // The URL check is a plain substring match, so "?hideNaviBar=1" anywhere in the URL hides
        // the bar; Bundle values must be the string "1" (case-insensitive), and a missing key
        // falls back to "", which does not match.
        return (url.contains("hiddenNavigationBar=1") || url.contains("hideNaviBar=1"))
                || param.getString("hiddenNavigationBar", "").equalsIgnoreCase("1")
                || param.getString("hideNaviBar", "").equalsIgnoreCase("1");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs the Runnable that setOptionMenu(param, runnable) stored in the button's tag; with
        // no tag stored, the click only does the parent's handling.
        if (v.equals(btText)) {
            if (btText.getTag(R.id.tag_h5_share_btn_txt) == null) {
                return;
            }

            Runnable runnable = (Runnable) btText.getTag(R.id.tag_h5_share_btn_txt);
            runnable.run();

            Logger.debugTagged("Nebula", "tag_h5_share_btn_txt run");
        } else if (v.equals(btIcon)) {
            if (btIcon.getTag(R.id.tag_h5_share_btn_img) == null) {
                return;
            }

            Runnable runnable = (Runnable) btIcon.getTag(R.id.tag_h5_share_btn_img);
            runnable.run();

            Logger.debugTagged("Nebula", "tag_h5_share_btn_img run");
        }
    }

    @Override
    public void openTranslucentStatusBarSupport(int systembarColor) {
        // For a non-tiny-app page with a context, the bar is forced to white with dark font, and
        // the requested color is only logged; otherwise the parent handles it.
        if (mH5Page != null && !mH5Page.isTinyApp() && mContext != null) {
            Logger.debugTagged("Nebula", "setStatusBar color:" + systembarColor);
            setStatusBar("#FFFFFF", true, true);
        } else {
            super.openTranslucentStatusBarSupport(systembarColor);
            Logger.debugTagged("Nebula", "openTranslucentStatusBarSupport color:" + systembarColor);
        }
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        super.setH5Page(h5Page);
        Logger.debugTagged("Nebula", "setH5Page");

        // The page is stored before parsing so that openTranslucentStatusBarSupport can test it;
        // the elapsed time of the parse is logged below.
        mH5Page = h5Page;
        long time = System.currentTimeMillis();
        String url = mH5Page.getUrl();
        Bundle bundle = mH5Page.getParams();
        parseParamsForUi(url, bundle);

        Logger.debugTagged("Nebula", "解析url或bundle 是否隐藏标题栏参数耗时:" + (System.currentTimeMillis() - time));
    }

    @Override
    public void setOptionMenu(JSONObject param) {
        super.setOptionMenu(param);
        Logger.debugTagged("Nebula", "setOptionMenu");

        // Clears both tags so that a Runnable from an earlier menu is not run after the parent has
        // rebuilt the menu.
        btText.setTag(R.id.tag_h5_share_btn_txt, null);
        btIcon.setTag(R.id.tag_h5_share_btn_img, null);
    }

    public void setOptionMenu(JSONObject param, Runnable runnable) {
        // Calls the overridden setOptionMenu, which clears the tags first, and then stores the
        // Runnable; a non-empty title takes precedence over an icon, and if both are empty, no
        // Runnable is stored.
        setOptionMenu(param);
        Logger.debugTagged("Nebula", "setOptionMenu");

        if (param != null) {
            String text = H5Utils.getString(param, "title");
            String icon = H5Utils.getString(param, "icon");

            if (!TextUtils.isEmpty(text)) {
                btText.setTag(R.id.tag_h5_share_btn_txt, runnable);
            } else if (!TextUtils.isEmpty(icon)) {
                btIcon.setTag(R.id.tag_h5_share_btn_img, runnable);
            }
        }
    }

    /**
     * Takes a color resource id. When the bar is shown, fitsSystemWindows keeps content below it;
     * when hidden, the bar turns transparent and content is laid out under it. The final init
     * applies all the settings, including keyboardEnable.
     */
    public void setStatusBar(int colorCode, boolean isShowStatusBar, boolean isDarkFont) {
        Logger.debugTagged("Nebula", "setStatusBar colorCode:" + colorCode + " isShowStatusBar:" + isShowStatusBar + " isDarkFont:" + isDarkFont);

        if (mContext != null && mContext instanceof Activity && mImmersionBar != null) {
            mImmersionBar.fitsSystemWindows(isShowStatusBar);
            if (isShowStatusBar) {
                mImmersionBar.statusBarColor(colorCode);
                if (mStatusBarAdjustView != null) {
                    mStatusBarAdjustView.setVisibility(View.GONE);
                }
            } else {
                mImmersionBar.transparentStatusBar();
                if (mStatusBarAdjustView != null) {
                    mStatusBarAdjustView.setVisibility(View.GONE);
                }
            }
            mImmersionBar.statusBarDarkFont(isDarkFont).keyboardEnable(true).init();
        }
    }

    /**
     * Same flow as the int overload, but takes a color string such as "#FFFFFF" that ImmersionBar
     * parses.
     */
    public void setStatusBar(String colorCode, boolean isShowStatusBar, boolean isDarkFont) {
        Logger.debugTagged("Nebula", "setStatusBar colorCode:" + colorCode + " isShowStatusBar:" + isShowStatusBar + " isDarkFont:" + isDarkFont);

        if (mContext != null && mContext instanceof Activity && mImmersionBar != null) {
            mImmersionBar.fitsSystemWindows(isShowStatusBar);
            if (isShowStatusBar) {
                mImmersionBar.statusBarColor(colorCode);
                if (mStatusBarAdjustView != null) {
                    mStatusBarAdjustView.setVisibility(View.GONE);
                }
            } else {
                mImmersionBar.transparentStatusBar();
                if (mStatusBarAdjustView != null) {
                    mStatusBarAdjustView.setVisibility(View.GONE);
                }
            }
            mImmersionBar.statusBarDarkFont(isDarkFont).keyboardEnable(true).init();
        }
    }

    /**
     * Does nothing unless both inherited views were found; in every case it hides the spacer view.
     */
    public void showTitleBar(boolean isShowTitleBar) {
        if (mH5TitleBarReLayout != null && mStatusBarAdjustView != null) {
            if (isShowTitleBar) {
                mH5TitleBarReLayout.setVisibility(View.VISIBLE);
            } else {
                mH5TitleBarReLayout.setVisibility(View.GONE);
            }
            mStatusBarAdjustView.setVisibility(View.GONE);
        }
    }
}
