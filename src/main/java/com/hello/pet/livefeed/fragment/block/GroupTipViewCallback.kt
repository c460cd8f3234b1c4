package com.hello.pet.livefeed.fragment.block

import android.view.View

/**
 * 进群引导 Tip 的 View 空回调
 */
internal object GroupTipViewCallback : (View) -> Unit {
    /**
     * The tip's view is always ignored.
     */
    override fun invoke(it: View) {
        // 空实现
    }
}
