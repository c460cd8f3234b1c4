/*
 * Describes one right inside a BikePromotion: its id, a float amount and threshold, a title, start
 * and end dates kept as raw strings, a comment, an integer type and a unit.
 */
package com.cytavel.userbundle.remote.coupon.model.entity

data class RightsDetail(
        var couponId: String = "",
        var amount: Float = 0.0f,
        var threshold: Float = 0.0f,
        var title: String = "",
        var effectiveStartDate: String = "",
        var effectiveEndDate: String = "",
        var comment: String = "",
        var rightsType: Int = 0,
        var rightsUnit: String = "")
