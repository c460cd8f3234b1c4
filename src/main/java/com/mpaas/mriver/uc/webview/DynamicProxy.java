/*
 * Builds a java.lang.reflect.Proxy that implements the given interface and forwards each call to a
 * delegate whose class need not implement it. Methods are matched by name and parameter types.
 */
package com.mpaas.mriver.uc.webview;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理，根据class接口动态生成实现该接口的实例
 */
class DynamicProxy {
    public static <T> T dynamicProxy(Class<T> targetInterface, Object delegate) {
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    //  用class 的方法反射
                    return delegate.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping makes the caller see the delegate's own exception rather than the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        };


        //  用反射包装一层，调用真实对象
        return (T) Proxy.newProxyInstance(targetInterface.getClassLoader(),
                new Class[]{targetInterface}, invocationHandler);
    }
}
