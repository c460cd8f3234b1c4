// Stand-in for the Ariver RPC proxy type (not served): facade proxies for the container's RPCs,
// made with an app's RPC config; the app's DefaultRpcProxyImpl implements it.
package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRpcProxy extends Proxiable {
    <T> T getPBRpcProxy(Class<T> facade, RVRpcConfig config);
}
