// Stand-in for the Ariver HTTP request (not served): built with newBuilder().
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpRequest {
    private final String url;
    private final String method;
    private final byte[] requestData;
    private final long timeout;
    private final boolean useSpdy;

    private RVHttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.requestData = builder.requestData;
        this.timeout = builder.timeout;
        this.useSpdy = builder.useSpdy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isUseSpdy() {
        return useSpdy;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private byte[] requestData;
        private long timeout;
        private boolean useSpdy;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder requestData(byte[] requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder useSpdy(boolean useSpdy) {
            this.useSpdy = useSpdy;
            return this;
        }

        public RVHttpRequest build() {
            return new RVHttpRequest(this);
        }
    }
}
