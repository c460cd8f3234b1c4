// Stand-in for the service manager of the ByteDance service-manager SDK, which is not served:
// services are found through java.util.ServiceLoader (META-INF/services); each interface is looked
// up once and its implementation kept (null when none is registered).
package com.bytedance.news.common.service.manager;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Object NONE = new Object();
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
            service = found.hasNext() ? found.next() : NONE;
            SERVICES.put(clazz, service);
        }
        return service == NONE ? null : (T) service;
    }
}
