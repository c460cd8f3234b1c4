// Stand-in for the UC native crash reporter's head info (not served; no native crash reporter runs
// on this host): the key/values a native crash report would start with.
package com.alipay.mobile.quinox.utils.crash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcNativeCrashApi {
    private static final Map<String, String> HEAD_INFO = new ConcurrentHashMap<>();

    public static void addCrashHeadInfo(String key, String value) {
        if (value == null) {
            HEAD_INFO.remove(key);
        } else {
            HEAD_INFO.put(key, value);
        }
    }
}
