// Stand-in for the Ariver navigation bar helper (not served): a device with a hardware back or menu key
// has a physical bar; the virtual bar shows when the window's insets keep room for it at the bottom
// (the default set by the page when the window can't tell yet); its height is the platform dimen.
package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

public class NavigationBarCompat {
    private static volatile boolean sDefaultNavigatorShown = true;

    public static void setDefaultNavigatorShown(boolean shown) {
        sDefaultNavigatorShown = shown;
    }

    public static boolean hasPhysicalNavigationBar(Activity activity) {
        return ViewConfiguration.get(activity).hasPermanentMenuKey()
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static boolean hasVirtualNavigationBar(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return sDefaultNavigatorShown;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.isVisible(WindowInsets.Type.navigationBars());
        }
        return insets.getSystemWindowInsetBottom() > 0;
    }

    public static int getHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
