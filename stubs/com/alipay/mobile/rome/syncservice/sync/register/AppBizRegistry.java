// Stand-in for the sync service's registry of apps (com.alipay.mobile.rome.syncservice.sync.register),
// not served here: one business table per app name; the main app's name is the empty one.
package com.alipay.mobile.rome.syncservice.sync.register;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppBizRegistry {
    private static final Map<String, BizNameRegistry> REGISTRIES = new ConcurrentHashMap<>();

    private AppBizRegistry() {
    }

    public static BizNameRegistry get(String appName) {
        String key = appName == null ? "" : appName;
        BizNameRegistry registry = REGISTRIES.get(key);
        if (registry == null) {
            BizNameRegistry created = new BizNameRegistry();
            registry = REGISTRIES.putIfAbsent(key, created);
            if (registry == null) {
                registry = created;
            }
        }
        return registry;
    }

    /** Every app's table is dropped (the app has left its region). */
    public static void clear() {
        REGISTRIES.clear();
    }

    /** An app comes up: its table is made (empty until the server names its businesses). */
    public static void register(String appName) {
        get(appName);
    }
}
