/*
 * Holds one module's key, name, cache flag, payload and page and UI version, and is Serializable
 * so it can be stored or passed whole. The header helpers read title and description out of
 * moduleData only when that payload is a Map, and return null otherwise. Equality and hashing use
 * moduleKey alone, so two entities with the same key but different data count as equal.
 */
package com.cytavel.library.lego.api.model

import java.io.Serializable

data class ModuleEntity(var moduleKey: String? = null,
                        var moduleName: String? = null,
                        var needCache: Boolean? = null,
                        var moduleData: Any? = null,
                        var pageKey: String? = null,
                        var uiVersion: String? = null) : Serializable {
    @Deprecated("不再建议使用, 移动到moduleData")
    var dslUrl: String? = null

    @Deprecated("不再使用, 移动到moduleData")
    var trackParam: Any? = null

    /**
     * Defaults to 1, the same value as NORMAL_ONE_ITEM_LAYOUT.
     */
    var moduleType = 1

    companion object {
        const val MODULE_TITLE = "moduleTitle"
        const val MODULE_DESC = "moduleDesc"
        const val MODULE_URL = "moduleUrl"

        const val NORMAL_ONE_ITEM_LAYOUT = 1
        /**
         * Each layout constant is the previous plus one, giving 1 to 5 from NORMAL_ONE_ITEM_LAYOUT
         * to GRID_LAYOUT.
         */
        const val DYNAMIC_ONE_ITEM_LAYOUT = NORMAL_ONE_ITEM_LAYOUT + 1
        const val DYNAMIC_LINEAR_LAYOUT = DYNAMIC_ONE_ITEM_LAYOUT + 1
        const val BANNER_LAYOUT = DYNAMIC_LINEAR_LAYOUT + 1
        const val GRID_LAYOUT = BANNER_LAYOUT + 1
    }

    fun getHeaderDesc(): String? {
        return (moduleData as? Map<*, *>)?.get(MODULE_DESC)?.toString()
    }

    fun getHeaderTitle(): String? {
        return (moduleData as? Map<*, *>)?.get(MODULE_TITLE)?.toString()
    }

    /**
     * Title is checked first. For example, title "" with desc "x" still returns true.
     */
    fun withHeader(): Boolean {
        val moduleTitle = getHeaderTitle()
        if (!moduleTitle.isNullOrEmpty()) return true
        val moduleDesc = getHeaderDesc()
        if (!moduleDesc.isNullOrEmpty()) return true
        return false
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is ModuleEntity) {
            return false
        }
        // Two entities whose keys are both null are equal, matching the hash of 0 below.
        return this.moduleKey == other.moduleKey
    }

    override fun hashCode(): Int {
        return moduleKey?.hashCode() ?: 0
    }
}
