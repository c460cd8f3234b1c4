// Stand-in for the Ariver trace debug mode (not served): which debug a start asked for (its start params
// isTraceDebug, isNetDebug, isExperienceDebug).
package com.alibaba.ariver.tracedebug.core;

public enum TraceDebugMode {
    TRACE_DEBUG,
    NET_DEBUG,
    EXPERIENCE_DEBUG
}
