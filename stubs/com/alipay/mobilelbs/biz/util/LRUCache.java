// Stand-in for the LBS bundle's LRU map (not served): keeps at most mCacheSize entries, the least
// recently used one leaves first; serializable so the caches can be kept in preferences.
package com.alipay.mobilelbs.biz.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int mCacheSize;

    public LRUCache(int cacheSize) {
        super(16, 0.75f, true);
        this.mCacheSize = cacheSize;
    }

    public int getmCacheSize() {
        return mCacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mCacheSize;
    }
}
