// Stand-in for the sync service's link control (com.alipay.mobile.rome.syncservice.control), not
// served here: what the app's events (start, foreground, background, login, logout, account change,
// uplink data) ask of the link the service keeps.
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;

public interface ControlCenter {
    void init();

    void finish();

    void doResume();

    void doStartLink();

    void doStartLinkOnResume();

    void doUserLeaveHint();

    void doLogin();

    void doLogout();

    void setUserInfo(String userId, String sessionId);

    void switchAccount(String userId, String sessionId);

    void doUplinkData(Intent intent);
}
