// Stand-in for the mPaaS scan service SDK (not served): its logger, which joins the message parts into one
// line for android.util.Log.
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class Logger {

    /** Verbose scan tracing; the host turns it on for debug builds. */
    public static volatile boolean debug;

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /** Message parts followed by the error's stack trace. */
    public static void e(String tag, Object[] parts, Throwable t) {
        Log.e(tag, join(parts), t);
    }

    static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
