/*
 * Holds the string tags that ConfigItem.keyType takes to say how a value is read.
 */
package com.cytavel.configcenterclient.core

/**
 * 配置项类型
 */
object ConfigKeyType {
    const val TYPE_2 = "2"

    const val TYPE_3 = "3"


    const val NUMBER = "number"

    const val JSON_ARRAY = "JSONArray"

    const val JSON_OBJECT = "JSONObject"

}
