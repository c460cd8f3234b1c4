package com.hello.pet.livefeed.fragment.block

/**
 * 空态引导 Tip 的空回调
 */
internal object EmptyTipTimeoutAction : () -> Unit {
    /**
     * Always does nothing, so callers have a non-null action.
     */
    override fun invoke() {
        // 空实现
    }
}
