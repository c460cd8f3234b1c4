// Stand-in for the Ariver app-info model (not served): an app package's description, as the app
// info service sends it (fastjson bean).
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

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
    private long packageSize;
    private String mainUrl;
    private String vhost;
    private String origin;
    private String reqmode;
    private List<PluginModel> plugins;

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
    public long getPackageSize() { return packageSize; }
    public void setPackageSize(long packageSize) { this.packageSize = packageSize; }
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
