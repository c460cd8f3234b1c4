/*
 * Serves a fixed list to a wheel picker, answering every query straight from that list.
 */
package com.cytavel.middle.securitycenter.adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * 数组WheelAdapter
 */
class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun getItemsCount(): Int {
        return items.count()
    }

    override fun indexOf(o: T): Int {
        // Yields -1 when absent.
        return items.indexOf(o)
    }

    override fun getItem(index: Int): T? {
        return items[index]
    }
}
