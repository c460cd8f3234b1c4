// Stand-in for the Ariver resource provider type (not served): a resource of a running app by its URL.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public interface ResourceProvider {
    Resource getContent(String url);
}
