// Stand-in for the Ariver resource request extension point (not served): told of each request a page's
// render makes.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourceInterceptRequestPoint extends Extension {
    void shouldInterceptRequest(Page page, String resourceURL, String method, Map<String, String> headers, long timeStamp);
}
