/*
 * Builds trace events whose times are made relative to a startup base time, and recycles them
 * through a small shared pool. Callers get an instance from obtain, which picks the base time from
 * the engine's reporter, shifts both timestamps and reuses a pooled object when one is free;
 * recycle hands it back. toString renders the event as one comma-separated line with a URL-encoded
 * payload.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;

import java.net.URLEncoder;

/**
 * @Description: trace debug data model
 */
public class TraceDataBean {

    /**
     * Head of the free list; pooled beans are chained through nextInPool and guarded by poolLock
     * together with poolSize.
     */
    private static TraceDataBean recycledPool;
    private static int poolSize;
    private static final Object poolLock = new Object();
    private String name;
    private String category;
    private long startTime;
    private long endTime;
    private String payload;
    /**
     * Set to 1 once recycled and reset to 0 when the bean is handed out again.
     */
    private int flags;
    private TraceDataBean nextInPool;


    /**
     * A non-empty client type prefixes the name, so "tiny" and "load" become "tiny_load".
     */
    private TraceDataBean(String clientType, String name, String category, long startTime, long endTime, String payload) {
        if (TextUtils.isEmpty(clientType)) {
            this.name = name;
        } else {
            this.name = String.format("%s_%s", clientType, name);
        }
        this.category = category;
        this.startTime = startTime;
        this.endTime = endTime;
        this.payload = payload;
    }

    private static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // An encoding failure is logged and leaves the empty string, the same result as a null or
        // empty value.
        String resultStr = "";
        try {
            resultStr = URLEncoder.encode(new String(value.getBytes(), "UTF-8"));
        } catch (Exception e) {
            RVLogger.e(e.toString());
        }
        return resultStr;
    }

    public static TraceDataBean obtain(String name, String category, long startTime, long endTime, String payload) {
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), name, category, startTime, endTime, payload);
    }

    public static TraceDataBean obtain(String name, String category, long startTime, String payload) {
        // The start time doubles as the end time, so the event has zero duration.
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), name, category, startTime, startTime, payload);
    }

    public static TraceDataBean obtain(String srcName, String name, String category, long startTime, long endTime, String payload) {
        long startupBaseTime = 0;
        long clipEndTime = 0;
        long clipStartTime = 0;
        TraceDataReporter reporter = RVProxy.get(TraceDebugEngine.class).getReporter();
        long aPaasStartupBaseTime = reporter.getAppxStartupBaseTime();
        long tinyAppStartupBaseTime = reporter.getTinyAppStartupBaseTime();
        // An empty source name uses the reporter's appx startup base time, and any other name uses
        // the tiny-app base: with base 1000, start 1250 and end 1300 become 250 and 300.
        if (TextUtils.isEmpty(srcName)) {
            startupBaseTime = aPaasStartupBaseTime;
            clipEndTime = endTime - startupBaseTime;
            clipStartTime = startTime - startupBaseTime;
        } else {
            startupBaseTime = tinyAppStartupBaseTime;
            clipStartTime = startTime - startupBaseTime;
            clipEndTime = endTime - startupBaseTime;

        }
        synchronized (poolLock) {
            if (recycledPool != null) {
                TraceDataBean m = recycledPool;
                recycledPool = m.nextInPool;
                m.nextInPool = null;
                m.flags = 0;
                // Reused beans skip the constructor, so this repeats its name prefixing.
                if (TextUtils.isEmpty(srcName)) {
                    m.name = name;
                } else {
                    m.name = String.format("%s_%s", srcName, name);
                }
                m.category = category;
                m.startTime = clipStartTime;
                m.endTime = clipEndTime;
                m.payload = payload;
                poolSize--;
                return m;
            }
        }
        // An empty pool falls through to a new object, built outside the lock.
        return new TraceDataBean(srcName, name, category, clipStartTime, clipEndTime, payload);
    }

    public static TraceDataBean obtain(String srcName, String name, String category, long startTime, String payload) {
        return obtain(srcName, name, category, startTime, startTime, payload);
    }

    public int getFlags() {
        return flags;
    }

    public void recycle() {
        // The flag check stops a double recycle from linking the same bean into the pool twice.
        if (flags == 1) {
            return;
        }
        flags = 1;
        synchronized (poolLock) {
            // At most 10 beans are pooled; extra beans are left for the garbage collector while
            // still marked as recycled.
            if (poolSize < 10) {
                this.nextInPool = recycledPool;
                recycledPool = this;
                poolSize++;
            }
        }
    }

    @Override
    public String toString() {
        String result;
        StringBuilder s = new StringBuilder();
        s.append(name); // category,start,end,payload
        s.append(",");
        s.append(category);
        s.append(",");
        s.append(startTime);
        s.append(",");
        s.append(endTime);
        s.append(",");
        // URL encoding turns commas in the payload into %2C, so the payload cannot add fields to
        // the line.
        s.append(urlEncode(payload));
        result = s.toString();
        return result;
    }
}
