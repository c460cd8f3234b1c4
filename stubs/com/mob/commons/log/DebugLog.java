// Stand-in for the MobTech SDK's debug log: there is no MobTech log server, so lines go to logcat.
package com.mob.commons.log;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "MobDebug";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
