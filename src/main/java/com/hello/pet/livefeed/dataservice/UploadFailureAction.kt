/*
 * When invoked, reports a failed upload by passing false to the callback.
 */
package com.hello.pet.livefeed.dataservice

internal class UploadFailureAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(false)
    }

}
