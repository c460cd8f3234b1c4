/*
 * Contract for the pluggable auth service that OpenAuthExtension looks up through RVProxy. Its
 * auth and getAuthAccountInfo methods report back through an IAuthCallback instead of a return
 * value.
 */
package com.mpaas.mriver.integration.openauth;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface RVOpenAuthProxy extends Proxiable {
    void auth(Context context, Page page, String sessionId, List<String> scopeNicks, Map<String, String> extInfo, boolean showErrorTip, Bundle optionalParam, IAuthCallback callback);

    /**
     * Takes its arguments in a different order from auth, with sessionId after scopeNicks and page
     * last.
     */
    void getAuthAccountInfo(Context context, List<String> scopeNicks, String sessionId, boolean showErrorTip, Page page, IAuthCallback callback);

    boolean appxRpc(JSONObject request, BridgeCallback callback);
}
