/*
 * Suppresses repeated clicks with one timestamp that every caller shares.
 */
package com.cytavel.library.lego.utils

/**
 * 防误操作 工具
 */
object ClickHelper {
    private var lastClickTime: Long = 0

    //500ms
    fun isRapidClick(interval: Long = 500): Boolean {
        val curTime = System.currentTimeMillis()
        val timeD = curTime - lastClickTime
        // A zero or negative gap passes; rejected clicks leave lastClickTime unchanged.
        if (1 <= timeD && timeD < interval) {
            return true
        }
        lastClickTime = curTime
        return false
    }
}
