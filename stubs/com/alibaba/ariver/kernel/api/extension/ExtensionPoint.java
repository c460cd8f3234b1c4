// Stand-in for the Ariver extension point invoker (not served): a proxy of the point type that calls
// every extension registered for it on the node and its ancestors; the results are folded by the
// resolver, or the first non-null one is returned, or the default value. A point's generated
// invoker (ExtensionOpt) makes the calls where there is one. An Interruptable extension that interrupts
// stops the calls to the extensions after it.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.scheduler.Interruptable;
import com.alibaba.ariver.kernel.api.scheduler.Interruptor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ExtensionPoint<T> {
    private final Class<T> pointType;
    private Node node;
    private Object defaultValue;
    private ResultResolver resolver;
    private ExtensionManager extensionManager = ExtensionManager.getInstance();

    private ExtensionPoint(Class<T> pointType) {
        this.pointType = pointType;
    }

    public static <T> ExtensionPoint<T> as(Class<T> pointType) {
        return new ExtensionPoint<>(pointType);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> extensionManager(ExtensionManager manager) {
        this.extensionManager = manager;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object value) {
        this.defaultValue = value;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        final List<Object> extensions = node == null ? new ArrayList<>() : extensionManager.findExtensions(node, pointType);
        return (T) Proxy.newProxyInstance(pointType.getClassLoader(), new Class[]{pointType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> results = new ArrayList<>();
                ExtensionOpt.MethodInvokeOptimizer optimizer = ExtensionOpt.getOptimizer(pointType);
                for (Object extension : extensions) {
                    Interruptor interruptor = null;
                    if (extension instanceof Interruptable) {
                        interruptor = new Interruptor();
                        ((Interruptable) extension).setInterruptor(interruptor);
                    }
                    try {
                        Object result;
                        try {
                            result = optimizer != null && extension instanceof Extension
                                    ? optimizer.doMethodInvoke(method.getName(), (Extension) extension, args)
                                    : method.invoke(extension, args);
                        } catch (ExtensionOpt.MismatchMethodException e) {
                            result = method.invoke(extension, args);
                        }
                        if (result != null) {
                            results.add(result);
                        }
                    } catch (InvocationTargetException e) {
                        RVLogger.e("ExtensionPoint", pointType.getName() + "." + method.getName(), e.getCause());
                    }
                    if (interruptor != null && interruptor.isInterrupted()) {
                        break;
                    }
                }
                Object value;
                if (resolver != null) {
                    value = resolver.resolve(results);
                } else {
                    value = results.isEmpty() ? null : results.get(0);
                }
                if (value == null) {
                    value = defaultValue;
                }
                if (value == null && method.getReturnType().isPrimitive()) {
                    value = primitiveZero(method.getReturnType());
                }
                return value;
            }
        });
    }

    public static Object primitiveZero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == void.class) {
            return null;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
