/*
 * Base response; its id must equal the request entity id for the response to be routed.
 */
package com.mpaas.mriver.jsapi.executor;

/**
 * Response of execution.
 */
public class ResponseModel {

    private final String id;

    public ResponseModel(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }
}
