/*
 * Request body for loading ads: optional extra info plus the ad unit IDs passed as varargs.
 */
package com.cytavel.ads.dataservice.datafetcher.request

import com.cytavel.ads.base.http.request.BaseRequest
import com.cytavel.networking.http.core.ActionValue

@ActionValue(value = "adx.ssp.show")
class HBAdRequest(
    extras: Map<String, Any>?,
    vararg adUnitIds: String
) : BaseRequest() {

    var extendInfos = extras
        private set

    /**
     * Copies the varargs into a mutable list; passing no IDs gives an empty list.
     */
    val impIds = arrayListOf(*adUnitIds)
}
