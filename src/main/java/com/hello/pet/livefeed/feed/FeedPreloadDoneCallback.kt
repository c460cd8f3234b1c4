/*
 * Wraps a no-argument callback, so invoking this object simply runs that callback.
 */
package com.hello.pet.livefeed.feed

 private class FeedPreloadDoneCallback(
     private val callback: () -> Unit
 ) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
