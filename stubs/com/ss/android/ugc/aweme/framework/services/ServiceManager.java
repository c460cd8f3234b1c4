// Stand-in for the service manager of the ByteDance framework SDK, which is not served: services are
// found through java.util.ServiceLoader (META-INF/services), and each class is looked up once and
// kept.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Set<?>> found = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    /** The first implementation found for the class, or null when there is none. */
    public <T> T getService(Class<T> cls) {
        Iterator<T> it = getServices(cls).iterator();
        return it.hasNext() ? it.next() : null;
    }

    /** Every implementation found for the class, in the order ServiceLoader lists them. */
    @SuppressWarnings("unchecked")
    public <T> Set<T> getServices(Class<T> cls) {
        Set<?> set = found.get(cls);
        if (set == null) {
            Set<T> loaded = new LinkedHashSet<>();
            for (T service : ServiceLoader.load(cls, cls.getClassLoader())) {
                loaded.add(service);
            }
            set = Collections.unmodifiableSet(loaded);
            found.put(cls, set);
        }
        return (Set<T>) set;
    }
}
