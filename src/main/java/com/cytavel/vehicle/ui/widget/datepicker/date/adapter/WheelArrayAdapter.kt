/*
 * Serves a wheel from a plain list: position lookups, the count and the index search all read the
 * current items list directly.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.adapter

import com.cytavel.vehicle.ui.widget.datepicker.wheelview.adapter.WheelAdapter

/**
 * 范型数组适配器
 */
internal class WheelArrayAdapter<T>(var items: List<T>) : WheelAdapter<T> {
    override fun getItem(index: Int): T {
        return items[index]
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun indexOf(o: T): Int {
        return items.indexOf(o)
    }
}
