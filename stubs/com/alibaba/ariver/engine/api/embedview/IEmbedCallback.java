// Stand-in for the Ariver embed view event callback type (not served): hears the page's answer to an
// event an embedded view sent.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject data);
}
