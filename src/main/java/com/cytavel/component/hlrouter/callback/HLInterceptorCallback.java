package com.cytavel.component.hlrouter.callback;

import com.cytavel.component.hlrouter.core.HLPostcard;

/**
 * Answer of an interceptor: pass the (possibly changed) postcard on, or stop the route.
 */
public interface HLInterceptorCallback {

    void onNext(HLPostcard postcard);

    /**
     * A null exception stops the route without reporting it lost.
     */
    void onStop(Throwable exception);
}
