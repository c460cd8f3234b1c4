// Stand-in for the mPaaS Quinox framework's reflection helpers (not served): fields and methods are
// looked up in the class and its superclasses, private ones included. A failing call throws what
// reflection throws (an InvocationTargetException carries the method's own exception as cause).
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object getFieldValue(Class<?> cls, Object obj, String name) throws Exception {
        return findField(cls, name).get(obj);
    }

    public static void setFieldValue(Class<?> cls, Object obj, String name, Object value) throws Exception {
        findField(cls, name).set(obj, value);
    }

    public static Object invokeMethod(Object obj, String name) throws Exception {
        return invokeMethod(obj.getClass(), obj, name, null, null);
    }

    public static Object invokeMethod(Object obj, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(obj.getClass(), obj, name, types, args);
    }

    /** A static method without arguments. */
    public static Object invokeMethod(Class<?> cls, String name) throws Exception {
        return invokeMethod(cls, null, name, null, null);
    }

    public static Object invokeMethod(Class<?> cls, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(cls, null, name, types, args);
    }

    /** A static method of the class named className. */
    public static Object invokeMethod(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), null, name, types, args);
    }

    public static Object invokeMethod(Class<?> cls, Object obj, String name, Class<?>[] types, Object[] args)
            throws Exception {
        Class<?>[] parameterTypes = types == null ? new Class<?>[0] : types;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(obj, args == null ? new Object[0] : args);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }
}
