// Stand-in for the Ariver resource layer's loader (not served): the extension behind ResourceLoadPoint. A
// file an engine asks for (a page's file, a Cube app's script) is looked up by its URL without query and
// fragment in the resource providers of the asking node (the container's ResourceProviderExtension:
// the app's package files); null when none has it, and the engine fetches it itself. RVInitializer
// registers it for apps.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.ResourceProviderPoint;

public class ResourceLoadExtension implements ResourceLoadPoint {

    @Override
    public Resource load(ResourceLoadContext context) {
        if (context == null) {
            return null;
        }
        String url = context.originUrl != null ? context.originUrl
                : context.uri == null ? null : context.uri.toString();
        if (url == null || context.sourceNode == null) {
            return null;
        }
        return ExtensionPoint.as(ResourceProviderPoint.class).node(context.sourceNode).create()
                .getResource(new ResourceQuery(url));
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
