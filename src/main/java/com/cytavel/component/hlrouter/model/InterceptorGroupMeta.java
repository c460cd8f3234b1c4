/*
 * Holds the interceptors registered for one path in a list that can be grown and then ordered by
 * priority.
 */
package com.cytavel.component.hlrouter.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Router interceptors groupMeta
 */
public class InterceptorGroupMeta {

    private final String path;

    /**
     * InterceptorMeta list
     */
    private final List<InterceptorMeta> interceptorMetas;

    /**
     * Keeps a reference to the given list rather than copying it, so the caller and this group
     * share later changes.
     */
    InterceptorGroupMeta(String path, List<InterceptorMeta> interceptorMetas) {
        this.path = path;
        this.interceptorMetas = interceptorMetas;
    }

    public static InterceptorGroupMeta build(String path) {
        List<InterceptorMeta> interceptorMetas = new ArrayList<>();
        return new InterceptorGroupMeta(path, interceptorMetas);
    }

    public void addInterceptorMeta(InterceptorMeta interceptorMeta) {
        interceptorMetas.add(interceptorMeta);
    }

    /**
     * Calling this with no arguments adds nothing; the given metas are appended in argument order.
     */
    public void addInterceptorMetas(InterceptorMeta... interceptorMeta){
        interceptorMetas.addAll(Arrays.asList(interceptorMeta));
    }

    /**
     * Returns the internal list itself, so edits made by callers change this group.
     */
    public List<InterceptorMeta> getInterceptorMetas() {
        return interceptorMetas;
    }

    public String getPath() {
        return path;
    }

    public void sort(){
        // Sorts ascending by priority and keeps equal priorities in insertion order.
        // Integer.compare avoids the overflow of subtracting; for example, MAX_VALUE minus -1
        // would wrap to a negative number.
        Collections.sort(interceptorMetas,(src,dest)->Integer.compare(src.priority,dest.priority));
    }
}
