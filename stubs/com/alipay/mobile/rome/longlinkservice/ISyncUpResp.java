// Stand-in for the mPaaS sync SDK's uplink response callback (not served): told the server's answer
// to an uplink message sent with sendSyncMsgWithResponse.
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncUpResp<K> {
    void onSyncUpResp(String msgId, K response);
}
