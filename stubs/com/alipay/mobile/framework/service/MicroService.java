// Stand-in for the mPaaS framework's service base (not served): created once by the framework,
// which hands it the context.
package com.alipay.mobile.framework.service;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class MicroService {
    private MicroApplicationContext microApplicationContext;
    private boolean created;

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public void attachContext(MicroApplicationContext context) {
        this.microApplicationContext = context;
    }

    public final void create(Bundle params) {
        if (!created) {
            created = true;
            onCreate(params);
        }
    }

    public final void destroy(Bundle params) {
        if (created) {
            created = false;
            onDestroy(params);
        }
    }

    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);
}
