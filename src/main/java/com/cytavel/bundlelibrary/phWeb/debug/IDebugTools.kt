/*
 * Supplies the DebugParams that describe the current page for debugging.
 */
package com.cytavel.bundlelibrary.phWeb.debug

interface IDebugTools {
    //调试信息
    fun getDebugParams():DebugParams
}
