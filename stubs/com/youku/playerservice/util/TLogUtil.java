// Stand-in for the Youku player SDK (not served): the playback trace log, written to the platform log.
package com.youku.playerservice.util;

import android.util.Log;

public class TLogUtil {
    private static final String TAG = "YKPlayLog";

    public static void playLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
