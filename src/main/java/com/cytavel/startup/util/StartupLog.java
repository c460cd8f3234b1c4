/*
 * Thin wrapper over android.util.Log that writes under one fixed tag, controlled by a debug flag
 * that starts out on.
 */
package com.cytavel.startup.util;

import android.util.Log;

import com.cytavel.startup.v2.logger.Logger;

public class StartupLog {

    private static boolean sDebug = true;

    public static void i(String printString) {
        if (!sDebug) {
            return;
        }
        Log.i("StartupLog,task=====", printString);
    }

    public static void e(String printString) {
        if (!sDebug) {
            return;
        }
        Log.e("StartupLog,task=====", printString);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        // The flag is mirrored into Logger, so a single call switches both loggers.
        Logger.setDebug(debug);
    }

}
