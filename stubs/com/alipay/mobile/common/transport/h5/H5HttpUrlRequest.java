// Stand-in for the mPaaS network SDK (not served): one H5 request (address, method, headers, body as bytes
// or as an entity, timeout in milliseconds, tags and log marks for the network monitor).
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.Request;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5HttpUrlRequest extends Request {
    /** The network link the monitor files the request under. */
    public int linkType;

    private final String mUrl;
    private final HttpEntity mEntity;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mTags = new HashMap<>();
    private String mRequestMethod = "GET";
    private byte[] mReqData;
    private int mTimeout;
    private boolean mAsyncMonitorLog;
    private String mBizLog;
    private volatile HttpURLConnection mConnection;

    public H5HttpUrlRequest(String url) {
        this(url, null, null, null);
    }

    public H5HttpUrlRequest(String url, HttpEntity entity, List<Header> headers, Map<String, String> tags) {
        mUrl = url;
        mEntity = entity;
        if (headers != null) {
            for (Header header : headers) {
                addHeader(header.getName(), header.getValue());
            }
        }
        if (tags != null) {
            mTags.putAll(tags);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }

    public void setRequestMethod(String method) {
        mRequestMethod = method;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public void setReqData(byte[] data) {
        mReqData = data;
    }

    public byte[] getReqData() {
        return mReqData;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addTags(String key, String value) {
        mTags.put(key, value);
    }

    public Map<String, String> getTags() {
        return mTags;
    }

    public void setAsyncMonitorLog(boolean async) {
        mAsyncMonitorLog = async;
    }

    public boolean isAsyncMonitorLog() {
        return mAsyncMonitorLog;
    }

    public void setBizLog(String bizLog) {
        mBizLog = bizLog;
    }

    public String getBizLog() {
        return mBizLog;
    }

    void attach(HttpURLConnection connection) {
        mConnection = connection;
        if (isCanceled()) {
            connection.disconnect();
        }
    }

    /** Cancels the request and closes its connection (the reason goes to the caller's callback). */
    public void cancel(String reason) {
        cancel();
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        if (getCallback() != null) {
            getCallback().onCancelled(this);
        }
    }
}
