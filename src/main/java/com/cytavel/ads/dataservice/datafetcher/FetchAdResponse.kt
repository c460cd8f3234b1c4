/*
 * Sends one ad-loading request through the shared, lazily built API service and suspends until the
 * wrapped ad content comes back.
 */
package com.cytavel.ads.dataservice.datafetcher

import com.cytavel.ads.dataservice.datafetcher.api.ServiceFactory
import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.networking.http.core.HiResponse

internal suspend fun fetchAdResponse(request: HBAdRequest): HiResponse<HBAdContent> = ServiceFactory.apiService.loadAds(request)
