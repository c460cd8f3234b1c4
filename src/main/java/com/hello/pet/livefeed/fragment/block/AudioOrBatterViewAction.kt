package com.hello.pet.livefeed.fragment.block

/**
 * 音量/电量条 Tip 使用的空回调
 */
internal object AudioOrBatterViewAction : () -> Unit {
    /**
     * Always does nothing, so callers have a non-null action.
     */
    override fun invoke() {
        // 空实现
    }
}
