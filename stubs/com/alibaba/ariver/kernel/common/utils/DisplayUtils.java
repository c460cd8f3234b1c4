// Stand-in for the Ariver display helpers (not served): sizes of the screen's bars.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    /** The status bar's height plus the title (action) bar's height of the activity's theme, px. */
    public static int getTitleAndStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int statusBar = 0;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = resources.getDimensionPixelSize(id);
        }
        int titleBar = 0;
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            titleBar = TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics());
        }
        return statusBar + titleBar;
    }
}
