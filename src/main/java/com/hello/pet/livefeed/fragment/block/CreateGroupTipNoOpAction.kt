package com.hello.pet.livefeed.fragment.block

/**
 * "创建群聊"引导 Tip 的空回调
 */
internal object CreateGroupTipNoOpAction : () -> Unit {
    /**
     * Always does nothing, so callers have a non-null action.
     */
    override fun invoke() {
        // 空实现
    }
}
