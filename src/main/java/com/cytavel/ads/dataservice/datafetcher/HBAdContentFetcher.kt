package com.cytavel.ads.dataservice.datafetcher

import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.networking.http.core.HiResponse

/**
 * Asks the ad server for the creatives of a request's ad units.
 */
object HBAdContentFetcher {

    suspend fun fetchRequest(request: HBAdRequest): HiResponse<HBAdContent>? = fetchAdResponse(request)
}
