/*
 * Callback contract with one hook for a config change and one for a failure.
 */
package com.cytavel.configcenterclient

interface ModuleConfigListener {
    fun onConfigChanged()
    fun onConfigFailed()
}
