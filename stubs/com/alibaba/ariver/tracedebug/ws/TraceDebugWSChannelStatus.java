// Stand-in for the Ariver trace debug channel state (not served).
package com.alibaba.ariver.tracedebug.ws;

public enum TraceDebugWSChannelStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
