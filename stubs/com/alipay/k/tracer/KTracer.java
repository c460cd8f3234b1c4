// Stand-in for the K engine's tracer (not served): the named time points (stubs) of one app start.
package com.alipay.k.tracer;

import java.util.LinkedHashMap;
import java.util.Map;

public class KTracer {
    private final Map<String, Long> stubs = new LinkedHashMap<>();

    /** Marks the point now. */
    public void stub(String name) {
        stub(name, System.currentTimeMillis());
    }

    /** Marks the point now; a point already marked is kept unless override. */
    public synchronized void stub(String name, boolean override) {
        if (override || !stubs.containsKey(name)) {
            stubs.put(name, System.currentTimeMillis());
        }
    }

    /** Marks the point at time (ms since the epoch). */
    public synchronized void stub(String name, long time) {
        stubs.put(name, time);
    }

    public synchronized Map<String, Long> getStubs() {
        return new LinkedHashMap<>(stubs);
    }
}
