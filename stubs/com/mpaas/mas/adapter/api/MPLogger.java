// Stand-in for the mPaaS mobile analysis logger (com.mpaas.mas.adapter.api.MPLogger), not served:
// there is no mPaaS log service here, so log lines and events go to logcat under the user id that
// was set, and an upload request reports that no log server is available.
package com.mpaas.mas.adapter.api;

import android.util.Log;

import java.util.Map;

public class MPLogger {

    private static final String TAG = "MPLogger";

    private static volatile String userId;

    public static void debug(String tag, String msg) {
        Log.d(tag, withUser(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, withUser(msg), tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, withUser(msg), tr);
    }

    /** A custom event: its id and parameters as one log line. */
    public static void event(String eventId, Map<String, String> params) {
        Log.i(TAG, withUser("event " + eventId + " " + params));
    }

    /** The user the following log lines belong to. */
    public static void setUserId(String id) {
        userId = id;
    }

    /** A login of the user: sets it as the log user and logs the login. */
    public static void reportUserLogin(String id) {
        setUserId(id);
        Log.i(TAG, withUser("user login"));
    }

    /** Asks to upload the kept logs; there is no log server, so nothing leaves the device. */
    public static void uploadAll() {
        Log.w(TAG, "no mPaaS log server: logs stay in logcat");
    }

    private static String withUser(String msg) {
        return userId == null ? msg : "[" + userId + "] " + msg;
    }
}
