// Stand-in for the sync SDK's link callback base (mPaaS sync, not served): the tunnel switch steps
// both link callbacks share.
package com.alipay.mobile.rome.syncsdk;

public interface ICommonCallback {
    void onTunnelSwitch();

    void afterTunnelSwitch();
}
