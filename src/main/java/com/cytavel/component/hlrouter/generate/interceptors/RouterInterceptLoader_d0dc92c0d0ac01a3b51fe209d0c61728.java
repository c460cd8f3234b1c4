/*
 * Registers the router extension interceptor under the "router" group, creating that group first
 * if the map lacks it.
 */
package com.cytavel.component.hlrouter.generate.interceptors;

import com.cytavel.component.hlrouter.extension.interceptor.HLRouterExtensionInterceptor;
import com.cytavel.component.hlrouter.model.InterceptorGroup;
import com.cytavel.component.hlrouter.model.InterceptorMeta;

import java.util.Map;

public class RouterInterceptLoader_d0dc92c0d0ac01a3b51fe209d0c61728 {
    public static void loadInto(Map<String, InterceptorGroup> interceptorMap) {
        if (!interceptorMap.containsKey("router")) {
            // Creating the group only when the key is absent keeps interceptors already added to
            // "router" by other loaders.
            interceptorMap.put("router", InterceptorGroup.build("router"));
        }
        // Uses Integer.MAX_VALUE, the largest int, as this interceptor's priority. Calling
        // loadInto twice appends a second copy.
        interceptorMap.get("router").addInterceptorMeta(InterceptorMeta.build(HLRouterExtensionInterceptor.class,Integer.MAX_VALUE));
    }
}
