/*
 * Shared click callback that accepts a View and ignores it.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View

internal object TopSubscribeTipClickAction : (View) -> Unit {
    override fun invoke(p1: View) {
    }
}
