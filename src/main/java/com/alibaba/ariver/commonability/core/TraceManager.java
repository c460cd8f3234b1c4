/*
 * Process-wide timer that measures how long named sections take and reports each duration.
 * beginSection records a start time under the section name, and endSection removes it, logs the
 * elapsed milliseconds and sends a monitor event tagged with the section and the caller's level.
 */
package com.alibaba.ariver.commonability.core;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class TraceManager {
    private Map<String, Long> mTraceInfo;

    private static class SingletonHandler {
        private static final TraceManager INSTANCE = new TraceManager();
    }

    private TraceManager() {
        this.mTraceInfo = new ArrayMap<>();
    }

    public static TraceManager get() {
        return SingletonHandler.INSTANCE;
    }

    public void beginSection(String section) {
        // A repeated begin keeps the first start time, so the measured span runs from the earliest
        // begin.
        if (this.mTraceInfo.containsKey(section)) {
            return;
        }
        this.mTraceInfo.put(section, Long.valueOf(System.currentTimeMillis()));
    }

    public void endSection(String section, int level) {
        Long startTime;
        // An end without a matching begin does nothing; removing the entry means a second end is
        // also ignored.
        if (!this.mTraceInfo.containsKey(section) || (startTime = this.mTraceInfo.remove(section)) == null) {
            return;
        }
        // For example, a start at 1000 ms and an end at 1250 ms gives a cost of 250.
        long costTime = System.currentTimeMillis() - startTime.longValue();
        RVLogger.d(section, "cost time:" + String.valueOf(costTime));
        Monitor.event("1010466").level(level).append("scene", section).append("cost_time", costTime).send();
    }
}
