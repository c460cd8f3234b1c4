/*
 * Holds one coupon record that can be filled from either of two field groups, coupon data or
 * used-coupon data, plus a UI expand flag. getCouponNameSafely reconciles the two name fields. The
 * companion constants give the numeric codes for the record's Int fields.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model.entity

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property is a mutable var with a default, so an instance can be built with no arguments
 * and filled field by field; Serializable allows passing it whole through java.io serialization.
 */
data class CouponItem(
        //coupon
        var name: String? = null,
        var guid: String? = null,
        var startDate: String? = null,
        var endDate: String? = null,
        var desc: String? = null,
        var propertyType: Int = 0,
        var amount: BigDecimal? = null,
        var usePort: Int = 0,
        var businessName: String? = null,
        var couponType: Int = 0,
        var couponThreshold: BigDecimal? = null,
        var discount: BigDecimal? = null,
        var discountType: Int = 0,
        var maxDiscountAmount: BigDecimal? = null,
        var expireNotifyWords: String? = null,
        var targetUrl: String? = null,
        var logo: String? = null,
        var couponCode: String? = null,
        var activityType: Int = 0,
        var cornerName: String? = null,
        var couponRedirectType: Int = 0,
        var hitchCouponType: Int = 0,
        var isUsable: Boolean = true,
        var couponCalculateType: Int = 0,

        //use coupon
        var couponName: String? = null,
        var validDate: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var verifyStatus: Int = 0,
        var checkPrompt: String? = null,
        var activityPrompt: String? = null,

        //UI
        var expand: Boolean = false
) : Serializable {

    /**
     * Returns couponName when name is null or empty, so name "" with couponName "A" gives "A"; the
     * result is still null if both are null.
     */
    fun getCouponNameSafely(): String? {
        return if (name.isNullOrEmpty()) {
            couponName
        } else {
            name
        }
    }

    companion object {

        /**
         * Codes for verifyStatus; 0, the unused code, is also that field's default.
         */
        const val VERIFY_STATUS_USED = 1

        const val VERIFY_STATUS_NO_USED = 0

        const val AMOUNT_COUPON = 1//满减券

        const val DISCOUNT_COUPON = 2//折扣券

        const val FULL_COUPON = 3//满赠券

        const val NORMAL_COUPON = 1

        const val PLATFORM_ALL = 0//所有平台通用

        const val PLATFORM_APP = 1

        const val PLATFORM_ALI = 2

        const val PLATFORM_WECHAT = 3

        const val ACTIVITY_TYPE_DEFAULT = -99//默认值，表示无效

        /**
         * BUSINESS_COUPON and BUSINESS_BIKE_COUPON share the value 1, so a stored 1 cannot tell
         * them apart.
         */
        const val BUSINESS_COUPON = 1//单车

        const val BUSINESS_BIKE_COUPON = 1//单车

        const val BUSINESS_MOPED_COUPON = 2//助力车

        const val BUSINESS_EVEHICLE_COUPON = 4//电车

        const val BUSINESS_TAXI_COUPON = 5//网约车

        const val BUSINESS_HITCH_COUPON = 6//拼车

        const val BUSINESS_CHANGE_BATTERY_COUPON = 10//换电

        const val BUSINESS_TRAFFIC = 12//出行卡

        /**
         * THIRD_COUPON equals BUSINESS_TAXI_COUPON (5), and RIDE_CARD_COUPON equals
         * DISCOUNT_COUPON (2), so these codes only make sense alongside the field they are read
         * from.
         */
        const val THIRD_COUPON = 5

        const val RIDE_CARD_COUPON = 2//出行卡

    }
}
