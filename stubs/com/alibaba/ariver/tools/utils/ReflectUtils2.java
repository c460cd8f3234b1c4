// Stand-in for the Ariver tools reflection helper (not served): calls a method by name. A static call on a
// missing class or method gives null; an instance call on no object, a missing method or a failing one throws.
package com.alibaba.ariver.tools.utils;

import java.lang.reflect.Method;

public final class ReflectUtils2 {
    private ReflectUtils2() {
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName) {
        if (clazz == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            throw new IllegalArgumentException("no object to call " + methodName + " on");
        }
        Method method = findMethod(target.getClass(), methodName,
                parameterTypes == null ? new Class<?>[0] : parameterTypes);
        if (method == null) {
            throw new IllegalArgumentException("no method " + methodName + " on " + target.getClass().getName());
        }
        try {
            method.setAccessible(true);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                // look in the super class
            }
        }
        return null;
    }
}
