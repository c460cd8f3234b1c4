// The Ariver tools response handler type (missing; written from its callers): hears the IDE socket's messages of one
// type and its close.
package com.alibaba.ariver.tools.connect;

public interface ResponseHandler {
    /** false: dropped after its first message. */
    boolean needKeep();

    void onWebSocketResponse(WebSocketWrapper client, String respBody);

    void onWebSocketClose();
}
