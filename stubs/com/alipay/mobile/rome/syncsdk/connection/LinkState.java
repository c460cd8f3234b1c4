// Stand-in for the sync SDK's link states (mPaaS sync, not served).
package com.alipay.mobile.rome.syncsdk.connection;

public enum LinkState {
    CONNECTING, CONNECTED, CONNECT_FAILED, NOT_AVAILABLE
}
