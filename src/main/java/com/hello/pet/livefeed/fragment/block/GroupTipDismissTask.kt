/*
 * Dismisses the fragment's highlight five seconds after being awaited, and switches to the main
 * dispatcher for the UI call.
 */
package com.hello.pet.livefeed.fragment.block

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 进群引导 Tip — 5秒后自动 dismiss
 */
internal class GroupTipDismissTask(
    private val fragment: PetLiveBlockFragmentV2
) {

    suspend fun dismissAfterDelay() {
        delay(5000)
        withContext(Dispatchers.Main) {
            // This is skipped when lbsHighlight is null.
            fragment.lbsHighlight?.dismiss()
        }
    }
}
