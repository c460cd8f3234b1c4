// Stand-in for the UC SDK's state (outside code, not served): the status flags the core's setup
// raises and the numbers it records for its statistics.
package com.uc.webview.export.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKFactory {
    public static final Map<String, Integer> statValues = new ConcurrentHashMap<>();
    private static long statusFlags;

    public static synchronized void addStatusFlag(Long flag) {
        statusFlags |= flag;
    }
}
