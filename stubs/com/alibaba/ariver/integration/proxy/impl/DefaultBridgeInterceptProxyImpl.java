// Stand-in for the Ariver default bridge interceptor (not served): lets every call through.
package com.alibaba.ariver.integration.proxy.impl;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.kernel.api.node.Node;

public class DefaultBridgeInterceptProxyImpl implements RVBridgeInterceptProxy {
    private static final boolean LET_THROUGH = false;

    @Override
    public boolean preDispatch(NativeCallContext context, BridgeResponseHelper responseHelper) {
        return LET_THROUGH;
    }

    @Override
    public boolean shouldInterceptPreInvoke(String method) {
        return LET_THROUGH;
    }

    @Override
    public boolean preInvoke(Node node, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper responseHelper) {
        return LET_THROUGH;
    }

    @Override
    public boolean postInvoke(Node node, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper responseHelper) {
        return LET_THROUGH;
    }
}
