// Stand-in for the sync SDK's per-app behaviour (mPaaS sync, not served): whether the app follows
// network tunnel switches.
package com.alipay.mobile.rome.syncsdk.adapter;

public abstract class AppDifference {
    public abstract boolean supportsTunnelSwitch();
}
