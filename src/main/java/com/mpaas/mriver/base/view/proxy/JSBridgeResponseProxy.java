package com.mpaas.mriver.base.view.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * jsbridge response proxy .
 */
public interface JSBridgeResponseProxy extends Proxiable {
    /**
     * jsapi handle the procedure of bridge call, could add some information to the response of the JSAPI call
     * @param action jsapi name
     * @param data   params of bridge call
     * @param page   page refer to caller
     * @param resultParams response parameters
     */
    void postHandle(String action, Map<String, String> data, Page page, Map<String, String> resultParams);
}
