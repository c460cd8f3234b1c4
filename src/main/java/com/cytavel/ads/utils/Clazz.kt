/*
 * Recovers classes from generic type information by reflection; getClass takes the first type
 * argument of the object's generic superclass, and a type of the wrong kind throws
 * ClassCastException.
 */
package com.cytavel.ads.utils

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

/**
 * 工具类，用来反射获取指定的Class
 */
object Clazz {
    fun <T> getClass(t: Any): Class<T> {
        val genericSuperclass = t.javaClass.genericSuperclass as ParameterizedType
        return genericSuperclass.actualTypeArguments[0] as Class<T>
    }

    fun <T> getFiledClazz(field: Field): Class<T> =
        field.genericType as Class<T>

}
