/*
 * Reads and writes one info string and its timestamp on the inherited shared cache, each under its
 * own fixed key, through separate calls.
 */
package com.mob.secverify.pure.cache;

import android.text.TextUtils;

import com.mob.secverify.pure.state.SharedCache;

public class PreVerifyCache extends SharedCache {
    public static String getCacheInfo() {
        String info = cache.a("wocu_cache_info");
        // Null and empty both come back as "", so callers never see null.
        if(TextUtils.isEmpty(info)) {
            return "";
        }
        return info;
    }

    public static void setCacheTimestamp(long timestamp) {
        cache.a("wocu_cache_timestamp", Long.valueOf(timestamp));
    }

    public static void setCacheInfo(String info) {
        // Null or empty info goes to d with the key alone instead of being stored.
        if(TextUtils.isEmpty(info)) {
            cache.d("wocu_cache_info");
        } else {
            cache.a("wocu_cache_info", info);
        }
    }

    public static long getCacheTimestamp() {
        return cache.b("wocu_cache_timestamp");
    }

}
