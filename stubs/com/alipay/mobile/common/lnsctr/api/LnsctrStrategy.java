// Stand-in for the mPaaS cloud-strategy ("lnsctr") client (not served): config values the strategy
// server pushed, by key. No strategy server answers here, so only values handed to update() exist.
package com.alipay.mobile.common.lnsctr.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LnsctrStrategy {
    private static final Map<String, String> sData = new ConcurrentHashMap<>();

    /** Takes the values of a strategy push, replacing those of the same keys. */
    public static void update(Map<String, String> data) {
        if (data != null) {
            sData.putAll(data);
        }
    }

    /** The pushed value of key, or null when none was pushed. */
    public static String getLnsctrData(String key) {
        return key == null ? null : sData.get(key);
    }
}
