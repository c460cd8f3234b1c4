// Stand-in for the mPaaS network SDK (not served): the headers of an HTTP answer (names without case).
package com.alipay.mobile.common.transport.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();

    public void addHead(String name, String value) {
        if (name == null) {
            return;
        }
        String key = name.toLowerCase();
        List<String> values = mHeaders.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mHeaders.put(key, values);
        }
        values.add(value);
    }

    /** The first value of the header, or null. */
    public String getHead(String name) {
        List<String> values = name == null ? null : mHeaders.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Map<String, List<String>> toMultimap() {
        return mHeaders;
    }

    /** Every value as its own header, in the order received. */
    public Header[] getAllHeaders() {
        List<Header> all = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            for (String value : entry.getValue()) {
                all.add(new BasicHeader(entry.getKey(), value));
            }
        }
        return all.toArray(new Header[0]);
    }
}
