package com.cytavel.apm.matrix.hook.reflect;

import java.lang.reflect.Field;

/**
 * Reflection on framework fields the window hooks read and replace.
 */
public class FieldUtils {

    /**
     * The field named {@code fieldName} declared by {@code cls} or the nearest superclass, made
     * accessible when {@code forceAccess}; null when no class in the chain declares it.
     */
    public static Field getField(Class<?> cls, String fieldName, boolean forceAccess) {
        for (Class<?> current = cls; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(fieldName);
                if (forceAccess && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * The value of {@code target}'s field {@code fieldName}, whatever its visibility.
     *
     * @throws IllegalAccessException when the runtime refuses access to the field
     * @throws IllegalArgumentException when the target's class has no such field
     */
    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        Field field = getField(target.getClass(), fieldName, true);
        if (field == null) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + target.getClass());
        }
        return field.get(target);
    }
}
