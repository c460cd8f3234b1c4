// Stand-in for WMRouter (com.sankuai.waimai.router), not served: a node that may handle a request,
// behind its own interceptors.
package com.sankuai.waimai.router.core;

public abstract class UriHandler {
    protected ChainedInterceptor mInterceptor;

    protected abstract boolean shouldHandle(UriRequest request);

    protected abstract void handleInternal(UriRequest request, UriCallback callback);

    public UriHandler addInterceptor(UriInterceptor interceptor) {
        if (interceptor != null) {
            if (mInterceptor == null) {
                mInterceptor = new ChainedInterceptor();
            }
            mInterceptor.addInterceptor(interceptor);
        }
        return this;
    }

    public UriHandler addInterceptors(UriInterceptor... interceptors) {
        if (interceptors != null) {
            for (UriInterceptor interceptor : interceptors) {
                addInterceptor(interceptor);
            }
        }
        return this;
    }

    /** Handles the request, or calls onNext when this handler doesn't take it. */
    public void handle(final UriRequest request, final UriCallback callback) {
        if (!shouldHandle(request)) {
            callback.onNext();
            return;
        }
        if (mInterceptor == null) {
            handleInternal(request, callback);
            return;
        }
        mInterceptor.intercept(request, new UriCallback() {
            @Override
            public void onNext() {
                handleInternal(request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
