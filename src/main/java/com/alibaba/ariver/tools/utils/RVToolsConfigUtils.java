/*
 * Answers whether an id is allowed by a JSON config entry fetched through the proxied config
 * service: a blacklist hit rejects, then a whitelist hit accepts, and otherwise the entry's enable
 * flag decides.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;

public final class RVToolsConfigUtils {

    public static JSONObject getConfigJson(String configKey) {
        try {
            // Any failure in the proxy lookup or in the service is swallowed and reported as null.
            return RVProxy.get(RVConfigService.class).getConfigJSONObject(configKey);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Both lists are plain strings matched with contains, so an id also matches as a substring: id
     * "12" is rejected by blacklist "1234". A null config throws inside the try and yields false.
     */
    public static boolean isAllowedByList(JSONObject config, String id) {
        boolean enbale = false;
        try {
            String black = config.getString("blacklist");
            String white = config.getString("whitelist");
            enbale = config.getBooleanValue("enable");
            if (null != black && black.contains(id)) {
                return false;
            } else if (null != white && white.contains(id)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (enbale) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAllowedByConfig(String configKey, String id) {
        return isAllowedByList(getConfigJson(configKey), id);
    }

}
