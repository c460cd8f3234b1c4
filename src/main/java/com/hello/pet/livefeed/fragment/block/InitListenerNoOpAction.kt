/*
 * Shared callback that accepts a Boolean and does no work.
 */
package com.hello.pet.livefeed.fragment.block

internal object InitListenerNoOpAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
