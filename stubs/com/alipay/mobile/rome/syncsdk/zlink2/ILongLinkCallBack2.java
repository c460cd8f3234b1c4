// Stand-in for the sync SDK's combined (amnet) link callback (mPaaS sync, not served): what the
// link tells the sync service.
package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncsdk.ICommonCallback;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;

import java.util.Map;

public interface ILongLinkCallBack2 extends ICommonCallback {
    void onLinkState(LinkState linkState);

    void onLinkOk();

    void processPacketSync(byte[] data, String traceId);

    void processPacketSyncDirect(byte[] data);

    String queryUserId();

    Map<String, String> collectInitMergeInfo();

    void collectOldVersion(Map<String, String> extInfo);

    void openShortLinkMode();

    void dynamicBizConfigSwitchChanged(boolean enabled);
}
