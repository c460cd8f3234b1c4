// Stand-in for WMRouter (com.sankuai.waimai.router), not served: step callback of handlers and
// interceptors.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    /** Not handled here (handler) or allowed to go on (interceptor). */
    void onNext();

    /** Routing ends with this result code. */
    void onComplete(int resultCode);
}
