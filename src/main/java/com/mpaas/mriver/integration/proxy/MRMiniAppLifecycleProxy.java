/*
 * Proxy notified when a mini app fails to show, with its app id, event name and parameters.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface MRMiniAppLifecycleProxy extends Proxiable {

    void onShowFail(String appId, String event, Map<String, String> params);
}
