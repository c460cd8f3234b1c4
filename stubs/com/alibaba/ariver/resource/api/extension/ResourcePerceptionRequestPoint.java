// Stand-in for the Ariver resource perception request point (not served): told of each request the app's
// network stack sends.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionRequestPoint extends Extension {
    void onResourceRequest(String url, String type, Map<String, String> headers, long timeStamp);
}
