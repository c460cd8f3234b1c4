// Stand-in for the China Unicom one-tap login SDK's session store (not served): the values of the
// current login session, dropped by clear().
package com.unicom.xiaowo.account.youkun.util;

import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        values.clear();
    }
}
