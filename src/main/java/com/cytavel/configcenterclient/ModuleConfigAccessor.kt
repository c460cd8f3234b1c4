/*
 * Declares keyed reads of one module's configuration values; the getObject and getList extensions
 * build on getString.
 */
package com.cytavel.configcenterclient

/**
 * 数据访问的接口，所有数据访问封装在这个接口中
 */
interface ModuleConfigAccessor {

    fun contains(key: String): Boolean

    fun isEnabled(): Boolean

    fun getString(key: String, defaultValue: String?): String?

    fun getNumber(key: String, defaultValue: Number?): Number?

    fun getBoolean(key: String, defaultValue: Boolean?): Boolean?

    fun getMap(key: String): Map<String, String?>

}
