// Stand-in for the Ariver kernel proxy registry (not served): one implementation per proxy type,
// set directly, set lazily through a getter, or named by the type's @DefaultImpl; a host (instance
// type) may have implementations of its own that come before the common ones. A proxy nobody implements
// gives null (OpenAuthExtension answers NOT_FOUND then), but the container's own hooks that callers use
// unchecked are answered by a no-op one that adds nothing: the bridge response hook (FileUploadBridgeExtension)
// and the splash view factory (SplashFragment, which shows its own loading view when the factory gives none).
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    public interface LazyGetter<T> {
        T get();
    }

    private static final Map<Class<?>, Object> impls = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> lazyGetters = new ConcurrentHashMap<>();
    private static final Map<InstanceType, Map<Class<?>, LazyGetter<?>>> instanceGetters = new ConcurrentHashMap<>();
    private static final Map<InstanceType, Map<Class<?>, Object>> instanceImpls = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, T impl) {
        if (impl == null) {
            impls.remove(type);
        } else {
            impls.put(type, impl);
        }
    }

    public static <T> void setLazy(Class<T> type, LazyGetter<T> getter) {
        impls.remove(type);
        lazyGetters.put(type, getter);
    }

    public static <T> void setLazy(InstanceType instanceType, Class<T> type, LazyGetter<T> getter) {
        if (instanceType == null) {
            setLazy(type, getter);
            return;
        }
        Map<Class<?>, LazyGetter<?>> getters = instanceGetters.get(instanceType);
        if (getters == null) {
            getters = new ConcurrentHashMap<>();
            instanceGetters.put(instanceType, getters);
        }
        getters.put(type, getter);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(InstanceType instanceType, Class<T> type, boolean nullable) {
        if (instanceType != null) {
            synchronized (RVProxy.class) {
                Map<Class<?>, Object> impls = instanceImpls.get(instanceType);
                if (impls != null && impls.get(type) != null) {
                    return (T) impls.get(type);
                }
                Map<Class<?>, LazyGetter<?>> getters = instanceGetters.get(instanceType);
                LazyGetter<?> getter = getters == null ? null : getters.remove(type);
                if (getter != null) {
                    Object impl = getter.get();
                    if (impl != null) {
                        if (impls == null) {
                            impls = new ConcurrentHashMap<>();
                            instanceImpls.put(instanceType, impls);
                        }
                        impls.put(type, impl);
                        return (T) impl;
                    }
                }
            }
        }
        return get(type, nullable);
    }

    public static <T> T get(Class<T> type) {
        return get(type, false);
    }

    /** With nullable, a type without an implementation gives null instead of its default one. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type, boolean nullable) {
        Object impl = impls.get(type);
        if (impl != null) {
            return (T) impl;
        }
        synchronized (RVProxy.class) {
            impl = impls.get(type);
            if (impl == null) {
                LazyGetter<?> getter = lazyGetters.remove(type);
                if (getter != null) {
                    impl = getter.get();
                }
                // a getter naming a class that isn't built gives nothing: then the default one
                if (impl == null && !nullable) {
                    impl = createDefault(type);
                }
                if (impl == null && !nullable && CONTAINER_HOOKS.contains(type.getName())) {
                    impl = createNoOp(type);
                }
                if (impl != null) {
                    impls.put(type, impl);
                }
            }
        }
        return (T) impl;
    }

    private static Object createDefault(Class<?> type) {
        DefaultImpl defaultImpl = type.getAnnotation(DefaultImpl.class);
        if (defaultImpl == null) {
            return null;
        }
        try {
            return Class.forName(defaultImpl.value()).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static final Set<String> CONTAINER_HOOKS = new HashSet<>(Arrays.asList(
            "com.mpaas.mriver.base.view.proxy.JSBridgeResponseProxy",
            "com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy"));

    private static Object createNoOp(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(name)) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(name)) {
                        return System.identityHashCode(proxy);
                    }
                    return "NoOp" + type.getSimpleName();
                }
                Class<?> returnType = method.getReturnType();
                return returnType.isPrimitive() ? ExtensionPoint.primitiveZero(returnType) : null;
            }
        });
    }
}
