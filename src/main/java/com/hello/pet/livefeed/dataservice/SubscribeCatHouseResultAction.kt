/*
 * Defers handing a subscribe response's data to a callback until this action runs.
 */
package com.hello.pet.livefeed.dataservice

import com.cytavel.networking.http.core.HiResponse

internal class SubscribeCatHouseResultAction(private val callback: (Any?) -> Unit, private val res: HiResponse<out Any?>) : () -> Unit {
    override fun invoke() {
        callback(res.data)
    }

}
