// Stand-in for the mPaaS config service implementation (not served): values saved with
// saveConfigs are kept in this process; nothing is fetched from a config server.
package com.alipay.mobile.base.config.impl;

import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServiceImpl extends ConfigService {
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    @Override
    public String getConfig(String key) {
        return key == null ? null : configs.get(key);
    }

    @Override
    public boolean saveConfigs(Map<String, String> values) {
        if (values == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getValue() == null) {
                configs.remove(entry.getKey());
            } else {
                configs.put(entry.getKey(), entry.getValue());
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle params) {
        configs.clear();
    }

    @Override
    protected void onDestroy(Bundle params) {
        configs.clear();
    }
}
