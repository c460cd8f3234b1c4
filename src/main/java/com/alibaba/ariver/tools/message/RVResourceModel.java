/*
 * Describes one resource load seen on a page: its URL, method, size, status code, response
 * headers, timestamp, whether it was local, a state string and the page type. Instances come only
 * from Builder, whose build copies each builder field into a new model. After that, size and the
 * local flag are the only values that can change. The builder derives pageType from the page URL
 * as "tiny" or "h5", the same strings as the PAGE_TYPE_ constants.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization succeeds only if the runtime headers map is itself serializable.
 */
public class RVResourceModel implements Serializable {

    private String pageUrl;

    /**
     * 资源url
     */
    private String url;

    /**
     * 请求method
     */
    private String method;

    /**
     * 资源大小
     */
    private long size;

    /**
     * 资源返回的status code
     */
    private int statusCode;

    /**
     * 资源返回的response header
     */
    private Map<String, String> headers;

    /**
     * timeStamp
     */
    private long timeStamp;

    /**
     * local
     */
    private boolean isLocal;

    /**
     * state
     */
    private String state;

    /**
     * pageType
     */
    private String pageType;

    public static final String STATE_START = "start";

    public static final String STATE_RESPONSE = "response";

    public static final String STATE_FINISH = "finish";

    public static final String PAGE_TYPE_TINY = "tiny";

    public static final String PAGE_TYPE_H5 = "h5";

    private RVResourceModel(Builder builder) {
        pageUrl = builder.pageUrl;
        url = builder.url;
        method = builder.method;
        size = builder.size;
        statusCode = builder.statusCode;
        // Stores the map reference as given, so a later change to that map is visible through
        // getHeaders.
        headers = builder.headers;
        timeStamp = builder.timeStamp;
        state = builder.state;
        pageType = builder.pageType;
        isLocal = builder.isLocal;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public long getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * setLocal and setSize are the only mutators. isLocal can only become true through setLocal,
     * because the builder never sets it.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "RVResourceModel{" +
                "pageUrl='" + pageUrl + '\'' +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", size=" + size +
                ", statusCode=" + statusCode +
                ", headers=" + headers +
                ", timeStamp=" + timeStamp +
                ", isLocal=" + isLocal +
                ", state='" + state + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }

    /**
     * Fields left unset keep Java defaults: null strings, 0 for size, status and timestamp, and
     * false for isLocal. isLocal has no with-method.
     */
    public static final class Builder {
        private String pageUrl;
        private String url;
        private String method;
        private long size;
        private int statusCode;
        private Map<String, String> headers;
        private long timeStamp;
        private String state;
        private String pageType;
        private boolean isLocal;

        public final Builder withStatusCode(int val) {
            statusCode = val;
            return this;
        }

        public final Builder withSize(long val) {
            size = val;
            return this;
        }

        /**
         * Also derives pageType: a URL that RVToolsUrlHelper.isAppIdUrl accepts gives "tiny", and
         * any other URL gives "h5". If this method is never called, pageType stays null.
         */
        public final Builder withPageUrl(String val) {
            pageUrl = val;
            pageType = RVToolsUrlHelper.isAppIdUrl(val) ? "tiny" : "h5";
            return this;
        }

        public final Builder withHeaders(Map<String, String> val) {
            headers = val;
            return this;
        }

        /**
         * Can be called more than once. Each model gets the current builder values, and all of
         * them share the same headers map.
         */
        public final RVResourceModel build() {
            return new RVResourceModel(this);
        }

        public final Builder withTimeStamp(long val) {
            timeStamp = val;
            return this;
        }

        public final Builder withUrl(String val) {
            url = val;
            return this;
        }

        public final Builder withMethod(String val) {
            method = val;
            return this;
        }

        public final Builder withState(String val) {
            state = val;
            return this;
        }
    }
}
