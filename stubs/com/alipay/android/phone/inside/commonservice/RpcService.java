// Stand-in for the Inside SDK's RPC service (not served): proxies of gateway facades, optionally with
// headers for every call.
package com.alipay.android.phone.inside.commonservice;

import java.util.Map;

public abstract class RpcService {
    public abstract <T> T getRpcProxy(Class<T> rpcProxyClazz);

    public abstract <T> T getRpcProxy(Class<T> rpcProxyClazz, Map<String, String> headProperty);
}
