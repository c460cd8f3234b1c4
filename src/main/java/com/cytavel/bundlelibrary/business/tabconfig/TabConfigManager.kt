/*
 * Keeps each tab's original Model keyed by tab type, filled by registerTabs and read back by
 * getModel.
 */
package com.cytavel.bundlelibrary.business.tabconfig

import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem
import com.cytavel.bundlelibrary.model.Model

object TabConfigManager {
    private val modelMap = hashMapOf<Int, Model?>()
    @JvmStatic
    fun getModel(type: Int): Model? {
        return modelMap[type]
    }

    @JvmStatic
    fun registerTabs(list: List<TabItem>?) {
        // A null list is ignored; a repeated type overwrites the earlier Model, so the last item
        // of that type wins.
        list?.forEach { item ->
            modelMap[item.type] = item.originData
        }
    }
}
