// Stand-in for the Mriver RPC proxy (not served): the mPaaS RPC factory's proxies, each call
// carrying the config's headers and the mini-program's id (header "tinyAppId").
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.common.rpc.RpcFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultRpcProxyImpl implements RVRpcProxy {
    private RpcFactory factory;

    @Override
    public <T> T getPBRpcProxy(Class<T> facade, RVRpcConfig config) {
        Map<String, String> headers = new HashMap<>();
        if (config != null) {
            headers.putAll(config.getRequestHeader());
            if (!TextUtils.isEmpty(config.getTinyAppId())) {
                headers.put("tinyAppId", config.getTinyAppId());
            }
        }
        return factory().getRpcProxy(facade, headers);
    }

    private synchronized RpcFactory factory() {
        if (factory == null) {
            factory = new RpcFactory(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return factory;
    }
}
