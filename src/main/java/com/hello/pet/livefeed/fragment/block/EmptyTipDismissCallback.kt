package com.hello.pet.livefeed.fragment.block

import android.view.View

/**
 * 空态引导 Tip 的 View 空回调
 */
internal object EmptyTipDismissCallback : (View) -> Unit {
    /**
     * The tip's view is always ignored.
     */
    override fun invoke(it: View) {
        // 空实现
    }
}
