/*
 * Declares a suspending requestReview that takes an Int-to-response block and returns a response.
 */
package com.cytavel.vehicle.ui.publicreview

import com.cytavel.networking.http.core.HiResponse

interface OptReviewInfo {

    suspend fun requestReview(block: (Int) -> HiResponse<Any>): HiResponse<Any>

}
