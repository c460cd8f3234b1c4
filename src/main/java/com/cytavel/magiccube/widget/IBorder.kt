/*
 * Declares rounded-corner and stroke setters for bordered views. setRadii and
 * setPressedStateChangedListener default to doing nothing, so implementers override them only when
 * they support them.
 */
package com.cytavel.magiccube.widget

/**
 * 可灵活自定义圆角和描边的接口
 */
interface IBorder {

    /**
     * 设置圆角
     */
    fun setRadius(radiusDp: Float)

    /**
     * 分别设置四个角的圆角
     */
    fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) = Unit

    /**
     * 设置虚线
     */
    fun setDash(isDash: Boolean)

    /**
     * 设置描边宽度
     */
    fun setStrokeWidth(width: Float)

    /**
     * 设置描边颜色
     */
    fun setStrokeColor(color: Int)

    fun setPressedStateChangedListener(listener: IPressedStateChangedListener?) = Unit

}
