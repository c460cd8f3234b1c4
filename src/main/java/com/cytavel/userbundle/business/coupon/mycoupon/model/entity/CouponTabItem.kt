/*
 * A coupon tab name and code; the code is -1 when not set.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model.entity

import java.io.Serializable

data class CouponTabItem(var couponTabName: String? = null, var couponTabCode: Int = -1) : Serializable
