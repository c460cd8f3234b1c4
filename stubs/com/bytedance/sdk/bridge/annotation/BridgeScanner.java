// Stand-in for the ByteDance JS bridge SDK (not served): reads a module class's @BridgeMethod marks,
// from the class and its superclasses (a subclass's overrides answer under the base's names).
package com.bytedance.sdk.bridge.annotation;

import com.bytedance.sdk.bridge.BridgeMethodInfo;
import com.bytedance.sdk.bridge.BridgeModuleInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BridgeScanner {
    private BridgeScanner() {
    }

    /** The module's bridge methods, or null when the class declares none. */
    public static BridgeModuleInfo scan(Class<?> moduleClass) {
        Map<String, BridgeMethodInfo> methods = new LinkedHashMap<>();
        for (Class<?> type = moduleClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                BridgeMethod mark = method.getAnnotation(BridgeMethod.class);
                if (mark != null && !methods.containsKey(mark.name())) {
                    method.setAccessible(true);
                    methods.put(mark.name(), new BridgeMethodInfo(mark.name(), mark.type(), method));
                }
            }
        }
        return methods.isEmpty() ? null : new BridgeModuleInfo(new ArrayList<>(methods.values()));
    }
}
