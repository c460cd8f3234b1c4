// Stand-in for the mPaaS H5 container (not served): the record a page keeps of the app it shows, and
// when a service worker made its first JS API call.
package com.alipay.mobile.h5container.api;

public class H5PageData {
    public static long swFirstJsApiCallTime;

    private String appId;
    private String appVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
