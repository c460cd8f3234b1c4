// Stand-in for the sync SDK's per-app behaviour (mPaaS sync, not served): Hk apps do not follow tunnel switches.
package com.alipay.mobile.rome.syncsdk.adapter;

public class HkAppDifference extends AppDifference {
    @Override
    public boolean supportsTunnelSwitch() {
        return false;
    }
}
