package com.mpaas.mriver.integration.tracker;

import java.util.Map;

/**
 * Holder passed to TrackerCenter.dispatch. Fields are package-private so handlers in this package
 * read them directly.
 */
public final class TrackerData {

    int eventType;
    String pageUri;
    Map<String, String> extraParams;
    String bizType;
    String url;
    String spmId;
    String chInfo;
    String appId;
    String abTestInfo;
    String seedId;

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    /**
     * Keeps the caller's map reference; later changes by the caller show through.
     */
    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public final void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSeedId(String seedId) {
        this.seedId = seedId;
    }

    public final void setChInfo(String chInfo) {
        this.chInfo = chInfo;
    }

    public final void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }
}
