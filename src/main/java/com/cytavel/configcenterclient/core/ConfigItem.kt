package com.cytavel.configcenterclient.core

import com.cytavel.configcenterclient.ConfigCenterManager
import java.io.Serializable

/**
 *
 * 单个配置项
 *
 */
data class ConfigItem(
        /**
         * 配置项key值
         */
        var keyCode: String,


        /**
         * 配置项的类型标识，取值见[ConfigKeyType]
         */
        var keyType: String,

        /**
         * 配置项的值，根据type类型进行解析
         */
        var keyValue: String,

        /**
         * 此配置项针对的操作（操作类型有更新，插入和删除）
         */
        var actionCode: String
) : Serializable {

    /**
     * The no-argument constructor gives every field an empty string, so deserializers can build an
     * instance before setting values.
     */
    constructor() : this("", "", "", "")

    /**
     * 该项针对的module名
     */
    var moduleCode: String = ""

    var keyValueMd5: String? = null


    /**
     * 将keyValue以boolean类型取出
     */
    fun valueAsBool(): Boolean {
        // Only "true" in any letter case gives true; any other text, including empty, gives false.
        return keyValue.toBoolean()
    }

    /**
     * 将keyValue以数字类型取出
     */
    fun valueAsNumber(): Double {
        // Throws NumberFormatException when keyValue is not numeric, including when it is empty.
        return keyValue.toDouble()
    }

    /**
     * 将值转换成字符串
     */
    fun valueAsString(): String {
        // The raw keyValue passes through the condition matcher registered for its type, so the
        // result may differ from the stored text.
        return ConfigCenterManager.getInstanceOrThrow().getConditionMatcher(keyType)?.match(keyValue)?.value?.toString()
            ?: keyValue
    }

}
