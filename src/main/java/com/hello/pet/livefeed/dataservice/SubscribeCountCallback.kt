/*
 * Runs as a zero-argument task that reports success with the given subscription count.
 */
package com.hello.pet.livefeed.dataservice


/**
 * 订阅数量回调
 */
internal class SubscribeCountCallback(
    private val callback: (Boolean, Int) -> Unit,
    private val count: Int
) : () -> Unit {
    override fun invoke() {
        callback.invoke(true, count)
    }
}
