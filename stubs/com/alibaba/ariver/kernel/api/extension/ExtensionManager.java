// Stand-in for the Ariver extension manager (not served): creates the registered extensions for a
// node on first use (handing node-aware ones their scope node) and keeps them until the node ends;
// an extension instance can also be registered on a node for a point.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionManager {
    private static final String TAG = "ExtensionManager";
    private static final ExtensionManager INSTANCE = new ExtensionManager();

    private final ExtensionRegistry registry = new ExtensionRegistry();
    private final Map<Long, Map<Class<?>, Object>> instances = new ConcurrentHashMap<>();
    private final Map<Long, List<Map.Entry<Class<?>, Object>>> byPoint = new ConcurrentHashMap<>();

    public static ExtensionManager getInstance() {
        return INSTANCE;
    }

    public ExtensionRegistry getExtensionRegistry() {
        return registry;
    }

    /** The extensions for the point on the node and its ancestors, the nearest scope first. */
    public List<Object> findExtensions(Node node, Class<?> pointType) {
        List<Object> found = new ArrayList<>();
        List<Map.Entry<Class<?>, Class<?>>> registered = registry.findExtensions(pointType);
        for (Node scope = node; scope != null; scope = scope.getParentNode()) {
            for (Map.Entry<Class<?>, Class<?>> entry : registered) {
                if (entry.getValue().isInstance(scope)) {
                    Object extension = getOrCreate(scope, entry.getKey());
                    if (extension != null && !found.contains(extension)) {
                        found.add(extension);
                    }
                }
            }
            List<Map.Entry<Class<?>, Object>> own = byPoint.get(scope.getNodeId());
            if (own != null) {
                for (Map.Entry<Class<?>, Object> entry : own) {
                    if (entry.getKey() == pointType && !found.contains(entry.getValue())) {
                        found.add(entry.getValue());
                    }
                }
            }
        }
        return found;
    }

    public Extension getExtensionByName(Node node, String className) {
        Map<Class<?>, Object> map = node == null ? null : instances.get(node.getNodeId());
        if (map != null) {
            for (Map.Entry<Class<?>, Object> entry : map.entrySet()) {
                if (entry.getKey().getName().equals(className) && entry.getValue() instanceof Extension) {
                    return (Extension) entry.getValue();
                }
            }
        }
        return null;
    }

    /** The node's instance of the extension class, created on first use. */
    public Object getExtension(Node scope, Class<?> extensionClass) {
        return getOrCreate(scope, extensionClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object getOrCreate(Node scope, Class<?> extensionClass) {
        Map<Class<?>, Object> map = instances.get(scope.getNodeId());
        if (map == null) {
            map = new LinkedHashMap<>();
            instances.put(scope.getNodeId(), map);
        }
        synchronized (map) {
            Object extension = map.get(extensionClass);
            if (extension == null) {
                try {
                    extension = extensionClass.newInstance();
                } catch (Exception e) {
                    RVLogger.e(TAG, "can't create " + extensionClass.getName(), e);
                    return null;
                }
                if (extension instanceof NodeAware) {
                    ((NodeAware) extension).setNode(new WeakReference<>(scope));
                }
                map.put(extensionClass, extension);
                if (extension instanceof Extension) {
                    ((Extension) extension).onInitialized();
                }
            }
            return extension;
        }
    }

    /** Registers the instance on the node for the point, once. */
    public void registerExtensionByPoint(Node node, Class<? extends Extension> pointType, Extension extension) {
        List<Map.Entry<Class<?>, Object>> own = byPoint.get(node.getNodeId());
        if (own == null) {
            own = new java.util.concurrent.CopyOnWriteArrayList<>();
            byPoint.put(node.getNodeId(), own);
        }
        Map.Entry<Class<?>, Object> entry = new java.util.AbstractMap.SimpleImmutableEntry<Class<?>, Object>(pointType, extension);
        if (!own.contains(entry)) {
            own.add(entry);
        }
    }

    /** Ends the node's extensions. */
    public void exitNode(Node node) {
        byPoint.remove(node.getNodeId());
        Map<Class<?>, Object> map = instances.remove(node.getNodeId());
        if (map != null) {
            for (Object extension : map.values()) {
                if (extension instanceof Extension) {
                    ((Extension) extension).onFinalized();
                }
            }
        }
    }
}
