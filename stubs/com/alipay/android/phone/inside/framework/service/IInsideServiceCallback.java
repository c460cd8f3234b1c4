// Stand-in for the Inside SDK's service callback (not served).
package com.alipay.android.phone.inside.framework.service;

public interface IInsideServiceCallback<R> {
    void onComplted(R result);

    void onException(Throwable t);
}
