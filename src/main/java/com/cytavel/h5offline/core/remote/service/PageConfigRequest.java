/*
 * Request body for the page config query: the page names to look up plus the app code and
 * environment from global config, read when the object is built.
 */
package com.cytavel.h5offline.core.remote.service;

import com.cytavel.h5offline.HBOffline;
import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

@ActionValue("user.offlinepm.getPageConfig")
public class PageConfigRequest extends BaseApiModel {
    /**
     * Left null until setH5Names is called; DefaultOfflineService sets it before sending.
     */
    @JsonProperty("h5Names")
    public List<String> h5Names;

    @JsonProperty("appCode")
    public String appCode = HBOffline.getConfig().appId;

    @JsonProperty("env")
    public String env = HBOffline.getConfig().env.toString();

    public String getAppCode() {
        return appCode;
    }

    public String getEnv() {
        return env;
    }

    public List<String> getH5Names() {
        return h5Names;
    }

    public void setH5Names(List<String> h5Names) {
        this.h5Names = h5Names;
    }
}
