/*
 * When invoked, reports success with no data to the optional callback, tagged with the action; a
 * null callback does nothing.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.hello.pet.support.servicemanager.PetServiceResult

internal class RouterInServiceCallback(private val callback: IPetRequestCallback?, private val action: String?) :
    () -> Unit {
    override fun invoke() {
        callback?.requestCallback(action, PetServiceResult.SUCCESS, null)
    }
}
