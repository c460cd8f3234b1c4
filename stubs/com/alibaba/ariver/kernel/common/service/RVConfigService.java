// Stand-in for the Ariver config service type (not served); the app's MRConfigService implements it.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

@DefaultImpl("com.mpaas.mriver.integration.config.MRConfigService")
public interface RVConfigService extends Proxiable {
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    void clearProcessCache();

    String getConfig(String key, String defaultValue);

    String getConfig(String key, String defaultValue, OnConfigChangeListener listener);

    boolean getConfigBoolean(String key, boolean defaultValue);

    JSONArray getConfigJSONArray(String key);

    JSONObject getConfigJSONObject(String key);

    String getConfigWithProcessCache(String key, String defaultValue);

    void putConfigCache(String key, String value);
}
