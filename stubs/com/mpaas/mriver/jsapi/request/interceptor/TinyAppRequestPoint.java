// Stand-in for the mPaaS mini-program request extension point (not served): asked before a mini-program's
// request goes out; true takes the request.
package com.mpaas.mriver.jsapi.request.interceptor;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface TinyAppRequestPoint extends Extension {
    Boolean shouldInterceptRequest(App app, JSONObject param, BridgeCallback callback);
}
