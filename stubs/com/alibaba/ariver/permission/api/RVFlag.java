// Stand-in for the Ariver permission flags (not served): per app session, whether the user granted the
// open-auth "auth_user" scope.
package com.alibaba.ariver.permission.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVFlag {
    private static final Map<String, Boolean> OPEN_AUTH_GRANTED = new ConcurrentHashMap<>();

    public static void setOpenAuthGrantFlag(String sessionId, boolean granted) {
        OPEN_AUTH_GRANTED.put(String.valueOf(sessionId), granted);
    }

    public static boolean getOpenAuthGrantFlag(String sessionId) {
        return Boolean.TRUE.equals(OPEN_AUTH_GRANTED.get(String.valueOf(sessionId)));
    }
}
