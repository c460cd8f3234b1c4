/*
 * Supplies the scan module with a base URL and an initialization hook.
 */
package com.cytavel.platform.scan.kernal.config

interface IScanEnvironment {

    fun getBaseUrl(): String

    fun init()
}
