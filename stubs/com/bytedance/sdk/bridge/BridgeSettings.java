// Stand-in for the settings holder of the ByteDance JS bridge SDK, which is not served: the config
// comes from the host's LogConfigService (com.bytedance.sdk.bridge.service), found through the
// service manager; without one there is no config.
package com.bytedance.sdk.bridge;

import com.bytedance.news.common.service.manager.ServiceManager;

public final class BridgeSettings {
    private static final String LOG_CONFIG_SERVICE = "com.bytedance.sdk.bridge.service.LogConfigService";

    private BridgeSettings() {
    }

    public static BridgeConfig getConfig() {
        try {
            Class<?> type = Class.forName(LOG_CONFIG_SERVICE);
            Object service = ServiceManager.getService(type);
            if (service == null) return null;
            return (BridgeConfig) type.getMethod("getConfig").invoke(service);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
