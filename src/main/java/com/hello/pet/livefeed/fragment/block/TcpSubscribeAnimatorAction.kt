/*
 * Shared Boolean callback that ignores its argument and does nothing.
 */
package com.hello.pet.livefeed.fragment.block

internal object TcpSubscribeAnimatorAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
