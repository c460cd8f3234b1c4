package com.cytavel.component.hlrouter.model;

/**
 * One interceptor class of a group and its priority; a group sorts its metas by ascending priority.
 */
public class InterceptorMeta {

    final Class<?> classType;
    final int priority;

    InterceptorMeta(Class<?> classType, int priority) {
        this.classType = classType;
        this.priority = priority;
    }

    public static InterceptorMeta build(Class<?> classType, int priority) {
        return new InterceptorMeta(classType, priority);
    }

    public Class<?> getClassType() {
        return classType;
    }

    public int getPriority() {
        return priority;
    }
}
