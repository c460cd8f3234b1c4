/*
 * Keeps one RpcFactory, built from the application context when the service is constructed, and
 * sends proxy creation, invoke-context lookup, interceptor registration and cookie reset through
 * it. Each proxy it returns first has the app key from AppInfo written into its invoke context.
 */
package com.alipay.android.phone.inside.commonservice.pub;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.inside.mobile.common.rpc.RpcInterceptor;
import com.alipay.inside.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.RpcFactory;

import java.lang.annotation.Annotation;
import java.util.Map;

public class RpcServiceForPub extends RpcService {
    /**
     * Shared by every method and set only by the constructor, so the application context must
     * already be available when this service is created.
     */
    protected RpcFactory rpcFactory;

    public RpcServiceForPub(){
        DefaultConfigForPub insideConfig = new DefaultConfigForPub(LauncherApplication.getAppContext());
        rpcFactory  = new RpcFactory(insideConfig);
        rpcFactory.setContext(LauncherApplication.getAppContext());
    }
    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor interceptor) {
        rpcFactory.addRpcInterceptor(annotationClass, interceptor);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxyInstance) {
        return rpcFactory.getRpcInvokeContext(proxyInstance);
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz) {
        T rpcProxy = rpcFactory.getRpcProxy(rpcProxyClazz);
        // Tags this proxy's invoke context with the host app key, so calls made through the proxy
        // carry that key.
        rpcFactory.getRpcInvokeContext(rpcProxy).setAppKey(AppInfo.getInstance(LauncherApplication.getAppContext()).getAppKey());
        return rpcProxy;
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz, Map<String, String> headProperty) {
        // headProperty is not applied; this body matches the single-argument overload.
        T rpcProxy = rpcFactory.getRpcProxy(rpcProxyClazz);
        rpcFactory.getRpcInvokeContext(rpcProxy).setAppKey(AppInfo.getInstance(LauncherApplication.getAppContext()).getAppKey());
        return rpcProxy;
    }

    @Override
    public void prepareResetCookie(Object proxyInstance) {
        rpcFactory.prepareResetCookie(proxyInstance);
    }
}
