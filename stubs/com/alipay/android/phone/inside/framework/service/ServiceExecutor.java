// Stand-in for the Inside SDK's service registry (not served): services are registered by name;
// a start runs the service's startForResult on the calling thread (its failure rethrown unchecked), a start with a callback runs
// the service on a worker thread and reports to the callback. An unknown name is an error.
package com.alipay.android.phone.inside.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceExecutor {
    private static final Map<String, IInsideService> SERVICES = new ConcurrentHashMap<String, IInsideService>();
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static void registerService(String name, IInsideService service) {
        SERVICES.put(name, service);
    }

    public static void unregisterService(String name) {
        SERVICES.remove(name);
    }

    private static IInsideService find(String name) {
        IInsideService service = SERVICES.get(name);
        if (service == null) {
            throw new IllegalStateException("no inside service " + name);
        }
        return service;
    }

    public static Object startService(String name, Object params) {
        return startServiceForResult(name, params);
    }

    @SuppressWarnings("unchecked")
    public static Object startServiceForResult(String name, Object params) {
        try {
            return find(name).startForResult(params);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("inside service " + name + " failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void startServiceWithCallback(String name, final Object params,
                                                final IInsideServiceCallback callback) {
        final IInsideService service = find(name);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    service.start(callback, params);
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onException(t);
                    }
                }
            }
        });
    }
}
