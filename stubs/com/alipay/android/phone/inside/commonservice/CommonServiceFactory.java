// Stand-in for the Inside SDK's service factory (not served): its RPC service hands out proxies of the
// mPaaS RPC stand-in (the app's mobile gateway), with the caller's headers on each call.
package com.alipay.android.phone.inside.commonservice;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.mobile.common.rpc.RpcFactory;

import java.util.Map;

public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    private final RpcService rpcService = new RpcService() {
        @Override
        public <T> T getRpcProxy(Class<T> rpcProxyClazz) {
            return new RpcFactory(LauncherApplication.getAppContext()).getRpcProxy(rpcProxyClazz);
        }

        @Override
        public <T> T getRpcProxy(Class<T> rpcProxyClazz, Map<String, String> headProperty) {
            return new RpcFactory(LauncherApplication.getAppContext()).getRpcProxy(rpcProxyClazz, headProperty);
        }
    };

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}
