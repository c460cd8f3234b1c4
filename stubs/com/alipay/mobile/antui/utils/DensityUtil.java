// Stand-in for the mPaaS AntUI library (not served): dp/px conversion.
package com.alipay.mobile.antui.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
