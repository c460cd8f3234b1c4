// Stand-in for the Inside SDK's service base (not served): a service computes its result in
// startForResult; the other starts run it and hand the result (or the failure) to the callback.
package com.alipay.android.phone.inside.framework.service;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public abstract class AbstractInsideService<P, R> implements IInsideService<P, R> {

    protected Context getContext() {
        return LauncherApplication.getAppContext();
    }

    @Override
    public void start(IInsideServiceCallback<R> callback, P params) throws Exception {
        R result;
        try {
            result = startForResult(params);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onException(t);
            }
            return;
        }
        if (callback != null) {
            callback.onComplted(result);
        }
    }

    @Override
    public void start(P params) throws Exception {
        startForResult(params);
    }
}
