/*
 * Models one HTTP call: the URL, a method that starts as POST, a content type that starts as
 * form-urlencoded, a map of named params, a list of headers, raw body bytes and an enabled flag.
 * Callers fill it through the setters and add methods after construction. Equality and hashing
 * look only at the URL and the body contents, so two requests with the same URL and body bytes are
 * equal even if their headers, params or method differ.
 */
package com.alipay.inside.mobile.common.rpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class HttpUrlRequest extends Request {
    private String        url;

    private String        method      = "POST";

    private Map<String, String> params;

    private ArrayList<Header> headers;

    private boolean       enabled;

    private byte[]        body;

    private String        contentType;

    public HttpUrlRequest(String url) {
        super();
        this.url = url;
        headers = new ArrayList<Header>();
        params = new HashMap<String, String>();
        contentType = "application/x-www-form-urlencoded";
    }

    public String getUrl() {
        return url;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void addParam(String key, String value) {
        // Rebuilds the map if it was nulled; a repeated key overwrites the earlier value.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public void addHeader(Header httpHeader) {
        headers.add(httpHeader);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getParam(String param) {
        if (params == null) {
            // Null is returned both when no map exists and when the key is absent, so callers
            // cannot tell the two apart.
            return null;
        }
        return params.get(param);
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public ArrayList<Header> getHeaders() {
        // Hands out the live list, so headers added by a caller change this request and its
        // toString output.
        return headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final HttpUrlRequest r = (HttpUrlRequest) obj;
        // Bodies are compared by content, so two separate arrays holding the same bytes count as
        // equal.
        if (body == null) {
            if (r.body != null) {
                return false;
            }
        } else {
            if (!Arrays.equals(body, r.body)) {
                return false;
            }
        }
        if (url == null) {
            if (r.url != null) {
                return false;
            }
        } else {
            if (!url.equals(r.url)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int code = 1;
        // With no body, code stays 1 and the result is urlHash + 31. Otherwise the body's content
        // hash feeds code, so the hash covers the same fields that equals compares.
        if (body != null) {
            code = Arrays.hashCode(body) + 31;
        }
        return (url == null ? 0 : url.hashCode()) + code * 31;
    }

    @Override
    public String toString() {
        // Only the URL and headers are printed; params and body bytes never appear.
        return String.format("Url : %s,HttpHeader: %s", getUrl(), getHeaders());
    }
}
