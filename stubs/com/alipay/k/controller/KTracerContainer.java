// Stand-in for the K engine's tracer registry (not served): one tracer per start token ("ktoken").
package com.alipay.k.controller;

import com.alipay.k.tracer.KTracer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KTracerContainer {
    private static final Map<Long, KTracer> tracers = new ConcurrentHashMap<>();

    /** The token's tracer, made on first use. */
    public static KTracer getNonNull(long token) {
        return tracers.computeIfAbsent(token, t -> new KTracer());
    }

}
