/*
 * Caches the value read from ConfigStore.getDuid, refreshed either in the background or on the
 * caller's thread.
 */
package com.mob.secverify.util;

import com.mob.commons.config.ConfigStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ValueCache {
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile String cachedValue;

    /**
     * Queues a background refresh and returns at once with the previous value, which is null until
     * a refresh has finished.
     */
    public static String getCachedValue() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cachedValue = ConfigStore.getDuid();
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
        return cachedValue;
    }

    public static String refreshValue() {
        cachedValue = ConfigStore.getDuid();
        return cachedValue;
    }
}
