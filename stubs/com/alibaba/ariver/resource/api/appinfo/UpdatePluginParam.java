// Stand-in for the Ariver plugin update request (not served): a plugin of an app, with the version the app requires.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdatePluginParam {
    private final String hostAppId;
    private final String pluginId;
    private String requiredVersion;

    public UpdatePluginParam(String hostAppId, String pluginId) {
        this.hostAppId = hostAppId;
        this.pluginId = pluginId;
    }

    public String getHostAppId() {
        return hostAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getRequiredVersion() {
        return requiredVersion;
    }

    public void setRequiredVersion(String requiredVersion) {
        this.requiredVersion = requiredVersion;
    }
}
