/*
 * Holds one module's name, optional app version and data version, without its items.
 */
package com.cytavel.configcenterclient.core

data class ModuleMetaInfo(
        var moduleCode: String,


        var appVersion: String?,

        var dataVersion: Int
)
