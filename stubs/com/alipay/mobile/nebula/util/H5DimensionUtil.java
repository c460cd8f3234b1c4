// Stand-in for the mPaaS H5 dimension helper (not served).
package com.alipay.mobile.nebula.util;

import android.content.Context;

public class H5DimensionUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
