// Stand-in for the mPaaS network SDK (not served): one GET request (address, headers, timeout in
// milliseconds, tags for the network monitor).
package com.alipay.mobile.common.transport.zhttpclient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class APHttpUrlRequest {
    private final String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mTags = new HashMap<>();
    private int mTimeout;
    private volatile HttpURLConnection mConnection;
    private volatile boolean mCanceled;

    public APHttpUrlRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void addTags(String key, String value) {
        mTags.put(key, value);
    }

    public Map<String, String> getTags() {
        return mTags;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    void attach(HttpURLConnection connection) {
        mConnection = connection;
        if (mCanceled) {
            connection.disconnect();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Closes the connection (and the body stream with it). */
    public void cancel() {
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
