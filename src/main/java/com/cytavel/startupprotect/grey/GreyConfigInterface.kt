/*
 * Contract for grey strategies: resolve a typed value for a message, given the default to fall
 * back on.
 */
package com.cytavel.startupprotect.grey

/**
 * 各方案使用的方法继承此接口
 */
interface GreyConfigInterface {
    fun resolveBoolean(message: StartupGreyMessage, defaultValue: Boolean): Boolean?

    fun resolveNumber(message: StartupGreyMessage, defaultValue: Number): Number?

    fun resolveString(message: StartupGreyMessage, defaultValue: String): String?
}
