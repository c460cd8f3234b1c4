/*
 * Answers a routed action with SUCCESS and no data. If no callback was given, running it does
 * nothing.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.hello.pet.support.servicemanager.PetServiceResult

class RouterInServiceAction(
    private val callback: IPetRequestCallback?,
    private val action: String
) : () -> Unit{
    override fun invoke() {
        callback?.requestCallback(action, PetServiceResult.SUCCESS, null)
    }
}
