/*
 * Contract that maps an item position to an integer offset count.
 */
package com.cytavel.library.lego.core

interface ILayout {

    /**
     * 获取总的占位个数
     */
    fun resolveOffset(position: Int): Int
}
