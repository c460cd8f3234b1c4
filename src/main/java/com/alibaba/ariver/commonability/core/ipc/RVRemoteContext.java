/*
 * Singleton holding state for remote calls: a readiness flag, a map from token to pending
 * callback, and a counter; the atomic types and concurrent map allow access from several threads
 * without locking.
 */
package com.alibaba.ariver.commonability.core.ipc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RVRemoteContext {
    public static final RVRemoteContext INSTANCE = new RVRemoteContext();
    public final AtomicBoolean remoteReady = new AtomicBoolean();
    public final Map<Long, RemoteCallback> remoteCallbackMap = new ConcurrentHashMap<>();
    public final AtomicLong remoteTokenCounter = new AtomicLong();

    private RVRemoteContext() {
    }
}
