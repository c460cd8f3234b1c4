/*
 * Treats null, empty, or longer-than-8-character app ids as tiny apps.
 */
package com.cytavel.bifrost.utils

object TinyAppUtils {

    // 以8位为分界线
    fun isTinyApp(appId: String?): Boolean {
        return if (appId.isNullOrEmpty()) true else appId.length > 8
    }
}
