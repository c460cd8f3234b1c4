package com.cytavel.library.lego.core

/**
 * 抽象的Layout 适配器 UI层
 */
internal interface LayoutAdapter {

    /**
     * 根据绝对偏移量，查找Card的局部偏移量
     */
    fun findOffsetPosition(absolutePosition: Int): Int
}
