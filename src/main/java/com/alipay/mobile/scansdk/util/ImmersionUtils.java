/*
 * Supplies the status bar height in pixels and caches whether the API level is at least 21.
 */
package com.alipay.mobile.scansdk.util;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.bqcscanservice.Logger;

public class ImmersionUtils {

    public static final String TAG = "ImmersionUtils";

    public static final String SUPPORT_IMMERSION_KEY = "scan_support_immersion";

    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means no such
        // resource exists.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
            Logger.d(TAG, "getStatusBarHeight1 ", result);
        }

        //无法获取状态栏高度时，使用默认值30
        if (result < 3) {
            result = DensityUtil.dip2px(mContext, 30);
            Logger.d(TAG, "getStatusBarHeight2 ", result);
        }
        return result;
    }

    /**
     * False until checkSupport runs. isSupported only returns this cached value and never checks
     * the API level itself.
     */
    private static boolean supported;

    public static boolean isSupported() {
        return supported;
    }

    public static boolean checkSupport() {
        supported = Build.VERSION.SDK_INT >= 21;
        return supported;
    }

}
