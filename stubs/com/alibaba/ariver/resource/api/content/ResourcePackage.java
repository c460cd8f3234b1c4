// Stand-in for the Ariver resource package (not served): the resources of one package of an app,
// by URL; a resource added later under the same URL replaces the earlier one.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePackage {
    private final Map<String, Resource> resources = new ConcurrentHashMap<>();

    public void add(Resource resource) {
        resources.put(resource.getUrl(), resource);
    }

    public Resource get(String url) {
        return url == null ? null : resources.get(url);
    }

    public int count() {
        return resources.size();
    }
}
