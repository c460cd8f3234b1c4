package com.cytavel.router.listener;

import com.cytavel.router.HelloUriRequest;

/**
 * Callback pair for a routed request; the request is passed back to both methods.
 */
public interface OnCompleteListener {
    /**
     * Success callback
     *
     * @param request url request
     */
    void onSuccess(HelloUriRequest request);

    /**
     * Error callback
     *
     * @param request    url request
     * @param resultCode error code
     */
    void onError(HelloUriRequest request, int resultCode);
}
