/*
 * Holds the outcome of a Cube HTTP request, either body bytes or an error code and message, and is
 * built through the nested builder, whose fields the private constructor copies one by one. The
 * builder has no status-code setter, so every instance built here reports 0 from getStatusCode.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.antfin.cube.platform.handler.ICKRequestHandler;

public class CubeHttpResponse implements ICKRequestHandler.ICKHttpResponse {

    private int statusCode;

    private byte[] data;

    private String errorCode;

    private String errorMessage;

    /**
     * Reachable only through build(). The byte array reference is taken as it is, so the builder
     * and the response share the same array.
     */
    private CubeHttpResponse(CubeHttpResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.data = builder.data;
        this.errorCode = builder.errorCode;
        this.errorMessage = builder.errorMessage;

    }

    public static CubeHttpResponseBuilder builder() {
        return new CubeHttpResponseBuilder();
    }


    public byte[] getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Setters return the builder itself so calls can be chained before build(). A field that is
     * never set stays null.
     */
    public static class CubeHttpResponseBuilder {

        private int statusCode;

        private byte[] data;

        private String errorCode;

        private String errorMessage;


        public CubeHttpResponseBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public CubeHttpResponseBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        /**
         * Each call yields a new response from the builder's current fields, so one builder can be
         * reused after further setter calls.
         */
        public CubeHttpResponse build() {
            return new CubeHttpResponse(this);
        }

        public CubeHttpResponseBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

    }
}
