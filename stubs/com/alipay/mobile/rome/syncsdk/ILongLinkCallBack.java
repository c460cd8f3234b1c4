// Stand-in for the sync SDK's own (SPDY) link callback (mPaaS sync, not served): what the link
// tells the sync service.
package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.connection.LinkState;

public interface ILongLinkCallBack extends ICommonCallback {
    void onLinkState(LinkState linkState);

    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceiveDirectData(byte[] data);

    void processPacketSync(byte[] data);

    String queryUserId();
}
