// Stand-in for the Bytedance face-check SDK's screen helpers: dp conversion, the face circle's
// radius, screen width, full screen, status and navigation bar colours.
package com.bytedance.labcv.bytedcertsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class UiUtils {
    private UiUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The face circle spans 70% of the screen's narrower side. */
    public static float getCircleRadius(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 0.35f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Hides the status bar while the activity's window is shown. */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /** A colour string such as "#FFFFFF"; an empty or unreadable one leaves the bar as it is. */
    public static void changeStatusBarColor(String color, Activity activity) {
        if (color == null || color.isEmpty()) {
            return;
        }
        try {
            setStatusBarColor(activity, Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }
}
