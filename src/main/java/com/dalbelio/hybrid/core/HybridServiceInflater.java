package com.dalbelio.hybrid.core;

import android.util.Log;

import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bifrost.core.BifrostJSBridgeServiceLoader;
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader;
import com.dalbelio.hybrid.BaseHybridService;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the hybrid service registered under a class map: the name of its @HybridService.
 * The names come from the platform service registry; when it has none, from the services
 * files (META-INF/services) of BaseHybridService.
 */
public class HybridServiceInflater {

    private static final String TAG = "Hybrid";

    private Map<String, Class<BaseHybridService>> serviceMap = new HashMap<>();

    private HybridServiceInflater() {
    }

    public static HybridServiceInflater getInstance() {
        return SingleHolder.INSTANCE;
    }

    private void init() {
        Map<String, Class<BaseHybridService>> map = new HLPlatformServiceLoader<BaseHybridService>()
                .getSourceWithHLServiceLoader(BaseHybridService.class, HybridService.class, "name");
        if (map != null) {
            serviceMap.putAll(map);
        }
        if (serviceMap.isEmpty()) {
            for (Class<BaseHybridService> clazz : BifrostJSBridgeServiceLoader.load(BaseHybridService.class,
                    BaseHybridService.class.getClassLoader())) {
                HybridService annotation = clazz.getAnnotation(HybridService.class);
                if (annotation != null) {
                    serviceMap.put(annotation.name(), clazz);
                }
            }
        }
    }

    /**
     * @param classMap the service name H5 calls
     * @return a new service object, or null when no service has that name or it can't be made
     */
    public synchronized BaseHybridService createHybridService(String classMap) {
        if (serviceMap.isEmpty()) {
            init();
        }
        Class<BaseHybridService> clazz = serviceMap.get(classMap);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "create " + classMap + " failed", e);
            return null;
        }
    }

    private static class SingleHolder {
        private static final HybridServiceInflater INSTANCE = new HybridServiceInflater();
    }
}
