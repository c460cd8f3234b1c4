/*
 * A Data scope with a fixed list index, which Data.query returns for the bare index alias;
 * getScopeIndex and getIndex return the same value.
 */
package com.cytavel.magiccube.v2.data

/**
 * 携带列表索引的数据作用域
 */
open class ScopeData(data: Any?, private val index: Int) : Data(data) {

    fun getScopeIndex(): Int {
        return this.index
    }

    override fun getIndex(): Int {
        return this.index
    }

}
