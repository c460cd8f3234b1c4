package com.hello.pet.livefeed.fragment.block

/**
 * 进群信息 Tip 曝光上报使用的空回调
 */
internal object GroupInfoTipShowCallback : (Boolean) -> Unit {
    /**
     * The show report result is always ignored.
     */
    override fun invoke(result: Boolean) {
        // 空实现
    }
}
