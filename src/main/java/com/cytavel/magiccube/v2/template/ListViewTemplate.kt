/*
 * Builds list state from a layout: each entry of listData becomes a ListItemScopeData, and each
 * child layout is stored under the hash of its itemType. Base fields are collected first. The list
 * is rebuilt only when isDirty() reports true after listData is resolved.
 */
package com.cytavel.magiccube.v2.template

import android.util.SparseArray
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.v2.data.ListItemScopeData

class ListViewTemplate(private val layoutModel: LayoutViewModel) : Template(layoutModel) {
    private val listItems = ArrayList<ListItemScopeData>()
    private val itemTypeMap = SparseArray<LayoutViewModel>()

    override fun collectFields() {
        super.collectFields()
        resolveString(layoutModel.listData)
        if (isDirty().not()) return
        val childList = layoutModel.childList
        val data = getSafeMap(layoutModel.listData).asList()
        // When either the data or the child layouts are missing or empty, both collections are
        // emptied so no stale items remain.
        if (data.isNullOrEmpty() || childList.isNullOrEmpty()) {
            listItems.clear()
            itemTypeMap.clear()
            return
        }
        listItems.clear()
        itemTypeMap.clear()
        data.forEachIndexed { index, item ->
            val scopeData = ListItemScopeData(item, index, layoutModel.itemKey ?: "")
            scopeData.setAliases(layoutModel.scopePrefixName, layoutModel.scopeIndexPrefixName)
            getItems().add(scopeData)
        }
        // Child layouts are keyed by the hash of their item type
        childList.forEach { childViewModel ->
            if (childViewModel !is LayoutViewModel) return@forEach
            // A null itemType hashes as "". Two children with the same itemType share a key, and
            // put keeps the later one.
            val hashCode = (childViewModel.itemType ?: "").hashCode()
            getItemTypes().put(hashCode, childViewModel)
        }
    }

    fun getItems() = listItems

    fun getItemTypes() = itemTypeMap
}
