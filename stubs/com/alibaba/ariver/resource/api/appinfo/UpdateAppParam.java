// Stand-in for the Ariver app update request (not served): one app (and version) or several apps by id and version, the scene asked for, and whether the update is forced past the request limits.
package com.alibaba.ariver.resource.api.appinfo;

import androidx.core.util.Pair;

import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.Map;

public class UpdateAppParam {
    private final String appId;
    private final String version;
    private boolean force;
    private String forceVersion;
    private Map<String, String> requestApps;
    private AppInfoScene queryScene;
    private int experienceRequired;

    public UpdateAppParam(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getForceVersion() {
        return forceVersion;
    }

    public void setForceVersion(String forceVersion) {
        this.forceVersion = forceVersion;
    }

    public Map<String, String> getRequestApps() {
        return requestApps;
    }

    public void setRequestApps(Map<String, String> requestApps) {
        this.requestApps = requestApps;
    }

    /** The app the request is made for, with its version (null: the configured one), or null. */
    public Pair<String, String> getRequestMainPackage() {
        return appId == null ? null : new Pair<>(appId, version);
    }

    public AppInfoScene getQueryScene() {
        return queryScene;
    }

    public void setQueryScene(AppInfoScene queryScene) {
        this.queryScene = queryScene;
    }

    public int getExperienceRequired() {
        return experienceRequired;
    }

    public void setExperienceRequired(int experienceRequired) {
        this.experienceRequired = experienceRequired;
    }
}
