// Stand-in for the MobTech SDK's error log: there is no MobTech log server, so errors go to logcat.
package com.mob.commons.log;

import android.util.Log;

public final class ErrorLog {
    private static final String TAG = "MobError";

    private ErrorLog() {
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
