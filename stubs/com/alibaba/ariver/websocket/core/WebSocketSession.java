// Stand-in for the Ariver web socket session (not served): the sockets of one app, by session id, over
// OkHttp's web socket client.
package com.alibaba.ariver.websocket.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketSession {
    private static volatile OkHttpClient client = new OkHttpClient();

    /** The host's network client the sockets go through (a host may route them, e.g. to its own proxy). */
    public static void setClient(OkHttpClient networkClient) {
        client = networkClient;
    }

    private final String appId;
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final Map<String, Boolean> openSockets = new ConcurrentHashMap<>();

    public WebSocketSession(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void startSocketConnect(String url, final String sessionId, Map<String, String> headers,
                                   final RVWebSocketCallback callback) {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        WebSocket socket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                openSockets.put(sessionId, true);
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback.onSocketMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                callback.onSocketMessage(bytes.toByteArray());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                openSockets.remove(sessionId);
                sockets.remove(sessionId);
                callback.onSocketClose();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                openSockets.remove(sessionId);
                sockets.remove(sessionId);
                callback.onSocketError(response == null ? -1 : response.code(), String.valueOf(t));
            }
        });
        sockets.put(sessionId, socket);
    }

    public boolean isOpen(String sessionId) {
        return openSockets.containsKey(sessionId);
    }

    public boolean sendMessage(String sessionId, String message) {
        WebSocket socket = sockets.get(sessionId);
        return socket != null && socket.send(message);
    }

    public boolean sendMessage(String sessionId, byte[] message) {
        WebSocket socket = sockets.get(sessionId);
        return socket != null && socket.send(ByteString.of(message));
    }

    public void closeSocketConnect(String sessionId) {
        WebSocket socket = sockets.remove(sessionId);
        openSockets.remove(sessionId);
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
