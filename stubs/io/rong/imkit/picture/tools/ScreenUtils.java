// Stand-in for RongCloud IMKit 5.x io.rong.imkit.picture.tools.ScreenUtils (SDK not served).
package io.rong.imkit.picture.tools;

import android.content.Context;

public class ScreenUtils {

    /** dp to px with the screen density, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
