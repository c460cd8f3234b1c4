/*
 * Stores each OrderTabInfo as a tab's tag when tabs are added and reads it back typed, giving null
 * when the tag is missing or of another type.
 */
package com.cytavel.userbundle.business.orderlist.view

import com.google.android.material.tabs.TabLayout
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo

inline fun <reified T> TabLayout.Tab.getItemData(): T? {
    return tag?.takeIf { it is T }?.let { it as T }
}

fun TabLayout.setTabList(list: List<OrderTabInfo>) {
    list.forEach {
        val tag: TabLayout.Tab = newTab().setText(it.name).setTag(it)
        addTab(tag)
    }
}
