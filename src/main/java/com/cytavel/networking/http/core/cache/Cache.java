package com.cytavel.networking.http.core.cache;

import java.util.concurrent.TimeUnit;

/**
 * Cache policy of one gateway request, handed over as the request's tag (Retrofit's @Tag): a
 * request without it is never cached. A stored reply is kept for maxCacheTime in unit unless the
 * server says how long; cacheOnly answers from the cache alone, mustInvalidate always asks the
 * network even when a stored reply is fresh.
 */
public final class Cache {

    private final boolean cacheOnly;
    private final boolean mustInvalidate;
    private final long maxCacheTime;
    private final TimeUnit unit;

    public Cache(boolean cacheOnly, boolean mustInvalidate, long maxCacheTime, TimeUnit unit) {
        this.cacheOnly = cacheOnly;
        this.mustInvalidate = mustInvalidate;
        this.maxCacheTime = maxCacheTime;
        this.unit = unit;
    }

    public boolean cacheOnly() {
        return cacheOnly;
    }

    public boolean mustInvalidate() {
        return mustInvalidate;
    }

    public long maxCacheTime() {
        return maxCacheTime;
    }

    public TimeUnit unit() {
        return unit;
    }
}
