// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the service registry. The
// generated ServiceInit classes register (interface, key, implementation, singleton); on first
// use the registry runs the generated ServiceLoaderInit, found by name; while that list is not
// built yet, it runs each generated ServiceInit_ class that is (found on the class path).
// Instances come from a static @RouterProvider method or the no-argument constructor;
// singletons are kept.
package com.sankuai.waimai.router.service;

import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterProvider;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {
    private static final String TAG = "ServiceLoader";
    private static final String INIT_CLASS = "com.sankuai.waimai.router.generated.ServiceLoaderInit";
    private static final String SERVICE_INIT_PATH = "com/sankuai/waimai/router/generated/service";

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static boolean initialized;

    private final Class<I> interfaceClass;
    private final Map<String, Class<?>> implementations = new LinkedHashMap<>();
    private final Map<Class<?>, Boolean> singletonFlags = new HashMap<>();

    private ServiceLoader(Class<I> interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    /** Runs the generated registrations once. */
    public static void lazyInit() {
        synchronized (LOADERS) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        try {
            Class.forName(INIT_CLASS).getMethod("init").invoke(null);
        } catch (ClassNotFoundException e) {
            // the generated list is built only once every registration it names is; until then
            // the registrations that are built are run one by one
            runBuiltServiceInits();
        } catch (Exception e) {
            Log.e(TAG, "service registrations failed", e);
        }
    }

    /** Runs each generated ServiceInit_ class found on the class path (directories and jars). */
    private static void runBuiltServiceInits() {
        List<String> names = new ArrayList<>();
        try {
            ClassLoader loader = ServiceLoader.class.getClassLoader();
            java.util.Enumeration<java.net.URL> roots = loader.getResources(SERVICE_INIT_PATH);
            while (roots.hasMoreElements()) {
                java.net.URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    String[] files = new java.io.File(root.toURI()).list();
                    if (files != null) {
                        for (String file : files) {
                            addServiceInit(names, file);
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    java.net.JarURLConnection connection = (java.net.JarURLConnection) root.openConnection();
                    java.util.Enumeration<java.util.jar.JarEntry> entries = connection.getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(SERVICE_INIT_PATH + "/")) {
                            addServiceInit(names, entry.substring(SERVICE_INIT_PATH.length() + 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "can't list the generated service registrations", e);
        }
        if (names.isEmpty()) {
            Log.w(TAG, "no generated service registrations");
        }
        Collections.sort(names);
        for (String name : names) {
            try {
                Class.forName(SERVICE_INIT_PATH.replace('/', '.') + "." + name).getMethod("a").invoke(null);
            } catch (Exception e) {
                Log.e(TAG, "service registration " + name + " failed", e);
            }
        }
    }

    private static void addServiceInit(List<String> names, String fileName) {
        if (fileName.startsWith("ServiceInit_") && fileName.endsWith(".class") && fileName.indexOf('$') < 0) {
            names.add(fileName.substring(0, fileName.length() - ".class".length()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> ServiceLoader<T> loaderOf(Class<T> interfaceClass) {
        synchronized (LOADERS) {
            ServiceLoader<T> loader = (ServiceLoader<T>) LOADERS.get(interfaceClass);
            if (loader == null) {
                loader = new ServiceLoader<>(interfaceClass);
                LOADERS.put(interfaceClass, loader);
            }
            return loader;
        }
    }

    /** Registers implementation under key for interfaceClass; a repeated key replaces the earlier one. */
    public static void put(Class interfaceClass, String key, Class implementation, boolean singleton) {
        if (interfaceClass == null || key == null || implementation == null) {
            return;
        }
        ServiceLoader<?> loader = loaderOf(interfaceClass);
        synchronized (loader.implementations) {
            loader.implementations.put(key, implementation);
            loader.singletonFlags.put(implementation, singleton);
        }
    }

    public static <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        lazyInit();
        return loaderOf(interfaceClass);
    }

    /** The implementation registered under key, or null. */
    public <T extends I> T get(String key) {
        Class<?> implementation;
        synchronized (implementations) {
            implementation = implementations.get(key);
        }
        return createInstance(implementation);
    }

    public List<I> getAll() {
        List<Class<?>> classes;
        synchronized (implementations) {
            classes = new ArrayList<>(implementations.values());
        }
        if (classes.isEmpty()) {
            return Collections.emptyList();
        }
        List<I> services = new ArrayList<>();
        for (Class<?> implementation : classes) {
            I service = createInstance(implementation);
            if (service != null) {
                services.add(service);
            }
        }
        return services;
    }

    @SuppressWarnings("unchecked")
    private <T> T createInstance(Class<?> implementation) {
        if (implementation == null || !interfaceClass.isAssignableFrom(implementation)) {
            return null;
        }
        boolean singleton;
        synchronized (implementations) {
            singleton = Boolean.TRUE.equals(singletonFlags.get(implementation));
        }
        try {
            if (singleton) {
                synchronized (SINGLETONS) {
                    Object existing = SINGLETONS.get(implementation);
                    if (existing != null) {
                        return (T) existing;
                    }
                    Object created = newInstance(implementation);
                    SINGLETONS.put(implementation, created);
                    return (T) created;
                }
            }
            return (T) newInstance(implementation);
        } catch (Exception e) {
            Log.e(TAG, "can't create " + implementation.getName(), e);
            return null;
        }
    }

    private static Object newInstance(Class<?> implementation) throws Exception {
        for (Method method : implementation.getDeclaredMethods()) {
            if (method.isAnnotationPresent(RouterProvider.class)
                    && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == 0) {
                method.setAccessible(true);
                return method.invoke(null);
            }
        }
        java.lang.reflect.Constructor<?> constructor = implementation.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
