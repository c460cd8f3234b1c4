/*
 * Keeps the old event-sending entry points callable while doing nothing: each static method
 * accepts a Context, a LogEvents and, for two of them, a parameter map, then returns without using
 * any of them.
 */
package com.cytavel.corebundle.utils;

import android.content.Context;

import com.cytavel.corebundle.ubt.LogEvents;

import java.util.Map;

/**
 * MobUbtUtil 统计数据工具类，已停用
 *
 */

@Deprecated
public class MobUbtUtil {
    @Deprecated
    private static final String TAG = "MobUbtUtil";

    @Deprecated
    public static void sendEvent(Context context, LogEvents event) {
        // 已停用，不做任何处理
    }

    @Deprecated
    public static void sendEventWithParams(Context context, LogEvents event, Map<String, String>params) {
        // 已停用，不做任何处理
    }

    @Deprecated
    public static void sendEventParams(Context context, LogEvents event, Map<String, String>params) {
        // 已停用，不做任何处理
    }
}
