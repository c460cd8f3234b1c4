/*
 * Adapts the router's UriInterceptor to HelloUriRequest. When the subclass reports success, the
 * request continues through onNext. When it reports an error, the request is completed with that
 * code.
 */
package com.cytavel.router;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

public abstract class HelloUriInterceptor implements UriInterceptor {
    //拦截，由返回的结果，决定
    protected abstract void intercept(HelloUriRequest request, HelloUriCallback callback);

    @Override
    public void intercept(UriRequest request, final UriCallback callback) {
        if (request instanceof HelloUriRequest) {
            intercept((HelloUriRequest) request, new HelloUriCallback() {
                @Override
                public void onSuccess() {
                    callback.onNext();
                }

                @Override
                public void onError(int code) {
                    callback.onComplete(code);
                }
            });
        } else {
            // Requests of any other type pass through without interception.
            callback.onNext();
        }
    }
}
