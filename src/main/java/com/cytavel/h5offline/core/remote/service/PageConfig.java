/*
 * Per-page settings from the page config query: the page URL, loading resource, three feature
 * switches and a list of requests to issue ahead of time. DefaultOfflineService fills each
 * instance field by field through the setters from raw JSON, defaulting missing strings to empty
 * and switches to false.
 */
package com.cytavel.h5offline.core.remote.service;

import java.util.List;

/**
 * A plain mutable holder with no validation: setters store whatever they receive, including null.
 */
public class PageConfig {

    /**
     * 配置细项 guid
     */
    private String guid;

    /**
     * 原生关联 h5 的唯一 guid
     */
    private String h5Guid;

    /**
     * 离线包开关
     */
    private boolean offlinePkgOpen;

    /**
     * 资源优化开关
     */
    private boolean resourceOptimizeOpen;

    /**
     * 容器复用开关
     */
    private boolean containerReuseOpen;

    /**
     * 页面 url
     */
    private String pageUrl;

    /**
     * loading 页面
     */
    private String pageLoadingResource;

    /**
     * 预请求配置
     */
    private List<PreRequestModel> pageRequestList;

    public String getGuid() {
        return guid;
    }

    public String getH5Guid() {
        return h5Guid;
    }

    public String getPageLoadingResource() {
        return pageLoadingResource;
    }

    /**
     * Never null for instances built by DefaultOfflineService, but may be empty.
     */
    public List<PreRequestModel> getPageRequestList() {
        return pageRequestList;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public boolean isContainerReuseOpen() {
        return containerReuseOpen;
    }

    public boolean isOfflinePkgOpen() {
        return offlinePkgOpen;
    }

    public boolean isResourceOptimizeOpen() {
        return resourceOptimizeOpen;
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

    /**
     * Stores the caller's list itself, without copying, so later changes to that list show here.
     */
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
