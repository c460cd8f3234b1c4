// Stand-in for the Ariver plugin model (not served): one plugin package an app uses (fastjson bean).
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;

public class PluginModel implements Serializable {
    private String appId;
    private String version;
    private String packageUrl;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPackageUrl() { return packageUrl; }
    public void setPackageUrl(String packageUrl) { this.packageUrl = packageUrl; }
}
