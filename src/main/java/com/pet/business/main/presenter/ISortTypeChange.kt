/*
 * Callback contract for switching the sort category by an Int type code.
 */
package com.pet.business.main.presenter

interface ISortTypeChange {
    /**
     * 排序类别切换
     */
    fun sortTypeChange(type: Int)
}
