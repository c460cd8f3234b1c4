// Stand-in for the sync service's control of the SDK's own (SPDY) link (not served): each event
// goes to LongLinkServiceManager; its data and states go to the tree's link callback
// (LongLinkCallbackImpl).
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

public final class LongLinkControlCenter extends LinkControlCenter {
    private static final LongLinkControlCenter INSTANCE = new LongLinkControlCenter();
    static final String CALLBACK = "com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl";

    public static LongLinkControlCenter getInstance() {
        return INSTANCE;
    }

    private static LongLinkServiceManager manager() {
        return LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext());
    }

    @Override
    public void init() {
        manager().init(LinkCallbacks.create(CALLBACK, ILongLinkCallBack.class));
    }

    @Override
    public void finish() {
        manager().finish();
    }

    @Override
    public void doResume() {
        manager().startLinkOnResume();
    }

    @Override
    public void doStartLink() {
        manager().startLink();
    }

    @Override
    public void doStartLinkOnResume() {
        manager().startLinkOnResume();
    }

    @Override
    public void doUserLeaveHint() {
        manager().stopLink();
    }

    @Override
    public void doLogin() {
        manager().startLink();
    }

    @Override
    public void doLogout() {
        manager().setUserInfoChanged("", "");
    }

    @Override
    protected void onUserInfoChanged(String oldUserId, String userId, String sessionId) {
        manager().setUserInfoChanged(userId, sessionId);
    }

    @Override
    protected void sendUplink(byte[] data) {
        manager().sendPacketUplinkSync(data);
    }
}
