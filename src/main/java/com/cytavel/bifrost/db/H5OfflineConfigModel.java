package com.cytavel.bifrost.db;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * One row of the offline H5 config: the url, the offline app and path that serve it, whether it is deleted and
 * whether it opens online.
 */
@DatabaseTable(tableName = "h5_offline_config")
public class H5OfflineConfigModel {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "url", unique = true)
    private String url;
    @DatabaseField(columnName = "appId")
    private String appId;
    @DatabaseField(columnName = "path")
    private String path;
    @DatabaseField(columnName = "isDeleted")
    private boolean isDeleted;
    @DatabaseField(columnName = "isOnline")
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
