// Stand-in for the mPaaS container's app info request (not served): the apps (id to version) to ask about or all of them, the scene, and a version forced by the caller.
package com.mpaas.mriver.resource.api.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.Map;

public class AppReq {
    private AppInfoScene scene = AppInfoScene.ONLINE;
    private boolean requestAll;
    private Map<String, String> requestAppIds;
    private String forceVersion;
    private int experienceRequired;
    private Bundle extras;

    /** Extra request options ("sub_package": whether sub-packages may be answered, true unless set). */
    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public AppInfoScene getScene() {
        return scene;
    }

    public void setScene(AppInfoScene scene) {
        this.scene = scene;
    }

    public boolean isRequestAll() {
        return requestAll;
    }

    public void setRequestAll(boolean requestAll) {
        this.requestAll = requestAll;
    }

    public Map<String, String> getRequestAppIds() {
        return requestAppIds;
    }

    public void setRequestAppIds(Map<String, String> requestAppIds) {
        this.requestAppIds = requestAppIds;
    }

    public String getForceVersion() {
        return forceVersion;
    }

    public void setForceVersion(String forceVersion) {
        this.forceVersion = forceVersion;
    }

    public int getExperienceRequired() {
        return experienceRequired;
    }

    public void setExperienceRequired(int experienceRequired) {
        this.experienceRequired = experienceRequired;
    }

    @Override
    public String toString() {
        return "AppReq{scene=" + scene + ", requestAll=" + requestAll + ", requestAppIds=" + requestAppIds
                + ", forceVersion=" + forceVersion + "}";
    }
}
