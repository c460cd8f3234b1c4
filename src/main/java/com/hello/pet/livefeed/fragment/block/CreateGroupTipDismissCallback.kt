package com.hello.pet.livefeed.fragment.block

import android.view.View

/**
 * "创建群聊"引导 Tip 的 View 空回调
 */
internal object CreateGroupTipDismissCallback : (View) -> Unit {
    /**
     * The tip's view is always ignored.
     */
    override fun invoke(it: View) {
        // 空实现
    }
}
