/*
 * Reads string configuration values by key and converts them to booleans or ints, with
 * caller-supplied defaults. The static initializer looks up ConfigService once and reads a flag;
 * when that flag is exactly "true", getConfig tries LnsctrStrategy first and falls back to
 * ConfigService only when that returns empty. Every typed getter goes through getConfig, so an
 * empty key or an empty result gives the default.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lnsctr.api.LnsctrStrategy;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    /**
     * Set once per class load by the static initializer and never re-read, so a change to that
     * config is not picked up by this loaded class.
     */
    private static boolean mUseCloudBrain = false;
    /**
     * May be null if the service was not registered at class load; getConfig repeats the lookup on
     * each call while it stays null.
     */
    private static ConfigService mConfigService = null;

    static {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        mConfigService = configService;
        if (configService != null) {
            String cloudBrainConfig = configService.getConfig("bee_media_config_use_cloud_brain");
            mUseCloudBrain = "true".equals(cloudBrainConfig);
        }
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        String val = getConfig(key);
        if (TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        try {
            // Boolean.parseBoolean does not throw: any text other than "true" (ignoring case),
            // such as "yes", gives false rather than defaultValue.
            return Boolean.parseBoolean(val);
        } catch (Exception e) {
            LogProxy.e(TAG, e);
            return defaultValue;
        }
    }

    /**
     * A null or empty key returns "" without touching either source.
     */
    public static String getConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String val = "";
        if (mUseCloudBrain) {
            String lnsctrData = LnsctrStrategy.getLnsctrData(key);
            if (!TextUtils.isEmpty(lnsctrData)) {
                LogProxy.d(TAG, "getLnsctrData, key=" + key + ", val=" + lnsctrData);
                return lnsctrData;
            }
        }
        if (mConfigService == null) {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            mConfigService = configService;
        }
        if (mConfigService != null) {
            val = mConfigService.getConfig(key);
        }
        LogProxy.d(TAG, "getConfig, key=" + key + ", val=" + val);
        return val;
    }

    public static String getConfigWithDefaultValue(String key, String defaultValue) {
        String val = getConfig(key);
        if (TextUtils.isEmpty(val)) {
            return defaultValue;
        } else {
            LogProxy.d(TAG, "getConfigWithDefaultValue, key=" + key + ", val=" + val);
            return val;
        }
    }

    public static int getIntValue(String key, int defaultValue) {
        String val = getConfig(key);
        if (TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        try {
            // Non-numeric text such as "1.5" throws NumberFormatException here, which is logged
            // and turned into defaultValue.
            return Integer.parseInt(val);
        } catch (Exception e) {
            LogProxy.e(TAG, e);
            return defaultValue;
        }
    }

}
