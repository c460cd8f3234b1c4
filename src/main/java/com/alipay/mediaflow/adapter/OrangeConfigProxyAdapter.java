/*
 * Static facade over the OrangeConfigProxy singleton. The getConfig overloads forward a lookup
 * with or without a namespace, and the other methods only choose which key name to use for live or
 * non-live playback.
 */
package com.alipay.mediaflow.adapter;

import com.alipay.player.util.OrangeConfigProxy;

public class OrangeConfigProxyAdapter {

    public static String getConfig(String namespace,String groupName,String key,String defaultValue) {
        return OrangeConfigProxy.getInstance().getConfig(namespace, groupName, key, defaultValue);
    }

    public static String getConfig(String groupName,String key,String defaultValue) {
        return OrangeConfigProxy.getInstance().getConfig(groupName, key, defaultValue);
    }

    /**
     * Live playback reads "player_new_core_live"; every other case, including the no-argument
     * overload, reads "player_new_core".
     */
    public static String getPlayerCoreConfig(boolean isLive) {
        if (isLive) {
            return "player_new_core_live";
        }
        return "player_new_core";
    }

    public static String getPlayerCoreConfig() {
        return getPlayerCoreConfig(false);
    }

    public static String getNetworkRetryConfig(boolean isLive) {
        if (isLive) {
            return "network_retry_config_live";
        }
        return "network_retry_config";
    }

}
