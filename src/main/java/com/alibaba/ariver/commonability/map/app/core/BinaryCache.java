/*
 * Process-wide cache of byte arrays keyed by web URL, holding at most the 20 most recently used
 * entries, each behind a soft reference that memory pressure may clear.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

public class BinaryCache {
    public static final BinaryCache INSTANCE = new BinaryCache();

    private LruCache<String, SoftReference<byte[]>> mWebCache = new LruCache<>(20);

    private BinaryCache() {
    }

    /**
     * Returns null for an empty or unknown URL, or once the collector has cleared that entry's
     * data.
     */
    public byte[] getCacheOfWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        byte[] target = null;
        SoftReference<byte[]> reference = mWebCache.get(url);
        if (reference != null) {
            target = reference.get();
        }
        return target;
    }

    public void putCacheOfWeb(String url, byte[] data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebCache.put(url, new SoftReference<>(data));
    }
}
