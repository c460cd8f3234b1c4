// Stand-in for Bytedance AppLog's init settings (app id, channel and the switches the host sets).
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName = "";
    private String userUniqueId;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void setLanguage(String language) {
    }

    public void setRegion(String region) {
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }
}
