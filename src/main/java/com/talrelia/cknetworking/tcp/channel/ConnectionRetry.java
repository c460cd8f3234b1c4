/*
 * Computes a retry delay in milliseconds from a counter that callers raise with recordRetry and
 * clear with reset.
 */
package com.talrelia.cknetworking.tcp.channel;

import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionRetry {
    private volatile AtomicInteger retryCount = new AtomicInteger(0);

    public long getRetryTime() {
        if (retryCount.get() == 0) {
            return 0;
        } else if (retryCount.get() == 1) {
            return 2000;
        } else {
            // grows by 5s per retry, capped at 30s
            long time = 2000 + (retryCount.get() - 1) * 5000L;
            if (time > 30000) {
                return 30000;
            }
            return time;
        }


    }

    public void recordRetry() {
        retryCount.incrementAndGet();
    }

    public void reset() {
        retryCount.set(0);
    }
}
