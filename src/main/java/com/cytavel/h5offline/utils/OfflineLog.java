/*
 * Log wrappers that write only while the static enabled flag is true, and it is false by default.
 * The message varargs are joined by Arrays.toString, so a and b log as [a, b].
 */
package com.cytavel.h5offline.utils;

import android.util.Log;

import java.util.Arrays;

public class OfflineLog {
    public static boolean enabled = false;

    public static void logError(String tag, Throwable t, String... message) {
        if (enabled) {
            Log.e(tag, Arrays.toString(message), t);
        }
    }

    public static void logError(String tag, String... message) {
        if (enabled) {
            Log.e(tag, Arrays.toString(message));
        }
    }

    public static void logWarn(String tag, String... message) {
        if (enabled) {
            Log.w(tag, Arrays.toString(message));
        }
    }
}
