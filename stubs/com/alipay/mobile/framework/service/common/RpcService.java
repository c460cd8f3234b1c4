// Stand-in for the mPaaS framework's RPC service (not served): facade proxies over the mobile
// gateway. The framework context registers RpcServiceImpl (on RpcFactory) for it.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class RpcService extends ExternalService {
    public abstract <T> T getRpcProxy(Class<T> facade);

    /** The same proxy for a facade of protobuf messages. */
    public abstract <T> T getPBRpcProxy(Class<T> facade);
}
