// Stand-in for the sync SDK's network listener (mPaaS sync, not served): told of each connectivity change.
package com.alipay.mobile.rome.syncsdk;

public interface OnNetInfoChangedListener {
    void onNetInfoChanged(boolean netAvailable, int networkType);
}
