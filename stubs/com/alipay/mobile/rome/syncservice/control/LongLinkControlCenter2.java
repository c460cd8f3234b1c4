// Stand-in for the sync service's control of the combined (amnet/MMTP) link (not served): the link
// is the network SDK adapter's (AmnetAdapterService); its data and states go to the tree's link
// callback (LongLinkCallbackImpl2) through LongLinkManager2. The link is opened at init and on
// start/resume requests, closed at finish; a user change asks the server again for the user's
// data (1001) while the link is up.
package com.alipay.mobile.rome.syncservice.control;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

public final class LongLinkControlCenter2 extends LinkControlCenter {
    private static final String TAG = "LongLinkControlCenter2";
    private static final LongLinkControlCenter2 INSTANCE = new LongLinkControlCenter2();
    static final String CALLBACK = "com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl2";

    public static LongLinkControlCenter2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        LongLinkManager2.getInstance().init(LinkCallbacks.create(CALLBACK, ILongLinkCallBack2.class));
        doStartLink();
    }

    @Override
    public void finish() {
        AmnetAdapterService.getInstance().disconnect();
        LongLinkManager2.getInstance().init(null);
    }

    @Override
    public void doResume() {
        LogUtils.i(TAG, "doResume: link " + (AmnetAdapterService.getInstance().isConnected() ? "up" : "down"));
    }

    @Override
    public void doStartLink() {
        AmnetAdapterService.getInstance().connect();
    }

    @Override
    public void doStartLinkOnResume() {
        doStartLink();
    }

    @Override
    public void doUserLeaveHint() {
        LogUtils.i(TAG, "doUserLeaveHint: the combined link stays up in the background");
    }

    @Override
    public void doLogin() {
        resync();
    }

    @Override
    public void doLogout() {
        resync();
    }

    @Override
    protected void onUserInfoChanged(String oldUserId, String userId, String sessionId) {
        if (!TextUtils.equals(oldUserId, userId)) {
            resync();
        }
    }

    public void setUserInfoChanged(String userId, String sessionId) {
        setUserInfo(userId, sessionId);
    }

    @Override
    protected void sendUplink(byte[] data) {
        LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(data);
    }

    private void resync() {
        if (AmnetAdapterService.getInstance().isConnected()) {
            LinkSyncManager2.getInstance().sendSync1001();
        }
    }
}
