/*
 * Resolves configuration strings by asking three sources in a fixed order: the registered
 * MRConfigServiceProxy, then the registered MRCustomConfigProxy, then MriverConfig's built-in
 * values, taking the first non-empty answer. Every public getter goes through the synchronized
 * resolveConfig. Each falls back to the caller's default, or to null for the JSON getters, when
 * nothing is found, and stores each found value in an in-process map. Only
 * getConfigWithProcessCache reads that map, and clearProcessCache empties it. Elapsed time is
 * logged in finally blocks, so it is logged on early returns too.
 */
package com.mpaas.mriver.integration.config;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRConfigService implements RVConfigService {
    /**
     * Keyed by config key and filled on every hit, so a cached value outlives later changes in the
     * sources until clearProcessCache runs.
     */
    private Map<String, String> configCache = new ConcurrentHashMap<>();

    private boolean configServiceResolved = false; // 是否已初始化

    private MRConfigServiceProxy configServiceProxy; // MRConfigServiceProxy.

    /**
     * Looks up the proxy once; when none is registered it installs a null-returning stub, and
     * because the flag is then set it never looks again.
     */
    private synchronized MRConfigServiceProxy getConfigServiceProxy() {
        if(!configServiceResolved && configServiceProxy == null) {
            configServiceProxy = RVProxy.get(MRConfigServiceProxy.class, true);
            if(null == configServiceProxy) {
                // 提供一个空实现，避免业务自己用到空指针.
                configServiceProxy = new MRConfigServiceProxy() {
                    @Override
                    public String getConfig(String key) {
                        return null;
                    }
                };
            }
            configServiceResolved = true; // 避免多次调用
        }
        return configServiceProxy;
    }

    private boolean customConfigResolved = false; // 是否已初始化
    private MRCustomConfigProxy customConfigProxy;
    private final MRCustomConfigProxy nullCustomConfigProxy = new MRCustomConfigProxy() {
        @Override
        public String getConfig(String key) {
            return null;
        }
    };

    /**
     * A missing custom proxy is not remembered: the shared null stub is returned and the flag
     * stays false, so each later call repeats the lookup until a proxy appears.
     */
    private synchronized MRCustomConfigProxy getCustomConfigProxy() {
        if (!customConfigResolved && customConfigProxy == null) {
            customConfigProxy = RVProxy.get(MRCustomConfigProxy.class, true);
            if (null == customConfigProxy) {
                // 返回空实现，下次调用时重新查找代理
                return nullCustomConfigProxy;
            }
            customConfigResolved = true; // 避免多次调用
        }
        return customConfigProxy;
    }

    /**
     * An empty string counts as missing, so a config service answering "" lets the custom or
     * built-in value win; locking on this serializes all concurrent lookups.
     */
    private synchronized String resolveConfig(String key) {
        String value = getConfigServiceProxy().getConfig(key); // # 1 config 服务
        if(!TextUtils.isEmpty(value)) {
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + value + ", from configservice");
            return value;
        }
        value = getCustomConfigProxy().getConfig(key); //# 2. mriver proxy外部config服务
        if (!TextUtils.isEmpty(value)) {
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + value + ", from custom");
            return value;
        }
        value = MriverConfig.getInherentConfig(key); // # 3. mriver内部config,
        if (!TextUtils.isEmpty(value)) {
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + value + ", from inherent");
            return value;
        }
        return null; // 默认返回null.
    }

    @Override
    public void clearProcessCache() {
        configCache.clear();
    }

    @Override
    public String getConfig(String key, String s) {
        long start = SystemClock.elapsedRealtime();
        try {
            String config = resolveConfig(key);
            if (TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + s + ", from default");
                return s;
            } else {
                putConfigCache(key, config);
                return config;
            }
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + ", cost: " + cost);
        }
    }

    @Override
    public String getConfig(String s, String s1, OnConfigChangeListener onConfigChangeListener) {
        // 暂未支持监听配置变更。
        long start = SystemClock.elapsedRealtime();
        try {
            String config = resolveConfig(s);
            if (TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + "=" + s1 + ", from default");
                return s1;
            } else {
                putConfigCache(s, config);
                return config;
            }
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + " cost: " + cost);
        }
    }

    @Override
    public boolean getConfigBoolean(String s, boolean b) {
        long start = SystemClock.elapsedRealtime();
        try {
            String config = resolveConfig(s);
            if (TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + "=" + b + ", from default");
                return b;
            } else {
                putConfigCache(s, config);
                // Boolean.parseBoolean gives true only for "true" in any letter case, so a found
                // value of "1" yields false even when b is true.
                return Boolean.parseBoolean(config);
            }
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + " cost: " + cost);
        }
    }

    @Override
    public JSONArray getConfigJSONArray(String s) {
        long start = SystemClock.elapsedRealtime();
        try {
            String config = resolveConfig(s);
            if (TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + "=null, from default");
                // No default exists here, so a missing key returns null and callers must check for
                // it.
                return null;
            } else {
                putConfigCache(s, config);
                return JSONUtils.parseArray(config);
            }
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + " cost: " + cost);
        }
    }

    @Override
    public JSONObject getConfigJSONObject(String s) {
        long start = SystemClock.elapsedRealtime();
        try {
            String config = resolveConfig(s);
            if (TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + "=null, from default");
                return null;
            } else {
                putConfigCache(s, config);
                return JSONUtils.parseObject(config);
            }
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + s + " cost: " + cost);
        }
    }

    @Override
    public String getConfigWithProcessCache(String key, String s1) {
        long start = SystemClock.elapsedRealtime();
        try {
            // Empty or null keys return the default early, which also keeps null away from
            // ConcurrentHashMap.get, since that method throws on a null key.
            if (TextUtils.isEmpty(key)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + s1 + ", from default");
                return s1;
            }
            // A cache hit skips all three sources; an absent or empty entry falls through to a
            // full resolve.
            String config = configCache.get(key);
            if (!TextUtils.isEmpty(config)) {
                RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + "=" + config + ", from cache");
                return config;
            }

            config = resolveConfig(key);
            // Defaults are not cached, so a missing key is resolved again on every call.
            if (TextUtils.isEmpty(config)) {
                return s1;
            }
            putConfigCache(key, config);
            return config;
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            RVLogger.debug("MrAriverInt:MRConfigService", "getConfig " + key + " cost: " + cost);
        }
    }

    @Override
    public void putConfigCache(String key, String value) {
        configCache.put(key, value);
    }
}
