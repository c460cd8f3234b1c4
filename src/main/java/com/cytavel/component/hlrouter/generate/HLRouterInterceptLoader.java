/*
 * Fills the given map with interceptor groups by delegating to the generated loader class.
 */
package com.cytavel.component.hlrouter.generate;

import com.cytavel.component.hlrouter.generate.interceptors.RouterInterceptLoader_d0dc92c0d0ac01a3b51fe209d0c61728;
import com.cytavel.component.hlrouter.model.InterceptorGroupMeta;

import java.util.Map;

public class HLRouterInterceptLoader {
    public static void loadInto(Map<String, InterceptorGroupMeta> interceptorMap) {
        // The raw Map cast lets this map be passed to a loader whose parameter declares
        // InterceptorGroup values.
        RouterInterceptLoader_d0dc92c0d0ac01a3b51fe209d0c61728.loadInto((Map) interceptorMap);
    }
}
