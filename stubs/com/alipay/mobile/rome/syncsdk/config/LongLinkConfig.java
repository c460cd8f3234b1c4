// Stand-in for the sync SDK's link timing (mPaaS sync, not served): the wait before a reconnect
// grows with the failed attempts in a row (5 s, doubled each time, at most 5 min); a link attempt
// counts as failed when not up within 20 s.
package com.alipay.mobile.rome.syncsdk.config;

public final class LongLinkConfig {
    private static final long BASE_INTERVAL_MS = 5000L;
    private static final long MAX_INTERVAL_MS = 300000L;
    private static final long CONNECT_TIMEOUT_MS = 20000L;

    private LongLinkConfig() {
    }

    public static long getReconnectInterval() {
        long interval = BASE_INTERVAL_MS << Math.min(ReconnCtrl.getConnSeq(), 6);
        return Math.min(interval, MAX_INTERVAL_MS);
    }

    public static long getConnectTimeout() {
        return CONNECT_TIMEOUT_MS;
    }
}
