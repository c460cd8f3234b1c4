// Stand-in for the sync SDK's per-app behaviour (mPaaS sync, not served): H2Only apps do not follow tunnel switches.
package com.alipay.mobile.rome.syncsdk.adapter;

public class H2OnlyAppDifference extends AppDifference {
    @Override
    public boolean supportsTunnelSwitch() {
        return false;
    }
}
