// Stand-in for the mPaaS framework's micro-application (not served): an app module the framework
// started; destroying it removes it from the context.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class MicroApplication {
    private MicroApplicationContext context;
    private String appId;

    public void attachContext(MicroApplicationContext context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }

    public void destroy(Bundle params) {
        onDestroy(params);
        if (context != null) {
            context.onApplicationDestroyed(this);
        }
    }

    protected abstract void onDestroy(Bundle params);
}
