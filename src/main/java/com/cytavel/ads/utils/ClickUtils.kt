/*
 * Fires a block once enough clicks fall within a time window; the counters are shared by every
 * caller.
 */
package com.cytavel.ads.utils

/**
 * 判断是否重复点击
 */
object ClickUtils {

    /**
     * 触发点击事件的次数
     */
    private var frequency = 1;


    /**
     * 上次点击时间
     */
    private var clickTime = 0L;

    fun interval(
        count: Int = 2, duration: Int = 1000, block: () -> Unit
    ) {
        val currentTime = System.currentTimeMillis();
        // The window starts at the first click and later clicks do not move it: with count 2 and
        // duration 1000, clicks at 5000, 5400 and 5800 ms run the block at 5400 and 5800.
        if (currentTime - clickTime > duration) {
            frequency = 1
            clickTime = currentTime
        } else {
            frequency++
            if (frequency == count) {
                block.invoke()
                frequency = 1
            }
        }
    }
}
