package com.mpaas.mriver.jsapi.storage;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONArray;

/**
 * The storage and download JS APIs' switches, read from the container config. Unset switches are off; the size
 * config is a JSON object of app id to {"single": KB, "total": MB}, null when unset.
 */
public class ConfigCenter {
    private static final String KEY_STORAGE_SIZE = "ta_storage_size_config";
    private static final String KEY_REMOVE_TINY_SOURCE = "ta_storage_remove_tiny_source";
    private static final String KEY_AUTO_CLOSE_DB = "ta_storage_auto_close_db";
    private static final String KEY_DELAY_CLOSE_DB = "ta_storage_delay_close_db";
    private static final String KEY_DELAY_CLOSE_DB_TIME = "ta_storage_delay_close_db_time";
    private static final String KEY_ENCRYPT_STRING = "ta_storage_encrypt_string";
    private static final String KEY_ANT_KV_APPS = "ta_storage_antkv_apps";
    private static final String KEY_CHECK_DOWNLOAD_URL = "ta_download_check_url";
    private static final String KEY_DOWNLOAD_GZIP = "ta_download_gzip";

    private static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfig(key, null);
    }

    private static boolean isYes(String key) {
        return "yes".equalsIgnoreCase(getConfig(key));
    }

    public static String getStorageSizeConfig() {
        return getConfig(KEY_STORAGE_SIZE);
    }

    public static boolean shouldRemoveTinyAppSource() {
        return isYes(KEY_REMOVE_TINY_SOURCE);
    }

    public static boolean enableAutoCloseDBConnection() {
        return isYes(KEY_AUTO_CLOSE_DB);
    }

    public static boolean enableDelayCloseDBConnection() {
        return isYes(KEY_DELAY_CLOSE_DB);
    }

    /** Milliseconds to wait before closing the database; 0 when unset or not a number. */
    public static long getDelayCloseDBTime() {
        try {
            String value = getConfig(KEY_DELAY_CLOSE_DB_TIME);
            return value == null ? 0 : Math.max(0, Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** downloadFile fails on an HTTP error status (400 and up) instead of saving the error body. */
    public static boolean enableCheckDownloadUrl() {
        return isYes(KEY_CHECK_DOWNLOAD_URL);
    }

    /** downloadFile unzips a gzip-encoded body before saving it. */
    public static boolean enableGZIP() {
        return isYes(KEY_DOWNLOAD_GZIP);
    }

    public static boolean enableEncryptString() {
        return isYes(KEY_ENCRYPT_STRING);
    }

    /** True when the app id is in the config's JSON array of apps using the KV store. */
    public static boolean useAntKVConfig(String appId) {
        String value = getConfig(KEY_ANT_KV_APPS);
        if (appId == null || value == null) {
            return false;
        }
        try {
            JSONArray apps = JSONArray.parseArray(value);
            return apps != null && apps.contains(appId);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
