// Stand-in for the Ariver app-info model (not served): an app package's description, as the app
// info service sends it (fastjson bean).
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class AppInfoModel implements Serializable, Parcelable {
    private String appId;
    private String name;
    private String logo;
    private String desc;
    private String slogan;
    private String version;
    private String developerVersion;
    private String packageUrl;
    private String newPackageUrl;
    private String packageSize;
    private String mainUrl;
    private String vhost;
    private String origin;
    private String reqmode;
    private List<PluginModel> plugins;
    private String newPackageSize;
    private String patchInfo;
    private TemplateConfigModel templateConfig;
    private JSONObject subPackages;
    private JSONObject newSubPackages;
    private String cubePackageUrl;
    private String cubePackageSize;
    private String appKey;
    private String fallbackBaseUrl;
    private String newFallbackBaseUrl;
    private int subType;
    private String status;

    public AppInfoModel() {
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSlogan() { return slogan; }
    public void setSlogan(String slogan) { this.slogan = slogan; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getDeveloperVersion() { return developerVersion; }
    public void setDeveloperVersion(String developerVersion) { this.developerVersion = developerVersion; }
    public String getPackageUrl() { return packageUrl; }
    public void setPackageUrl(String packageUrl) { this.packageUrl = packageUrl; }
    public String getNewPackageUrl() { return newPackageUrl; }
    public void setNewPackageUrl(String newPackageUrl) { this.newPackageUrl = newPackageUrl; }
    public String getPackageSize() { return packageSize; }
    public void setPackageSize(String packageSize) { this.packageSize = packageSize; }
    public String getMainUrl() { return mainUrl; }
    public void setMainUrl(String mainUrl) { this.mainUrl = mainUrl; }
    public String getVhost() { return vhost; }
    public void setVhost(String vhost) { this.vhost = vhost; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getReqmode() { return reqmode; }
    public void setReqmode(String reqmode) { this.reqmode = reqmode; }
    public List<PluginModel> getPlugins() { return plugins; }
    public void setPlugins(List<PluginModel> plugins) { this.plugins = plugins; }

    public String getNewPackageSize() { return newPackageSize; }
    public void setNewPackageSize(String newPackageSize) { this.newPackageSize = newPackageSize; }
    public String getPatchInfo() { return patchInfo; }
    public void setPatchInfo(String patchInfo) { this.patchInfo = patchInfo; }
    public TemplateConfigModel getTemplateConfig() { return templateConfig; }
    public void setTemplateConfig(TemplateConfigModel templateConfig) { this.templateConfig = templateConfig; }
    public JSONObject getSubPackages() { return subPackages; }
    public void setSubPackages(JSONObject subPackages) { this.subPackages = subPackages; }
    public JSONObject getNewSubPackages() { return newSubPackages; }
    public void setNewSubPackages(JSONObject newSubPackages) { this.newSubPackages = newSubPackages; }
    public String getCubePackageUrl() { return cubePackageUrl; }
    public void setCubePackageUrl(String cubePackageUrl) { this.cubePackageUrl = cubePackageUrl; }
    public String getCubePackageSize() { return cubePackageSize; }
    public void setCubePackageSize(String cubePackageSize) { this.cubePackageSize = cubePackageSize; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getFallbackBaseUrl() { return fallbackBaseUrl; }
    public void setFallbackBaseUrl(String fallbackBaseUrl) { this.fallbackBaseUrl = fallbackBaseUrl; }
    public String getNewFallbackBaseUrl() { return newFallbackBaseUrl; }
    public void setNewFallbackBaseUrl(String newFallbackBaseUrl) { this.newFallbackBaseUrl = newFallbackBaseUrl; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfoModel> CREATOR = new Creator<AppInfoModel>() {
        @Override
        public AppInfoModel createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), AppInfoModel.class);
        }

        @Override
        public AppInfoModel[] newArray(int size) {
            return new AppInfoModel[size];
        }
    };
}
