// Stand-in for the sync SDK's signed-in session (mPaaS sync, not served): the user and the session.
package com.alipay.mobile.rome.syncadapter.api;

public class UserSessionInfo {
    public String userId;
    public String sessionId;

    public UserSessionInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }
}
