// Stand-in for the Ariver plugin model (not served): one plugin package an app uses (fastjson bean).
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PluginModel implements Serializable {
    private String appId;
    private String version;
    private String packageUrl;
    private String appKey;
    private String developerVersion;
    private JSONObject extendInfo;
    private String newPackageSize;
    private String newPackageUrl;
    private String packageSize;
    private JSONObject permission;
    private String requireVersion;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPackageUrl() { return packageUrl; }
    public void setPackageUrl(String packageUrl) { this.packageUrl = packageUrl; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getDeveloperVersion() { return developerVersion; }
    public void setDeveloperVersion(String developerVersion) { this.developerVersion = developerVersion; }
    public JSONObject getExtendInfo() { return extendInfo; }
    public void setExtendInfo(JSONObject extendInfo) { this.extendInfo = extendInfo; }
    public String getNewPackageSize() { return newPackageSize; }
    public void setNewPackageSize(String newPackageSize) { this.newPackageSize = newPackageSize; }
    public String getNewPackageUrl() { return newPackageUrl; }
    public void setNewPackageUrl(String newPackageUrl) { this.newPackageUrl = newPackageUrl; }
    public String getPackageSize() { return packageSize; }
    public void setPackageSize(String packageSize) { this.packageSize = packageSize; }
    public JSONObject getPermission() { return permission; }
    public void setPermission(JSONObject permission) { this.permission = permission; }
    public String getRequireVersion() { return requireVersion; }
    public void setRequireVersion(String requireVersion) { this.requireVersion = requireVersion; }

}
