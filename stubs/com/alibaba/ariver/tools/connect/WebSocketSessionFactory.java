// Stand-in for the Ariver tools web socket session factory (not served): one socket session per app.
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebSocketSessionFactory {
    private static final Map<String, WebSocketSession> SESSIONS = new ConcurrentHashMap<>();

    private WebSocketSessionFactory() {
    }

    public static WebSocketSession createSession(String appId) {
        String key = appId == null ? "" : appId;
        WebSocketSession session = SESSIONS.get(key);
        if (session == null) {
            session = new WebSocketSession(appId);
            SESSIONS.put(key, session);
        }
        return session;
    }
}
