// Stand-in for the Ariver resource context registry (not served): the resource context of each
// running app, by app id, from the app's start until it is removed.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();

    private final Map<String, ResourceContext> contexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    public ResourceContext get(String appId) {
        return appId == null ? null : contexts.get(appId);
    }

    public void put(String appId, ResourceContext context) {
        contexts.put(appId, context);
    }

    public void remove(String appId) {
        contexts.remove(appId);
    }
}
