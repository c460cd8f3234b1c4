/*
 * Declares hooks that mark stages of a module's life: start, load end, drawing, ready, exceptions
 * and destroy.
 */
package com.cytavel.library.lego.engine.support

interface IModulePerformance {
    fun markModuleStart()

    fun markModuleException(e: Exception)

    fun markModuleDrawException(e: Exception, message: String = "")

    fun markModuleLoadEnd()

    fun markModuleDrawStart()

    fun markModuleDrawEnd()

    fun markModuleReady()

    fun markModuleDestroy()
}
