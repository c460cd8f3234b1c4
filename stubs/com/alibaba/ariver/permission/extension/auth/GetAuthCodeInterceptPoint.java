// Stand-in for the Ariver auth extension point (not served): an extension may answer a getAuthCode call
// itself (true) before the open-auth flow runs.
package com.alibaba.ariver.permission.extension.auth;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface GetAuthCodeInterceptPoint extends Extension {
    boolean interceptGetAuthCode(Page page, ApiContext apiContext, JSONObject request, BridgeCallback callback);
}
