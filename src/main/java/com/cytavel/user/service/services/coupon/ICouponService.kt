package com.cytavel.user.service.services.coupon

interface ICouponService {

    /**
     * Suspends until the promotions result is ready; the optional callback is a second channel for
     * the same string result.
     */
    suspend fun reqPromotions(
        forceUpdate: Boolean,
        cytavelSceneCode: String,
        flowSceneCode: String,
        eventScene: String,
        callback: ((String) -> Unit)? = null
    ): String
}
