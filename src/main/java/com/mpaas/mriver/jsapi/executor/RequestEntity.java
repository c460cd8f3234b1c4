/*
 * Pairs a request with the callback for its answer under a random UUID string. That id keys the
 * pool and must be carried by the matching response.
 */
package com.mpaas.mriver.jsapi.executor;

import java.util.UUID;

/**
 * Entity for request.
 */
public class RequestEntity {

    private final String requestId = UUID.randomUUID().toString();
    private RequestModel request;
    private ResponseCallback callback;

    RequestEntity() {
    }

    public static RequestEntity of(RequestModel request, ResponseCallback callback) {
        // Both parts are required, and a null in either one fails here before anything reaches the
        // pool.
        if (request == null || callback == null) {
            throw new IllegalArgumentException("request or response is null.");
        }
        RequestEntity entity = new RequestEntity();
        entity.request = request;
        entity.callback = callback;
        return entity;
    }

    final ResponseCallback getCallback() {
        return callback;
    }

    public String getId() {
        return requestId;
    }

    public RequestModel getRequest() {
        return request;
    }

    public RequestType getType() {
        return request.getType();
    }

}
