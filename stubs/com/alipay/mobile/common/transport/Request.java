// Stand-in for the mPaaS network SDK (not served): a request's callback and its cancelled state.
package com.alipay.mobile.common.transport;

public abstract class Request {
    private TransportCallback mCallback;
    private volatile boolean mCanceled;

    public void setTransportCallback(TransportCallback callback) {
        mCallback = callback;
    }

    public TransportCallback getCallback() {
        return mCallback;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
    }
}
