/*
 * Ignores the Boolean result it receives, so invoking it has no effect.
 */
package com.hello.pet.livefeed.fragment.block

/**
 * onViewCreated 中使用的空回调
 */
internal object OnViewCreatedEmptyCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // 空实现
    }
}
