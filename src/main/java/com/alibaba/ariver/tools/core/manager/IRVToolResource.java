// The Ariver tools resource listener type (missing; written from RVToolResourceManager): hears a page's
// resource loads and the package resources the app serves itself.
package com.alibaba.ariver.tools.core.manager;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.tools.message.RVResourceModel;

public interface IRVToolResource {
    void onResourceStart(RVResourceModel model);

    void onResourceResponse(RVResourceModel model);

    void onResourceFinish(RVResourceModel model);

    void onResourceIntercept(Resource resource);
}
