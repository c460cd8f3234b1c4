// Stand-in for the Ariver extension-call optimizer registry (not served): generated invokers that
// call extension methods by name, without reflection; points and bridge extensions have one each.
package com.alibaba.ariver.kernel.api.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionOpt {
    public interface MethodInvokeOptimizer {
        Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) throws MismatchMethodException;
    }

    /** An invoker was asked for a method it doesn't know; the caller falls back to reflection. */
    public static class MismatchMethodException extends Exception {
        public MismatchMethodException(String message) {
            super(message);
        }
    }

    private static final Map<Class<?>, MethodInvokeOptimizer> pointOptimizers = new ConcurrentHashMap<>();
    private static final Map<Class<?>, MethodInvokeOptimizer> bridgeOptimizers = new ConcurrentHashMap<>();

    public static void setupMethodInvokeOptimizer(Class<?> pointClass, MethodInvokeOptimizer optimizer) {
        pointOptimizers.put(pointClass, optimizer);
    }

    public static void setupMethodInvokeOptimizerForBridge(Class<?> bridgeClass, MethodInvokeOptimizer optimizer) {
        bridgeOptimizers.put(bridgeClass, optimizer);
    }

    public static MethodInvokeOptimizer getOptimizer(Class<?> pointClass) {
        return pointOptimizers.get(pointClass);
    }

    public static MethodInvokeOptimizer getBridgeOptimizer(Class<?> bridgeClass) {
        return bridgeOptimizers.get(bridgeClass);
    }
}
