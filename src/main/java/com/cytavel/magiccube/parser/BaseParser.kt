/*
 * Shared base for parsers that copy JSON values into model fields by reflection. A static map
 * keyed by parser holds each parser's table of field name to PropertyModel. fillModel walks that
 * table, derives each JSON key with hump2strike, finds the field in the model's class hierarchy
 * and converts the string value by its property type.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.hump2strike
import java.lang.reflect.Field

/**
 * 解析器抽象类
 *
 * */
abstract class BaseParser<T> {

    companion object {
        /**
         * Holds one table per parser. A parser with no entry here gets no fields filled by its
         * subclass parse methods.
         */
        var propertyMaps: HashMap<BaseParser<*>, HashMap<String, PropertyModel>> = hashMapOf()
    }

    abstract fun parseObject(json: JSONObject): T

    /**
     * The field of the model's class or of a class it extends (node fields live in BaseViewModel).
     */
    private fun findField(clazz: Class<*>, name: String): Field {
        // getDeclaredField only sees fields declared on one class, so the loop climbs superclasses
        // until it finds the field or runs out.
        var type: Class<*>? = clazz
        while (type != null) {
            try {
                return type.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    fun fillModel(model: Any, ob: JSONObject, propMap: HashMap<String, PropertyModel>) {
        for ((fieldName, prop) in propMap) {
            // The try sits inside the loop, so one bad value skips just that field and the rest
            // are still filled.
            try {
                val jsonKey = hump2strike(fieldName)
                // Fields whose key is absent from the JSON keep the model's default value.
                if (ob.containsKey(jsonKey)) {
                    val valStr = ob.getString(jsonKey)
                    val field = findField(model.javaClass, fieldName)
                    field.isAccessible = true
                    when (prop.propertyType) {
                        PropertyModel.PropertyType.StringProperty -> field.set(model, valStr)
                        // A non-numeric string throws and leaves the field unchanged.
                        PropertyModel.PropertyType.IntProperty -> field.set(model, Integer.parseInt(valStr))
                        // Only "true" in any letter case gives true; any other text gives false.
                        PropertyModel.PropertyType.BooleanProperty -> field.set(model, valStr.toBoolean())
                        PropertyModel.PropertyType.EnumProperty -> {
                            var enumValField: Field? = null
                            // For example, "slide-in" becomes "SLIDE_IN", which is then read as a
                            // static int constant on propertyClass. An unknown name throws
                            // NoSuchFieldException, so the field is skipped.
                            val enumStr = valStr.replace("-", "_").uppercase()
                            enumValField = prop.propertyClass?.java?.getDeclaredField(enumStr)
                            field.set(model, enumValField!!.getInt(prop.propertyClass!!.java))
                        }
                        PropertyModel.PropertyType.MapProperty -> {
                            // A value starting with "${" is kept as the raw string. Anything else
                            // is parsed as a JSON object into a HashMap.
                            if (valStr.startsWith("\${")) {
                                field.set(model, valStr)
                            } else {
                                field.set(model, JSONObject.parseObject(valStr, HashMap::class.java))
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
