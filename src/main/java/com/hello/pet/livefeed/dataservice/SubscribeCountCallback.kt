package com.hello.pet.livefeed.dataservice

import kotlin.jvm.internal.Ref

/**
 * 订阅数量回调
 */
internal class SubscribeCountCallback(
    private val callback: (Boolean, Int) -> Unit,
    private val count: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        // The ref is read when this runs, so later writes to count are seen.
        callback.invoke(true, count.element)
    }
}
