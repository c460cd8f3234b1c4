// Stand-in for the UC SDK's statistics (outside code, not served): counts each event key it is told.
package com.uc.webview.export.internal.interfaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface IWaStat {
    class WaStat {
        public static final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public static void stat(String key) {
            counts.merge(key, 1, Integer::sum);
        }
    }
}
