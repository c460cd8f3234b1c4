// Stand-in for Bytedance AppLog (event reporting). No report server is packaged: events go to
// logcat with the user id they were made under.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (userUniqueId == null) {
            userUniqueId = initConfig.getUserUniqueId();
        }
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, event + " " + params + " user=" + userUniqueId + (config == null ? " (not initialised)" : ""));
    }
}
