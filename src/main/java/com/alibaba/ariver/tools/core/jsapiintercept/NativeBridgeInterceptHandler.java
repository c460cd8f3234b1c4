/*
 * Dynamic-proxy handler that forwards every call to the wrapped bridge. For a sendToNative call
 * whose first two arguments are a call context and a callback, it first swaps the callback for a
 * wrapper so the result passes through interception and reporting.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.tools.biz.BridgeCallHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

 final class NativeBridgeInterceptHandler<T extends NativeBridge> implements InvocationHandler {

    private T nativeBridge;

    NativeBridgeInterceptHandler(T nativeBridge) {
        this.nativeBridge = nativeBridge;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Argument types are checked before casting, so a sendToNative call with any other
        // argument shape passes through unchanged.
        if ("sendToNative".equals(method.getName()) && args != null && args.length >= 2
                && args[0] instanceof NativeCallContext && args[1] instanceof SendToNativeCallback) {
            final NativeCallContext nativeCallContext = (NativeCallContext) args[0];
            SendToNativeCallback callback = (SendToNativeCallback) args[1];
            // 只处理从 wroker 到 native 的调用
            if (BridgeCallHelper.isFromWorker(nativeCallContext)) {
                // The element is replaced in the args array in place, so the reflective call below
                // receives the wrapper instead of the original callback.
                args[1] = new SendToNativeCallbackWrapper(nativeCallContext, callback);
            }
        }

        // An exception thrown by the target arrives wrapped in InvocationTargetException, and it
        // is rethrown as is.
        return method.invoke(nativeBridge, args);
    }
}
