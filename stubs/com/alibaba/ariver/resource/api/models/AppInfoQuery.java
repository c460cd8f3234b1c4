// Stand-in for the Ariver app-info query (not served): app id, wanted version (none or "*": the
// highest) and scene, and whether a cached info may answer it.
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    private final String appId;
    private String version;
    private AppInfoScene scene = AppInfoScene.ONLINE;
    private boolean disableCache;

    public AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }

    public AppInfoQuery scene(AppInfoScene scene) {
        this.scene = scene;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public AppInfoScene getScene() {
        return scene;
    }

    public AppInfoQuery disableCache() {
        this.disableCache = true;
        return this;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public boolean forHighestVersion() {
        return version == null || version.isEmpty() || "*".equals(version);
    }

    public boolean forSpecificVersion() {
        return !forHighestVersion();
    }

    public boolean isOnlineScene() {
        return scene == null || scene == AppInfoScene.ONLINE;
    }
}
