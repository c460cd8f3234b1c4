/*
 * Holds a no-argument callback and runs it when run is called.
 */
package com.hello.pet.livefeed.dataservice

internal class RunOnUiThreadAction(private val callback: () -> Unit) {

    fun run() {
        callback()
    }

}
