// Stand-in for the Ariver resource intercept extension point (not served): may swap a resource the app
// serves from its package; null keeps it.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {
    Resource intercept(Resource resource);
}
