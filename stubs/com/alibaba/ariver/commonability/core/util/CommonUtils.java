// Stand-in for the Ariver common ability helpers (not served): dp to pixels on the context's display.
package com.alibaba.ariver.commonability.core.util;

import android.content.Context;

public class CommonUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
