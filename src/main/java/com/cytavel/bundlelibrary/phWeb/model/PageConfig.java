/*
 * Holds one per-page H5 config entry: page URL, ids, offline/optimization/reuse switches, loading
 * resource and pre-request list. Gson fills it from the JSON list that `PhWebStarter` reads from
 * shared preferences, so field names must match the JSON keys.
 */
package com.cytavel.bundlelibrary.phWeb.model;

import java.util.List;

/**
 * H5页面配置信息
 * 是否开启离线包
 * 是否开启资源优化
 * 是否开启容器复用
 * 页面loading资源配置
 * 页面请求资源
 */

public class PageConfig {
    private String guid;
    private String h5Guid;
    /**
     * Compared against the launch URL: the part before '?' must be equal and the full URL must
     * contain this value.
     */
    private String pageUrl;
    private boolean offlinePkgOpen;
    private boolean resourceOptimizeOpen;
    private boolean containerReuseOpen;
    /**
     * Replaces the starter's loading placeholder URL when this config matches.
     */
    private String pageLoadingResource;
    /**
     * Serialized to a JSON string and sent as the pre-request config extra.
     */
    private List<PreRequestModel> pageRequestList;

    public String getGuid() {
        return this.guid;
    }

    public String getH5Guid() {
        return this.h5Guid;
    }

    public String getPageLoadingResource() {
        return this.pageLoadingResource;
    }

    public List<PreRequestModel> getPageRequestList() {
        return this.pageRequestList;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public boolean isContainerReuseOpen() {
        return this.containerReuseOpen;
    }

    public boolean isOfflinePkgOpen() {
        return this.offlinePkgOpen;
    }

    public boolean isResourceOptimizeOpen() {
        return this.resourceOptimizeOpen;
    }

    public void setContainerReuseOpen(boolean containerReuseOpen) {
        this.containerReuseOpen = containerReuseOpen;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setH5Guid(String h5Guid) {
        this.h5Guid = h5Guid;
    }

    public void setOfflinePkgOpen(boolean offlinePkgOpen) {
        this.offlinePkgOpen = offlinePkgOpen;
    }

    public void setPageLoadingResource(String pageLoadingResource) {
        this.pageLoadingResource = pageLoadingResource;
    }

    public void setPageRequestList(List<PreRequestModel> pageRequestList) {
        this.pageRequestList = pageRequestList;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setResourceOptimizeOpen(boolean resourceOptimizeOpen) {
        this.resourceOptimizeOpen = resourceOptimizeOpen;
    }
}
