/*
 * Wraps a no-argument callback and runs it unchanged each time this object is invoked.
 */
package com.hello.pet.livefeed.feed

private class FeedPreloadReadyCallback(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
