/*
 * Request body for fetchBikePromotions, tagged with its action name by @ActionValue; orderId and
 * businessType default to empty strings.
 */
package com.cytavel.userbundle.remote.coupon.model.entity

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("marketing.traffic.coupon.get")
class CouponPromotionRequest(
    var orderId: String = "",
    var businessType: String = ""
) : BaseApiModel()
