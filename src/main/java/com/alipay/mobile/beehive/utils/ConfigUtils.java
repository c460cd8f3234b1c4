/*
 * Reads string switches from ConfigService and converts them to int or boolean, or falls back to a
 * caller default. Every typed getter goes through getConfig, which finds the service once and
 * caches it in a static field. When the service is absent, getConfig returns "" and each typed
 * getter returns its default.
 */
package com.alipay.mobile.beehive.utils;

import static com.alipay.mobile.beehive.utils.LogUtils.debug4;
import static com.alipay.mobile.beehive.utils.LogUtils.error7;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 开关相关工具类
 *
 */
public class ConfigUtils {

    /**
     * Stays null until the framework returns a service, so the lookup is retried on each call
     * until then.
     */
    private static ConfigService configService;

    public static int getConfigInt(String key, int defaultValue) {
        String value = getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                // Example: "12" gives 12, while "abc" throws NumberFormatException, which is
                // logged before the default is returned.
                return Integer.parseInt(value);
            } catch (Exception e) {
                error7("ConfigUtils", e);
            }
        }
        return defaultValue;
    }

    public static String getConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if(configService == null){
            configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        String value = configService == null ? "" : configService.getConfig(key);
        debug4("ConfigUtils", "getConfig, key=" + key + ", val=" + value);
        return value;
    }

    public static String getConfigWithDefaultValue(String key, String defaultValue) {
        String value = getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            debug4("ConfigUtils", "getConfigWithDefaultValue, key=" + key + ", val=" + defaultValue);
        }
        return value;
    }

    public static boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                // Any text other than "true" in some letter case, such as "1" or "yes", gives
                // false rather than defaultValue; only an empty value returns the default.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                error7("ConfigUtils", e);
            }
        }
        return defaultValue;
    }
}
