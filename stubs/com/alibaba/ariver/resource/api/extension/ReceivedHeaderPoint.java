// Stand-in for the Ariver response header extension point (not served): told of the headers of a page's
// responses.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.List;
import java.util.Map;

public interface ReceivedHeaderPoint extends Extension {
    void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> responseHeaders);
}
