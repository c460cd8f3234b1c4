/*
 * Carries the per-initialization values that HuskyAPM.initAPMGlobal gathers (ssid, env tag, info
 * provider, session id, and the policy and release flags) into APMEventRecorder.init. Unset fields
 * default to an empty session id, needAgreePolicy true and allDataSendRelease false, and the rest
 * are null.
 */
package com.cytavel.apm.matrix.bean;

import com.cytavel.apm.matrix.provide.InfoProvider;

public class APMGlobalInfoConfig {

    private InfoProvider infoProvider;
    private String envTag;
    private String sessionId = "";
    private String ssid;

    private boolean needAgreePolicy = true;
    private boolean allDataSendRelease = false;

    public boolean getAllDataSendRelease() {
        return allDataSendRelease;
    }

    /**
     * Unlike the other setters it returns void, so it has to be the last call in HuskyAPM's setter
     * chain.
     */
    public void setAllDataSendRelease(boolean allDataSendRelease) {
        this.allDataSendRelease = allDataSendRelease;
    }

    public APMGlobalInfoConfig() {
    }

    public String getEnvTag() {
        return envTag;
    }

    public APMGlobalInfoConfig setEnvTag(String envTag) {
        this.envTag = envTag;
        return this;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public APMGlobalInfoConfig setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public APMGlobalInfoConfig setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public APMGlobalInfoConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }


    public boolean getNeedAgreePolicy() {
        return needAgreePolicy;
    }

    public APMGlobalInfoConfig setNeedAgreePolicy(boolean needAgreePolicy) {
        this.needAgreePolicy = needAgreePolicy;
        return this;
    }
}
