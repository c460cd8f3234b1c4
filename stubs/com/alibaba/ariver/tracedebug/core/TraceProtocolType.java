// Stand-in for the Ariver trace debug protocol types (not served): the "type" of a message on the trace debug
// channel (trace points, device info, the audit request, a refresh).
package com.alibaba.ariver.tracedebug.core;

public enum TraceProtocolType {
    traceData,
    getDeviceInfo,
    autoAudit,
    refresh
}
