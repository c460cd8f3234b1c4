package com.cytavel.magiccube.model.property

import kotlin.reflect.KClass

/**
 * Marks an int view-model field whose style value is a name ("space-between") of one of the int
 * constants (SPACE_BETWEEN) of [propertyClass].
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class EnumProperty(val propertyClass: KClass<*>)
