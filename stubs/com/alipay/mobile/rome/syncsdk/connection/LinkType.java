// Stand-in for the sync SDK's link kinds (mPaaS sync, not served): its own TCP link, its SPDY link,
// or the combined (amnet, MMTP) link of the network SDK.
package com.alipay.mobile.rome.syncsdk.connection;

public enum LinkType {
    LONGLINK, SPDY, MMTP
}
