/*
 * Converts tab JSON or Model lists into TabItem lists. Each TabItem carries the Model at the same
 * index as its originData.
 */
package com.cytavel.bundlelibrary.business.tabconfig

import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.publicbundle.utils.JsonUtils

/**
 * Parses the same JSON twice, once as Models and once as TabItems, so index i in both lists comes
 * from the same array element; returns "" if either parse or the final serialisation yields null.
 */
fun buildTabItemsJson(json: String?): String {
    val modelList = JsonUtils.jsonToList(json, Model::class.java) ?: return ""
    val tabItemList = JsonUtils.jsonToList(json, TabItem::class.java)?.apply {
        forEachIndexed { index, item ->
            item.originData = modelList[index]
        }
    } ?: return ""
    return JsonUtils.objectToJson(tabItemList) ?: ""
}

/**
 * Null receiver or a null parse gives an empty list.
 */
fun List<Model>?.toTabItems(): List<TabItem> {
    return this?.let {
        JsonUtils.jsonToList(
            JsonUtils.objectToJson(this),
            TabItem::class.java
        )?.apply {
            forEachIndexed { index, item ->
                item.originData = it[index]
            }
        }
    } ?: emptyList()
}
