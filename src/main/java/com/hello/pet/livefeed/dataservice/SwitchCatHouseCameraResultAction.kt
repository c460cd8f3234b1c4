/*
 * Delivers the camera switch outcome to the callback: the response's success flag and its stream
 * link data, which may be null.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.dataservice.model.PetStreamLinkV2Data
import com.cytavel.networking.http.core.HiResponse

internal class SwitchCatHouseCameraResultAction(
    private val callback: (Boolean, PetStreamLinkV2Data?) -> Unit,
    private val res: HiResponse<out PetStreamLinkV2Data?>
) : () -> Unit {

    override fun invoke() {
        callback.invoke(res.isSuccess, res.data)
    }

}
