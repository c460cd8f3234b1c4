/*
 * Process-wide string map shared through a lazily created singleton; put stores only pairs whose
 * key and value are both non-empty.
 */
package com.mpaas.mriver.integration.cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyValueCache {
    private Map<String, String> values;

    private KeyValueCache() {
        this.values = new ConcurrentHashMap<String, String>();
    }

    public static KeyValueCache getInstance() {
        return InstanceHolder.instance;
    }

    public final void put(final String s, final String s2) {
        // Null or empty keys and values are silently dropped, which also keeps nulls out of the
        // ConcurrentHashMap that would reject them.
        if (!TextUtils.isEmpty((CharSequence)s) && !TextUtils.isEmpty((CharSequence)s2)) {
            this.values.put(s, s2);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, creating the single instance
     * once.
     */
    private static final class InstanceHolder
    {
        public static KeyValueCache instance;

        static {
            InstanceHolder.instance = new KeyValueCache();
        }
    }
}
