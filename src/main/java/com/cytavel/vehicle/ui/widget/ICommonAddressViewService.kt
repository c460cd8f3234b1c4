/*
 * Declares the styling hooks and the item click hook of a common-address list view.
 */
package com.cytavel.vehicle.ui.widget

interface ICommonAddressViewService {

    /**
     * 用于设置COmmonAddress View
     */
    fun setTextViewShapeDrawable(fillColor:Int, radius:Int, strokeWidth:Int,strokeColor:Int)

    fun spacesItemDecoration(space:Int?)

    fun setTextViewFont(fontSize: Float, fontColor: Int)

    fun setTextViewOfItemPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun setCommonAddressClickListener(listener: CommonItemClickListener)
}
