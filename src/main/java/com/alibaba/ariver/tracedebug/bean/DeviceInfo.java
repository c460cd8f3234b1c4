// The trace debug's device info (missing; written from its caller, TraceDebugManager): what the IDE is told about
// the device, the client app and the debugged app; sent as JSON through its getters.
package com.alibaba.ariver.tracedebug.bean;

import android.os.Build;

import com.alibaba.fastjson.JSON;

public class DeviceInfo {
    private String devModel;
    private String devBrand;
    private String devSystemVersion;
    private String devNetworkType;
    private String clientName;
    private String clientVersion;
    private String appId;
    private String appName;
    private String appVersion;
    private String appHome;
    private String appxVersion;
    private String packageSize;
    private int configPageNum;
    private long startTime;
    private long baseTime;

    /** A new record holding the device's model, brand and system version. */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.devModel = Build.MODEL;
        info.devBrand = Build.BRAND;
        info.devSystemVersion = Build.VERSION.RELEASE;
        return info;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDevBrand() {
        return devBrand;
    }

    public String getDevSystemVersion() {
        return devSystemVersion;
    }

    public String getDevNetworkType() {
        return devNetworkType;
    }

    public void setDevNetworkType(String devNetworkType) {
        this.devNetworkType = devNetworkType;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppHome() {
        return appHome;
    }

    public void setAppHome(String appHome) {
        this.appHome = appHome;
    }

    public String getAppxVersion() {
        return appxVersion;
    }

    public void setAppxVersion(String appxVersion) {
        this.appxVersion = appxVersion;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public int getConfigPageNum() {
        return configPageNum;
    }

    public void setConfigPageNum(int configPageNum) {
        this.configPageNum = configPageNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
