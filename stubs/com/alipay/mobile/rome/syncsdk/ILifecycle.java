// Stand-in for the sync SDK's lifecycle base (mPaaS sync, not served): set up and torn down with the service.
package com.alipay.mobile.rome.syncsdk;

public abstract class ILifecycle {
    public abstract void onInitialize();

    public abstract void onFinish();
}
