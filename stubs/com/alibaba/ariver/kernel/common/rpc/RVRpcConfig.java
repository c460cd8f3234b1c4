// Stand-in for the Ariver RPC config (not served): the mini-program a call is made for and the
// request headers it carries.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RVRpcConfig {
    private final String tinyAppId;
    private final Map<String, String> requestHeader;

    private RVRpcConfig(Builder builder) {
        this.tinyAppId = builder.tinyAppId;
        this.requestHeader = Collections.unmodifiableMap(new HashMap<>(builder.requestHeader));
    }

    public String getTinyAppId() {
        return tinyAppId;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public static class Builder {
        private String tinyAppId;
        private final Map<String, String> requestHeader = new HashMap<>();

        public Builder tinyAppId(String tinyAppId) {
            this.tinyAppId = tinyAppId;
            return this;
        }

        public Builder requestHeader(Map<String, String> header) {
            if (header != null) {
                requestHeader.putAll(header);
            }
            return this;
        }

        public RVRpcConfig build() {
            return new RVRpcConfig(this);
        }
    }
}
