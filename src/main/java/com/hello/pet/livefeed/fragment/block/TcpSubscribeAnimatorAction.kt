package com.hello.pet.livefeed.fragment.block

/**
 * Does nothing whatever the subscribe flag is.
 */
internal object TcpSubscribeAnimatorAction : (isSubscribe: Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
