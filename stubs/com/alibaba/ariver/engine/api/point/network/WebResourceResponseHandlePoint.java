// Stand-in for the Ariver extension point told of a resource a page fetched (not served): its URL,
// whether it came from the cache and was a main document, its bytes, MIME type and extra data.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface WebResourceResponseHandlePoint extends Extension {
    void onHandleResponse(String url, boolean fromCache, boolean mainDocument, byte[] data, String mimeType, JSONObject extParam);
}
