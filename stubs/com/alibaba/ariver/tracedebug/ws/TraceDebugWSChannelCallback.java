// Stand-in for the Ariver trace debug channel listener type (not served): told of the IDE channel's opening,
// closing, errors and messages.
package com.alibaba.ariver.tracedebug.ws;

public interface TraceDebugWSChannelCallback {
    void onChannelConnected(String id);

    void onConnectClosed(String id);

    void onConnectError(String id, int error, String errorMessage);

    void onMessage(String msg);

    void onMessage(byte[] bytes);
}
