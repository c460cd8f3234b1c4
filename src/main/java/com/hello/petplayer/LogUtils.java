/*
 * Tag-prefixed logging helpers: each of the four methods forwards the message under one fixed tag
 * to the Logger method it calls, but only when the static level is at or below that method's
 * threshold.
 */
package com.hello.petplayer;

import android.util.Log;

import com.cytavel.publicbundle.logger.Logger;

public class LogUtils {
    private static final String TAG = "街猫视频";
    private static final int LEVEL_VERBOSE = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_INFO = 4;
    private static final int LEVEL_WARN = 5;
    /**
     * Starts at 2 and is not reassigned in this class, so every threshold from 2 to 5 passes and
     * all four methods log.
     */
    private static int level = LEVEL_VERBOSE;

    public static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void info(String msg) {
        if (level <= LEVEL_INFO) {
            Logger.verboseTagged(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (level <= LEVEL_DEBUG) {
            Logger.debugTagged(TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (level <= LEVEL_VERBOSE) {
            Logger.warnTagged(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (level <= LEVEL_WARN) {
            Logger.errorTagged(TAG, msg);
        }
    }

}
