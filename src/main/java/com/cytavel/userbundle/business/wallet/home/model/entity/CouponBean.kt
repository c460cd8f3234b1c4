/*
 * Holds one coupon's details as a serializable bean; every property is mutable and has a default,
 * so an instance can be built empty and filled in later.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

import java.io.Serializable
import java.math.BigDecimal

class CouponBean(
        var guid: String? = null,
        var couponName: String? = null,
        var startDate: String? = null,
        var endDate: String? = null,
        var amount: BigDecimal? = null,
        var couponThreshold: BigDecimal? = null,
        var couponType: Int = 0,
        var discount: BigDecimal? = null,
        var maxDiscountAmount: BigDecimal? = null,
        var expireNotifyWords: String? = null,
        var logo: String? = null,
        var batchCode: String? = null,
        var couponCode: String? = null,
        var couponNumber: String? = null,
        var propertyType: Int? = null,
        var cornerName: String? = null,
        var targetUrl: String? = null
) : Serializable {
    /**
     * These are three distinct integer codes, and the default couponType of 0 equals none of them,
     * so an unset type matches no constant.
     */
    companion object {
        //type
        const val COUPON_AMOUNT = 1
        const val COUPON_DISCOUNT = 2
        const val COUPON_FULL_AMOUNT = 3
    }
}
