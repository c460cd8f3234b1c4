// Stand-in for the UC SDK's state (outside code, not served): the status flags the core's setup
// raises, the numbers it records for its statistics and the dir a core update unpacks into (with a
// trailing slash; set by the core's update, which is not on this host).
package com.uc.webview.export.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKFactory {
    public static final Map<String, Integer> statValues = new ConcurrentHashMap<>();
    public static String updateDirPath;
    private static long statusFlags;

    public static synchronized void addStatusFlag(Long flag) {
        statusFlags |= flag;
    }
}
