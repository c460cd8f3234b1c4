// Stand-in for the mPaaS sync SDK's uplink response callback (not served): handed in with an uplink
// message sent with sendSyncMsgWithResponse. No caller in the tree calls one, so it has no members.
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncUpResp<K> {
}
