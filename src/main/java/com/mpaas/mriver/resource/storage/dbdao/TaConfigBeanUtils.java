/*
 * Converts tiny-app config JSON between the forms kept in memory and in TaConfigBean rows. Direct
 * configs are read from the configInfo object of the given JSON, merged per key with the
 * previously stored copy by dataVersion, encrypted with AlipaySecurityEncryptor into the bean, and
 * handed to TaConfigManager for its in-memory copy. Other helpers fill a bean with encrypted CDN
 * configs and their MD5, or flatten a config object into a key-to-value map.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.mpaas.mriver.resource.biz.config.TaConfigManager;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TaConfigBeanUtils {

    /**
     * Keeps only keys whose value is a non-empty object with a non-empty "value" string:
     * {"a":{"value":"x"},"b":{}} gives {a=x}. Null or empty input returns null, and on an
     * exception whatever was collected so far is returned.
     */
    public static Map TaJsonObject2MemMap(JSONObject jsonObject) {
        if(jsonObject == null || jsonObject.isEmpty()) return null;

        Map map = new ConcurrentHashMap();
        try {
            for (String key : jsonObject.keySet()) {
                JSONObject item = JSONUtils.getJSONObject(jsonObject, key, null);
                if(item == null || item.isEmpty()) continue;
                String value = JSONUtils.getString(item, "value");
                if (!TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        } catch (Throwable t) {
            RVLogger.e("TaConfigBeanUtils", t);
        }
        return map;
    }

    /**
     * A missing or unreadable dataVersion counts as -1, so source wins only when strictly greater:
     * source 3 beats a target without one, while equal versions keep the target.
     */
    private static boolean compareDataVersion(String key, JSONObject source, JSONObject target) {
        if(source == null || target == null) return false;
        long sourceDataVersion = -1;
        try {
            sourceDataVersion = source.getLong("dataVersion");
        } catch (Exception e){}
        long targetDataVersion = -1;
        try {
            targetDataVersion = target.getLong("dataVersion");
        } catch (Exception e){}

        if(sourceDataVersion > targetDataVersion) {
            RVLogger.d("TaConfigBeanUtils", "compareDataVersion return true key = " + key);
            return true;
        }
        return false;
    }

    /**
     * cdnConfigs is parsed as the source, and only keys already present in targets are considered,
     * so source-only keys are never added; targets is changed in place and also returned.
     */
    public static JSONObject updateDataVersion(String cdnConfigs, JSONObject targets) {
        JSONObject sourceJSONObject = JSONUtils.parseObject(cdnConfigs);
        if (sourceJSONObject == null || sourceJSONObject.isEmpty()) {
            return targets;
        }
        Set<String> keys = sourceJSONObject.keySet();
        if(sourceJSONObject.isEmpty()) {
            return targets;
        }
        for (Object key : keys) {
            if(!(key instanceof String)) continue;
            if(!targets.containsKey((String) key)) {
                continue;
            }
            JSONObject sourceItem = JSONUtils.getJSONObject(sourceJSONObject, (String) key, null);
            JSONObject targetItem = JSONUtils.getJSONObject(targets, (String) key, null);
            boolean needUpdate = compareDataVersion((String) key, sourceItem, targetItem);
            // For example, source {"k":{"dataVersion":5}} against targets {"k":{"dataVersion":3}}
            // replaces targets' k with the source object.
            if(needUpdate) {
                targets.put((String) key, JSONUtils.getJSONObject(sourceJSONObject, (String) key, null));
                RVLogger.d("TaConfigBeanUtils", "updateDataVersion success for key = " + key);
            }
        }

        return targets;
    }

    /**
     * Returns the same bean with encrypted configs and the MD5 set, or null when the bean is null
     * or the configs are empty; unlike infoToCdnConfigsBean an empty MD5 is accepted.
     */
    public static TaConfigBean infoToGlobalBean(TaConfigBean taConfigBean, String cdnConfigs, String cdnMd5) {
        if(taConfigBean == null || TextUtils.isEmpty(cdnConfigs)) return null;
        taConfigBean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(cdnConfigs));
        taConfigBean.setCdnMd5(cdnMd5);
        return taConfigBean;
    }

    public static TaConfigBean infoToCdnConfigsBean(TaConfigBean taConfigBean, String cdnConfigs, String cdnMd5) {
        if (taConfigBean == null || TextUtils.isEmpty(cdnConfigs) || TextUtils.isEmpty(cdnMd5)) return null;
        taConfigBean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(cdnConfigs));
        taConfigBean.setCdnMd5(cdnMd5);
        return taConfigBean;
    }

    public static boolean containsConfigInfo(JSONObject taJson) {
        return taJson != null && taJson.containsKey("configInfo");
    }

    /**
     * Returns null when taJson lacks a non-empty configInfo object; when configInfo has no
     * directConfigs the bean comes back unchanged.
     */
    public static TaConfigBean infoToDirectBean(TaConfigBean taConfigBean, String appId, JSONObject taJson, TaConfigBean globalBean, String cdnMd5) {
        if(taConfigBean == null || taJson == null) return null;
        JSONObject taConfigJson = JSONUtils.getJSONObject(taJson, "configInfo", null);
        if(taConfigJson == null || taConfigJson.isEmpty()) {
            RVLogger.e("TaConfigBeanUtils", "taConfigJson == null");
            return null;
        }

        JSONObject directConfigsJSONObject = JSONUtils.getJSONObject(taConfigJson, "directConfigs", null);
        if(directConfigsJSONObject != null) {
            // The decrypted stored copy is the source of the merge, so a stored entry with a
            // higher dataVersion is kept over the incoming one for the same key.
            String oldDirectConfigs = AlipaySecurityEncryptor.decryptString(taConfigBean.getDirectConfigs());
            if (!TextUtils.isEmpty(oldDirectConfigs)) {
                directConfigsJSONObject = updateDataVersion(oldDirectConfigs, directConfigsJSONObject);
            }

            String directConfigsEncrypt = AlipaySecurityEncryptor.encrypt(directConfigsJSONObject.toJSONString());
            taConfigBean.setDirectConfigs(directConfigsEncrypt);
            // The memory copy gets the same merged object that was encrypted into the bean.
            TaConfigManager.getInstance().saveDirectConfigsMem(appId, directConfigsJSONObject);
        }
        return taConfigBean;
    }
}
