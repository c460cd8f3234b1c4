// Stand-in for the Ariver trace debug channel (not served): the web socket to the IDE of one app, over the
// Ariver web socket session (the host's network client).
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.util.Map;

public class TraceDebugWSChannel {
    private final String channelId;
    private final WebSocketSession session;
    private final TraceDebugWSChannelCallback callback;
    private volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECTED;

    public TraceDebugWSChannel(String appId, TraceDebugWSChannelCallback callback) {
        this.channelId = appId + "_" + System.currentTimeMillis();
        this.session = new WebSocketSession(appId);
        this.callback = callback;
    }

    public void connect(String url, Map<String, String> headers) {
        status = TraceDebugWSChannelStatus.CONNECTING;
        session.startSocketConnect(url, channelId, headers, new RVWebSocketCallback() {
            @Override
            public void onSocketOpen() {
                status = TraceDebugWSChannelStatus.CONNECTED;
                callback.onChannelConnected(channelId);
            }

            @Override
            public void onSocketMessage(String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSocketMessage(byte[] message) {
                callback.onMessage(message);
            }

            @Override
            public void onSocketClose() {
                closed();
            }

            @Override
            public void onSocketError(int code, String msg) {
                callback.onConnectError(channelId, code, msg);
                closed();
            }
        });
    }

    private void closed() {
        if (status != TraceDebugWSChannelStatus.DISCONNECTED) {
            status = TraceDebugWSChannelStatus.DISCONNECTED;
            callback.onConnectClosed(channelId);
        }
    }

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public boolean isConnected() {
        return status == TraceDebugWSChannelStatus.CONNECTED;
    }

    public boolean sendMessage(String message) {
        return session.sendMessage(channelId, message);
    }

    public void close() {
        session.closeSocketConnect(channelId);
        closed();
    }
}
