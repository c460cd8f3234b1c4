// Stand-in for the Ariver bridge interceptor proxy type (not served): the dispatcher asks it before
// a call is dispatched, and before and after an action runs when shouldInterceptPreInvoke names the
// action; a true answer means the interceptor answered the call itself.
package com.alibaba.ariver.engine.api.proxy;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVBridgeInterceptProxy extends Proxiable {
    boolean preDispatch(NativeCallContext context, BridgeResponseHelper responseHelper);

    boolean shouldInterceptPreInvoke(String method);

    boolean preInvoke(Node node, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper responseHelper);

    boolean postInvoke(Node node, NativeCallContext context, ApiContext apiContext, BridgeResponseHelper responseHelper);
}
