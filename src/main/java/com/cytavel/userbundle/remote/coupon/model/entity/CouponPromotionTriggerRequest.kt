/*
 * Request body for grantCouponPromotion: the order, business type and the caller's phone, device,
 * location and IP, all as strings; os defaults to "0" and every other field defaults to an empty
 * string.
 */
package com.cytavel.userbundle.remote.coupon.model.entity

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("marketing.traffic.coupon.grant")
class CouponPromotionTriggerRequest(
    var businessType: String = "",
    var orderId: String = "",
    var phone: String = "",
    var deviceId: String = "",
    var os: String = "0",
    var lat: String = "",
    var lng: String = "",
    var ip: String = ""
) : BaseApiModel()
