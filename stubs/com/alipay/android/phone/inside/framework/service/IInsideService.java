// Stand-in for the Inside SDK's service type (not served): a named service the plugins register
// and the actions start through ServiceExecutor.
package com.alipay.android.phone.inside.framework.service;

public interface IInsideService<P, R> {
    void start(IInsideServiceCallback<R> callback, P params) throws Exception;

    void start(P params) throws Exception;

    R startForResult(P params) throws Exception;
}
