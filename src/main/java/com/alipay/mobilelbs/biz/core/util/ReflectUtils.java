/*
 * Reflection helpers that look up classes and declared fields and methods, read and write fields,
 * invoke methods, and resolve a superclass's generic type arguments. The lookup and access helpers
 * catch the reflection exceptions and signal failure with null or false, and the generic-type
 * lookup falls back to Object.class, so callers must check results instead of catching errors.
 */
package com.alipay.mobilelbs.biz.core.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";
    private static Field sAttachField;
    private static Field sListenerField;

    /**
     * getDeclaredMethod sees only methods declared on the class itself, so the search climbs
     * superclasses until one matches or the chain ends in null.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        Method method = getMethod(cls, methodName, parameterTypes);
        if ((method != null) || (cls == null)) {
            return method;
        } else {
            return findMethod(cls.getSuperclass(), methodName, parameterTypes);
        }
    }

    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        Class<?> cls = getClass(className);
        return findMethod(cls, methodName, parameterTypes);
    }

    /**
     * Returns null when the class cannot be found; Class.forName also initialises the class.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> Class<T> getClassGenericType(Class<?> cls) {
        return (Class<T>) getClassGenericType(cls, 0);
    }

    /**
     * Reads the type arguments of the direct superclass: for Foo extends Base<String, Integer>,
     * index 1 gives Integer.class. Falls back to Object.class when the superclass is not
     * parameterised, the index is out of range, or the argument is not a plain class, such as a
     * type variable or List<String>.
     */
    public static Class<?> getClassGenericType(Class<?> cls, int index) {
        if (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            return Object.class;
        } else {
            Type[] paramTypes = ((ParameterizedType) (cls.getGenericSuperclass())).getActualTypeArguments();
            if ((index >= paramTypes.length) || (index < 0)) {
                return Object.class;
            } else if (!(paramTypes[index] instanceof Class)) {
                return Object.class;
            } else {
                return (Class<?>) paramTypes[index];
            }
        }
    }

    /**
     * Sees only fields declared on cls itself, not inherited ones.
     */
    public static Field getField(Class<?> cls, String name) {
        if (cls != null) {
            try {
                return cls.getDeclaredField(name);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * setAccessible lets private fields be read; a null object works only for static fields, and a
     * failure returns null, indistinguishable from a stored null.
     */
    public static <T> T getFieldValue(Class<?> cls, String name, Object object) {
        if (!TextUtils.isEmpty(name)) {
            Field field = getField(cls, name);
            if (field != null) {
                try {
                    field.setAccessible(true);
                    return (T) field.get(object);
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    public static <T> T getFieldValue(Field field, Object object) {
        if (field != null) {
            try {
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        if (cls != null) {
            try {
                return cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        if (!TextUtils.isEmpty(className)) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                return getMethod(cls, methodName, parameterTypes);
            }
        }
        return null;
    }

    /**
     * A null result means either a failed call or a method that returned null; exceptions thrown
     * by the method itself are swallowed too.
     */
    public static <T> T invoke(Object object, Method method, Object... values) {
        if (method != null) {
            try {
                return (T) method.invoke(object, values);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * A null object is refused, so static fields cannot be set through this helper.
     */
    public static boolean setField(Object object, Field field, Object value) {
        if ((object != null) && (field != null)) {
            try {
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

}
