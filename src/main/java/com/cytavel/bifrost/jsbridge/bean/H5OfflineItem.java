package com.cytavel.bifrost.jsbridge.bean;

/**
 * One entry of the offline H5 configs: a url and the offline app and path that serve it.
 */
public class H5OfflineItem {
    private String url;
    private String appId;
    private String path;
    private boolean isDeleted;
    private boolean isOnline;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
