// Stand-in for the account SDK's size helpers (not served): px to sp, and a text size at the host's
// text-size gear: gear 1 is the standard size, each gear above it adds a tenth of the size (this
// stand-in's own scale; gears below 1 keep the standard size).
package com.alipay.user.mobile.utils;

import android.content.Context;

public class DensityUtil {

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float getTextSize(float standardSp, int gear) {
        return gear <= 1 ? standardSp : standardSp * (1f + 0.1f * (gear - 1));
    }

    public static boolean isValueEqule(float a, float b) {
        return Math.abs(a - b) < 0.01f;
    }
}
