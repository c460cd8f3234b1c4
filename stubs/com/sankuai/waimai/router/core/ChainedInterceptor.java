// Stand-in for WMRouter (com.sankuai.waimai.router), not served: runs interceptors one after
// another; the request goes on only when each lets it pass.
package com.sankuai.waimai.router.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChainedInterceptor implements UriInterceptor {
    private final List<UriInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(UriInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public boolean isEmpty() {
        return interceptors.isEmpty();
    }

    @Override
    public void intercept(UriRequest request, UriCallback callback) {
        next(new ArrayList<>(interceptors).iterator(), request, callback);
    }

    private void next(final Iterator<UriInterceptor> it, final UriRequest request, final UriCallback callback) {
        if (!it.hasNext()) {
            callback.onNext();
            return;
        }
        it.next().intercept(request, new UriCallback() {
            @Override
            public void onNext() {
                next(it, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
