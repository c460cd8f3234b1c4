package com.cytavel.publicbundle.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * <br>Description : 屏幕宽高与状态栏高度
 */
public class ScreenUtils {

    /** Left plus right page padding, in dp. */
    private static final int PAGE_MARGIN_DP = 2 * 16;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The page's horizontal padding, both sides together, in pixels.
     */
    public static int getMargin(Context context) {
        return DeviceUtil.dip2px(context, PAGE_MARGIN_DP);
    }
}
