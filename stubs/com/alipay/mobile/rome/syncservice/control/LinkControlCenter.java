// Stand-in base of the sync service's two link controls (not served): what both do alike with the
// user (kept in LongLinkAppInfo; an account switch is a user change) and with uplink data (the
// intent's "data" bytes go up the control's link).
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

abstract class LinkControlCenter implements ControlCenter {

    /** The link hears of the user change; oldUserId is the user kept before it. */
    protected abstract void onUserInfoChanged(String oldUserId, String userId, String sessionId);

    protected abstract void sendUplink(byte[] data);

    @Override
    public void setUserInfo(String userId, String sessionId) {
        String old = LongLinkAppInfo.getInstance().getUserId();
        LongLinkAppInfo.getInstance().setUserId(userId);
        LongLinkAppInfo.getInstance().setSessionId(sessionId);
        onUserInfoChanged(old, userId, sessionId);
    }

    @Override
    public void switchAccount(String userId, String sessionId) {
        setUserInfo(userId, sessionId);
    }

    @Override
    public void doUplinkData(Intent intent) {
        byte[] data = intent == null ? null : intent.getByteArrayExtra("data");
        if (data != null) {
            sendUplink(data);
        }
    }
}
