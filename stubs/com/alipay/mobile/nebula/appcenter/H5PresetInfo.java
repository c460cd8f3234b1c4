// Stand-in for the mPaaS Nebula app center (not served): one preset package, its app, version and source.
package com.alipay.mobile.nebula.appcenter;

public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
}
