// Stand-in for RongCloud IMKit 5.x io.rong.imkit.utils.StatusBarUtil (SDK not served).
package io.rong.imkit.utils;

import android.content.Context;

public class StatusBarUtil {

    /** Height of the system status bar in px, 0 when the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
