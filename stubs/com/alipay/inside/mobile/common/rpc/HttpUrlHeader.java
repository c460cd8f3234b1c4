// Stand-in for the Inside RPC transport's response headers (com.alipay.inside.mobile.common.rpc),
// not served here: the header lines of an answer, by name.
package com.alipay.inside.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, String> headers = new HashMap<>();

    public String getHead(String name) {
        return headers.get(name);
    }

    public void setHead(String name, String value) {
        headers.put(name, value);
    }
}
