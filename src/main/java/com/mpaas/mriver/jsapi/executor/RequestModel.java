/*
 * Carries only the request type, which processors check to decide whether to claim a request.
 */
package com.mpaas.mriver.jsapi.executor;

/**
 * Request for execution
 */
public class RequestModel {

    private final RequestType type;

    public RequestModel(RequestType type) {
        this.type = type;
    }

    final RequestType getType() {
        return type;
    }
}
