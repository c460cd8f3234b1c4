/*
 * Adapts a Boolean result callback into a no-argument hook that always reports false.
 */
package com.hello.pet.livefeed.dataservice

class UploadFailureCallback(private val callback: (success: Boolean) -> Unit) : () -> Unit {

    override fun invoke() {
        callback.invoke(false)
    }
}
