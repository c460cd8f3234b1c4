package com.cytavel.magiccube.model

import kotlin.reflect.KClass

/**
 * How a parser fills one view-model field: the kind of value, and for enum-like fields the class
 * whose int constants the style's names map onto.
 */
class PropertyModel(val propertyType: PropertyType, val propertyClass: KClass<*>? = null) {

    enum class PropertyType {
        StringProperty,
        IntProperty,
        BooleanProperty,
        EnumProperty,
        MapProperty
    }
}
