@file:JvmName("PropertyScanner")

package com.cytavel.magiccube.model

import com.cytavel.magiccube.model.property.BooleanProperty
import com.cytavel.magiccube.model.property.EnumProperty
import com.cytavel.magiccube.model.property.MapProperty
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.BaseParser
import kotlin.reflect.KClass

/**
 * Style keys are the field names in kebab case: "borderRadius" is read from "border-radius".
 */
fun hump2strike(name: String): String {
    val builder = StringBuilder(name.length + 4)
    for (c in name) {
        if (c.isUpperCase()) {
            builder.append('-').append(c.lowercaseChar())
        } else {
            builder.append(c)
        }
    }
    return builder.toString()
}

/**
 * Records for the parser which fields of the model class it fills (the class's own and those it
 * inherits, such as a node's type and m-if), and how; a second scan of the same parser adds to its map.
 */
fun scanProperty(clazz: KClass<*>, parser: BaseParser<*>) {
    val properties = BaseParser.propertyMaps.getOrPut(parser) { hashMapOf() }
    var type: Class<*>? = clazz.java
    val fields = ArrayList<java.lang.reflect.Field>()
    while (type != null && type != Any::class.java) {
        fields.addAll(type.declaredFields)
        type = type.superclass
    }
    for (field in fields) {
        when {
            field.isAnnotationPresent(StringProperty::class.java) ->
                properties[field.name] = PropertyModel(PropertyModel.PropertyType.StringProperty)
            field.isAnnotationPresent(MapProperty::class.java) ->
                properties[field.name] = PropertyModel(PropertyModel.PropertyType.MapProperty)
            field.isAnnotationPresent(BooleanProperty::class.java) ->
                properties[field.name] = PropertyModel(PropertyModel.PropertyType.BooleanProperty)
            field.isAnnotationPresent(EnumProperty::class.java) -> properties[field.name] = PropertyModel(
                PropertyModel.PropertyType.EnumProperty, field.getAnnotation(EnumProperty::class.java).propertyClass
            )
        }
    }
}

@JvmName("scanPropertyOf")
fun KClass<*>.scanProperty(parser: BaseParser<*>) {
    scanProperty(this, parser)
}
