// Stand-in for the mPaaS mini-program inherent configs (not served): the configs the app sets for the
// container itself (Mriver.setConfig), read last by MRConfigService.
package com.mpaas.mriver.integration.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MriverConfig {
    private static final Map<String, String> configs = new ConcurrentHashMap<>();

    public static void setConfig(String key, String value) {
        if (value == null) {
            configs.remove(key);
        } else {
            configs.put(key, value);
        }
    }

    public static String getConfig(String key) {
        return configs.get(key);
    }

    public static String getInherentConfig(String key) {
        return configs.get(key);
    }
}
