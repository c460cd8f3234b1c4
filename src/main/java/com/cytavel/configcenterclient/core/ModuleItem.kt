/*
 * Groups one module's config items with its name, app version, data version and an optional sign.
 */
package com.cytavel.configcenterclient.core

import java.io.Serializable

data class ModuleItem(
        /**
         * 模块名
         */
        var moduleCode: String = "",

        var appVersion: String = "",

        var dataVersion: Int,

        var sign: String? = null,


        var data: List<ConfigItem>?

) : Serializable {
    /**
     * The no-argument form leaves data null and dataVersion zero.
     */
    constructor() : this("", "", 0, null, null)

    /**
     * Here data becomes an empty list, not null.
     */
    constructor(moduleCode: String, appVersion: String, dataVersion: Int, sign: String?) : this(moduleCode, appVersion, dataVersion, sign, emptyList())

}
