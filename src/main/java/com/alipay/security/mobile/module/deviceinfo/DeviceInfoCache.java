/*
 * Keeps string values in a process-wide concurrent map, each with its own lifetime in milliseconds
 * counted from its last write. update stores or refreshes an entry and stamps the current time.
 * get returns the value only while the entry is younger than its timeout, and removes expired
 * entries when it finds them. The hex-string constants are the keys that callers pass in.
 */
package com.alipay.security.mobile.module.deviceinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoCache {

    private static final Map<String, InfoCache> cacheMap = new ConcurrentHashMap<String, InfoCache>();

    private DeviceInfoCache() {}

    public static String get(String key) {
        String ret = null;

        if (key == null || cacheMap == null) {
            return ret;
        }

        InfoCache cache = cacheMap.get(key);

        if (cache == null) {
            return ret;
        }

        // An entry written at t=1000 with timeOut 500 is served until t=1499; at t=1500 the
        // elapsed 500 is no longer less than 500, so the entry is removed and null returned.
        if (!isLessThan(cache.lastUpdateTime, cache.timeOut) || cache.value == null) {
            cacheMap.remove(key);
            return ret;
        }

        return cache.value;
    }

    private static boolean isLessThan(long from, long until) {
        return (System.currentTimeMillis() - from) < until;
    }

    public static void update(String key, String value) {
        // 24*60*60*1000 = 86,400,000 ms, so the default lifetime is one day.
        update(key, value, 24 * 60 * 60 * 1000);
    }

    public static void update(String key, String value, long outTime) {
        // With a zero lifetime the elapsed time could never be less than it, so such writes are
        // ignored and any existing entry stays untouched.
        if (outTime <= 0) {
            return;
        }
        if (key == null) {
            return;
        }
        if (value == null) {
            // A null value is stored as "", so get returns "" for it instead of treating the entry
            // as missing.
            value = "";
        }
        Map<String, InfoCache> map = cacheMap;

        InfoCache cache = map.get(key);
        if (cache == null) {
            cache = new InfoCache();
        }
        cache.value = value;
        cache.timeOut = outTime;
        cache.lastUpdateTime = System.currentTimeMillis();
        map.put(key, cache); // update
    }

    public static final String MAC = "140c1f";
    public static final String IMEI = "6fbbfd";
    public static final String IMSI = "941519";
    public static final String BSSID = "4eb261";
    public static final String PHONEIP = "28a61e";
    public static final String SIM_SERIAL = "dbb460";
    public static final String BLU_MAC = "016b14";
    public static final String NETWORK_OPERATOR_NAME = "473de8";
    public static final String NETWORK_TYPE = "6bea51";
    public static final String ANDROIDID = "d6f8d8";

    static class InfoCache {
        public long timeOut;
        public long lastUpdateTime;
        public String value;
    }
}
