// Stand-in for the mPaaS multimedia adapter's logger (not in the tree): writes to the platform log.
package com.mpaas.multimedia.adapter.api.log;

import android.util.Log;

public class MPMediaLogger {
    /** Logs a failed call as an error. */
    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
