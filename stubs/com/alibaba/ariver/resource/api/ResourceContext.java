// Stand-in for the Ariver resource context (not served): the resources of one running app, its
// main package first.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

public class ResourceContext {
    private final String appId;
    private final ResourcePackage mainPackage;

    public ResourceContext(String appId, ResourcePackage mainPackage) {
        this.appId = appId;
        this.mainPackage = mainPackage;
    }

    public String getAppId() {
        return appId;
    }

    public ResourcePackage getMainPackage() {
        return mainPackage;
    }
}
