package com.cytavel.component.hlrouter.model;

import com.cytavel.component.hlrouter.protocol.IInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded interceptor group ("router", a module or a page): its metas as the generated loaders
 * list them and the interceptor instances made from them, in the order they were added.
 */
public class InterceptorGroup extends InterceptorGroupMeta {

    private final List<IInterceptor> interceptorList = new ArrayList<>();

    InterceptorGroup(String path) {
        super(path, new ArrayList<InterceptorMeta>());
    }

    public static InterceptorGroup build(String path) {
        return new InterceptorGroup(path);
    }

    public void addInterceptor(IInterceptor interceptor) {
        if (interceptor != null) {
            interceptorList.add(interceptor);
        }
    }

    public List<IInterceptor> getInterceptorList() {
        return interceptorList;
    }
}
