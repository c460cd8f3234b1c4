/*
 * Holds one call request as four strings (a callback id, a class map, a method and its params)
 * with plain getters and setters, so a JSON mapper or caller can fill and read it field by field.
 */
package com.dalbelio.hybrid.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties
public class HyCallEntity {
    private String callbackId;
    private String classMap;
    private String method;
    private String params;

    public String getCallbackId() {
        return callbackId;
    }

    public String getClassMap() {
        return classMap;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setClassMap(String classMap) {
        this.classMap = classMap;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
