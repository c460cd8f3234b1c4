// Stand-in for WMRouter (com.sankuai.waimai.router), not served: outcome of a routed request.
package com.sankuai.waimai.router.core;

public interface OnCompleteListener {
    void onSuccess(UriRequest request);

    void onError(UriRequest request, int resultCode);
}
