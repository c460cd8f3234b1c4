// Stand-in for the Ariver resource response extension point (not served): told of each response a page's
// render receives.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourceReceivedResponsePoint extends Extension {
    void onResourceResponse(Page page, String resourceURL, int statusCode, Map<String, String> responseHeaders, long timeStamp);
}
