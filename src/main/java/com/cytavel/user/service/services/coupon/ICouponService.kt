/*
 * Declares a suspending promotions request returning a nullable string, with an optional
 * first-trigger callback.
 */
package com.cytavel.user.service.services.coupon

interface ICouponService {

    suspend fun reqPromotions(
        needTrigger: Boolean,
        businessType: String?,
        orderId: String?,
        requestBody: String?,
        firstTriggerCallback: ((String?) -> Unit)? = null
    ): String?
}
