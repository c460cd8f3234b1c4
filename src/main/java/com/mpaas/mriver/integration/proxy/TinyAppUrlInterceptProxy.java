package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/**
 * Extension point of TinyAppUrlInterceptProxy.
 *
 */
public interface TinyAppUrlInterceptProxy extends Proxiable {

    /**
     * @return true if interceptor intercept the url correctly
     */
    boolean intercept(JSONObject options, String url, int status, Page page);
}
