// Stand-in for the sync SDK's per-app behaviour (mPaaS sync, not served): Wallet apps follow tunnel switches.
package com.alipay.mobile.rome.syncsdk.adapter;

public class WalletAppDifference extends AppDifference {
    @Override
    public boolean supportsTunnelSwitch() {
        return true;
    }
}
