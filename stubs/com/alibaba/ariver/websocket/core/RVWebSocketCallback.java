// Stand-in for the Ariver web socket callback type (not served): hears one socket's open, messages,
// errors and close.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {
    void onSocketOpen();

    void onSocketMessage(String message);

    void onSocketMessage(byte[] message);

    void onSocketError(int code, String msg);

    void onSocketClose();
}
