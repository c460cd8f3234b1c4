// Stand-in for the Ariver extension registry (not served): extension classes with the node type
// (app or page scope) each is created for; the JS APIs of a registered bridge extension are handed to
// the bridge dispatcher.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.Scope;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionRegistry {
    private final Map<Class<?>, Class<?>> scopes = new ConcurrentHashMap<>();

    /** Registers an extension for the scope type; a bridge extension's JS APIs also go to the dispatcher. */
    @SuppressWarnings("unchecked")
    public void register(Class<?> extensionClass, Class<? extends Scope> scope) {
        scopes.put(extensionClass, scope == null ? Node.class : scope);
        if (BridgeExtension.class.isAssignableFrom(extensionClass) && (scope == null || Node.class.isAssignableFrom(scope))) {
            BridgeDispatcher.getInstance().register(extensionClass, (Class<? extends Node>) scope);
        }
    }

    public void register(ExtensionMetaInfo metaInfo) {
        try {
            Class<?> extensionClass = Class.forName(metaInfo.extensionClass);
            register(extensionClass, metaInfo.scope);
        } catch (ClassNotFoundException e) {
            RVLogger.w("ExtensionRegistry", "no extension class " + metaInfo.extensionClass);
        }
    }

    public void unregister(Class<?> extensionClass) {
        scopes.remove(extensionClass);
    }

    /** The registered classes that handle the point type, with their scopes. */
    public List<Map.Entry<Class<?>, Class<?>>> findExtensions(Class<?> pointType) {
        List<Map.Entry<Class<?>, Class<?>>> found = new ArrayList<>();
        for (Map.Entry<Class<?>, Class<?>> entry : scopes.entrySet()) {
            if (pointType.isAssignableFrom(entry.getKey())) {
                found.add(entry);
            }
        }
        return found;
    }
}
