/*
 * Holds the payload of one JavaScript bridge call together with the id used to answer it; neither
 * changes after construction.
 */
package com.dalbelio.hybrid;

public class JsCallProto {

    private String model;

    private String callbackId;

    public JsCallProto(String model, String callbackId) {
        this.model = model;
        this.callbackId = callbackId;
    }

    /**
     * An empty id counts the same as null, so no reply is sent.
     */
    public boolean canJsCallback() {
        return callbackId != null && callbackId.length() > 0;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getModel() {
        return model;
    }
}
