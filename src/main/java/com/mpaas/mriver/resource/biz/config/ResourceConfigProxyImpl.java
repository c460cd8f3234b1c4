/*
 * Serves resource config values by key from an in-memory map backed by ConfigStorage, both filled
 * from the remote config "h5_nbmngconfig". init runs once per class and both applies the current
 * value and registers a listener, so the initial value and every later change go through
 * applyConfig. applyConfig parses on the IO executor and, only when "switch" is "yes", copies each
 * "config" entry under its long key into memory and storage. getConfig calls init first, then
 * reads memory, then storage, caching non-empty storage hits. putConfig writes a single value to
 * both.
 */
package com.mpaas.mriver.resource.biz.config;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceConfigProxy;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.ConfigStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceConfigProxyImpl implements  MRResourceConfigProxy {

    private static final String TAG = "MRV.AriverRes:Config";

    /**
     * Static, so the load and listener registration happen once for the class, whichever instance
     * calls init first; other instances still keep their own memory cache.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);
    private static boolean canUseClientConfig = false;

    /** 内存缓存 */
    private final Map<String, String> memoryCache = new ConcurrentHashMap<String, String>();

    private ConfigStorage configDao;

    public ResourceConfigProxyImpl() {
        configDao = new ConfigStorage();
    }

    /**
     * 配置更新
     */
    private void applyConfig(final String configString) {
        // An empty or null config returns before the switch is touched, so the previous
        // canUseClientConfig value stays in effect.
        if (TextUtils.isEmpty(configString)) {
            //未有配置时，不处理
            return;
        }
        // Parsing and storage writes run on the IO executor, so getConfig calls made right after
        // the first init can still miss values that are not yet applied.
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                JSONObject jsonConfig = JSONUtils.parseObject(configString);
                if (jsonConfig == null) {
                    return;
                }

                RVLogger.d(TAG, "applyConfig: " + configString);

                String st = JSONUtils.getString(jsonConfig, "switch", null);
                // Any other value, or a missing "switch", turns the flag off, but entries already
                // cached in memory or storage are not removed.
                canUseClientConfig = "yes".equalsIgnoreCase(st);
                if (canUseClientConfig) {
                    JSONObject configData = JSONUtils.getJSONObject(jsonConfig, "config", null);
                    if (configData != null) {
                        applyConfigInternal(configData);
                    }
                }
            }
        });
    }

    /**
     * 配置真实的更新
     */
    private void applyConfigInternal(JSONObject jsonConfig) {
        // Every value is read as a string and stored under its mapped key, so {"al": 5} becomes
        // appPoolLimit -> "5" in both memory and storage.
        Set<String> keys = jsonConfig.keySet();
        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
        for (String cfgKey : keys) {
            String cfgValue = jsonConfig.getString(cfgKey);
            String key = mapKey(cfgKey);
            memoryCache.put(key, cfgValue);
            data.add(new Pair<String, String>(key, cfgValue));
        }
        // All pairs are saved in one batch after the memory cache has already been updated.
        configDao.saveConfigValues(data);
    }

    /**
     * 获取是否允许使用新配置
     */
    public static boolean enableNewConfig() {
        return canUseClientConfig;
    }

    /**
     * Translates the short keys sent in the remote config into the long names that callers pass to
     * getConfig, e.g. "et" becomes "expireTime"; keys not listed pass through unchanged.
     */
    private static String mapKey(String key) {
        String mapKey = key;
        if ("al".equals(key)) {
            mapKey = "appPoolLimit";
        } else if ("lr".equals(key)) {
            mapKey = "limitReqRate";
        } else if ("ur".equals(key)) {
            mapKey = "updateReqRate";
        } else if ("fpr".equals(key)) {
            mapKey = "forcePreReqRate";
        } else if ("pr".equals(key)) {
            mapKey = "preReqRate";
        } else if ("ar".equals(key)) {
            mapKey = "asyncReqRate";
        } else if ("et".equals(key)) {
            mapKey = "expireTime";
        } else if ("rmt".equals(key)) {
            mapKey = "resMainDocInvalidTime";
        }
        return mapKey;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        init();
        if (memoryCache.containsKey(key)) {
            return memoryCache.get(key);
        }
        // Storage is consulted only on a memory miss; an empty result is not cached and the
        // caller's default is returned.
        String value = configDao.getConfigValue(key, defaultValue);
        if (!TextUtils.isEmpty(value)) {
            memoryCache.put(key, value);
            return value;
        }
        return defaultValue;
    }


    @Override
    public void init() {
        // getAndSet(true) lets exactly one caller run the load even under concurrent calls; the
        // others return at once, possibly before the config is applied.
        if (!hasInit.getAndSet(true)) {
            String configStr = MRResourceUtil.getConfig("h5_nbmngconfig", new RVConfigService.OnConfigChangeListener() {
                @Override
                public void onChange(String data) {
                    applyConfig(data);
                }
            });
            applyConfig(configStr);
        }
    }

    @Override
    public void putConfig(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The value must not be null, since ConcurrentHashMap rejects null values.
        memoryCache.put(key, value);
        configDao.saveConfigValue(key, value);
    }
}
