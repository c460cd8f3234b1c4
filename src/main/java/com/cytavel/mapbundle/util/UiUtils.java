/*
 * Debounces clicks with one static timestamp that every caller shares.
 */
package com.cytavel.mapbundle.util;

public class UiUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(200);
    }

    public static boolean isFastClick(long defMillisecond) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        // Example: last accepted click at 1000 ms, window 200: a click at 1150 returns true and
        // keeps the timestamp; a click at 1250 returns false and stores 1250.
        if ((diffTime < defMillisecond) && diffTime > 0) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
