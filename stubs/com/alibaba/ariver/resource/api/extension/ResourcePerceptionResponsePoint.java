// Stand-in for the Ariver resource perception response point (not served): told of each response the app's
// network stack receives (its size and the page URL it served).
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionResponsePoint extends Extension {
    void onResourceResponse(String resUrl, int statusCode, String url, Map<String, String> headers, long timeStamp, long size);
}
