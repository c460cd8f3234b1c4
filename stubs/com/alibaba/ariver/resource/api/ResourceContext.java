// Stand-in for the Ariver resource context (not served): the resources of one running app, its
// main package first; its content provider finds a resource of the main package by URL.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceProvider;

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

    public ResourceProvider getContentProvider() {
        return new ResourceProvider() {
            @Override
            public Resource getContent(String url) {
                return mainPackage == null ? null : mainPackage.get(url);
            }
        };
    }
}
