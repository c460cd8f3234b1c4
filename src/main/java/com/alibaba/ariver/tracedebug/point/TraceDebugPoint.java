// The Ariver trace debug extension point (missing; written from its callers): the host's say in trace debug (whether
// an app may be debugged, the perf sampling, which resources to leave out, page dumps) and its session events.
package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.fastjson.JSONArray;

import java.util.Set;

public interface TraceDebugPoint extends Extension {
    boolean supportTraceDebug(String appId);

    void onInit(TraceDataReporter reporter, TraceDebugMode mode);

    void onStart(TraceDataReporter reporter, TraceDebugMode mode);

    void onStop();

    long getTinyAppStartupBaseTime();

    boolean disableNativePerfCollector(String appId);

    long getNativePerfCollectorBeatTime();

    boolean filterWebViewResource(String url);

    Set<TraceDebugMode> enableDumpTinyPage();

    void onDumpTinyPage(long timestamp, byte[] screenshot, JSONArray nodes);
}
