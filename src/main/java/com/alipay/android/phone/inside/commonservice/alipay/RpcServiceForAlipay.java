/*
 * Creates RPC proxies through an RpcServiceImpl built from a DefaultConfig, so each proxy comes
 * from its own implementation instance and no factory state is kept between calls.
 */
package com.alipay.android.phone.inside.commonservice.alipay;

import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.inside.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.service.common.impl.DefaultConfig;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;

import java.lang.annotation.Annotation;
import java.util.Map;

public class RpcServiceForAlipay extends RpcService {
    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz) {
        DefaultConfig insideConfig = new DefaultConfig();
        RpcServiceImpl rpcServiceImpl = new RpcServiceImpl(insideConfig);

        return rpcServiceImpl.getRpcProxy(rpcProxyClazz);
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz, Map<String, String> headProperty) {
        // headProperty is not used; the call goes to the single-argument version.
        return getRpcProxy(rpcProxyClazz);
    }

    /**
     * Has an empty body, so no cookie reset is prepared for the proxy.
     */
    @Override
    public void prepareResetCookie(Object proxyInstance) {

    }


    /**
     * Has an empty body, so interceptors passed here are not registered.
     */
    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor interceptor) {

    }
}
