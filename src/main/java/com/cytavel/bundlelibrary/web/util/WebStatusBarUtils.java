/*
 * Sets up the activity's status bar through ImmersionBar. applyStatusBar reads "statusBarColor"
 * and "statusBarDarkFont" from a Bundle and falls back to setupStatusBar's gray default when no
 * Bundle is given. destroyStatusBar releases the ImmersionBar state held for the activity.
 */
package com.cytavel.bundlelibrary.web.util;

import android.app.Activity;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;

public class WebStatusBarUtils {

    public static void setupStatusBar(Activity activity) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.default_gray_status_bar_color)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    public static void applyStatusBar(Bundle bundle, Activity activity) {
        if (bundle != null) {
            // The stored value is used as a color resource id, the same kind as the default.
            int statusBarColor = bundle.getInt("statusBarColor", R.color.default_gray_status_bar_color);
            boolean statusBarDarkFont = bundle.getBoolean("statusBarDarkFont", false);
            ImmersionBar immersionBar = ImmersionBar
                    .with(activity)
                    .keyboardEnable(true);
            // A color of 0 makes the bar transparent with content drawn beneath it, and the
            // dark-font flag is then ignored.
            if (statusBarColor == 0) {
                immersionBar.transparentStatusBar()
                        .fitsSystemWindows(false);
            } else {
                immersionBar.fitsSystemWindows(true)
                        .statusBarColor(statusBarColor)
                        .statusBarDarkFont(statusBarDarkFont);
            }
            immersionBar.init();
        } else {
            setupStatusBar(activity);
        }
    }

    public static void destroyStatusBar(Activity activity) {
        ImmersionBar.with(activity).destroy();
    }
}
