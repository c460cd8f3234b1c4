// Stand-in for the mPaaS bluetooth SDK (not served): the outcome of a pairing or unpairing.
package com.alipay.android.phone.bluetoothsdk.bt.api;

import com.alipay.android.phone.bluetoothsdk.bt.Response;

public interface OnBondStateListener {
    void onBondStateChanged(String mac, Response response);
}
