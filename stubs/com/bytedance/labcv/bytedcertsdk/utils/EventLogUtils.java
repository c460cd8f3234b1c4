// Stand-in for the Bytedance face-check SDK's event logger: each event goes to AppLog with its
// parameters as JSON.
package com.bytedance.labcv.bytedcertsdk.utils;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

public final class EventLogUtils {
    private EventLogUtils() {
    }

    public static void onEvent(String event, Map<String, String> params) {
        AppLog.onEventV3(event, params == null ? new JSONObject() : new JSONObject(params));
    }
}
