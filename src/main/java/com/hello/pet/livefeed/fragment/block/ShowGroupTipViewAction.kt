/*
 * Shared no-argument callback whose invocation has no effect at all.
 */
package com.hello.pet.livefeed.fragment.block

internal object ShowGroupTipViewAction : () -> Unit {
    override fun invoke() {
    }
}
