package com.mpaas.mriver.jsapi.executor;

/**
 * Response from processor.
 */
public interface ResponseCallback {

    /**
     * Called at most once per request, from RequestProcessor.handleResponse.
     */
    void onResponse(ResponseModel response);
}
