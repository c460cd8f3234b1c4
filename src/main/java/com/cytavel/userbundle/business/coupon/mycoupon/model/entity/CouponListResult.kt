/*
 * One page of coupons, a flag for the last page and optional couponStore data.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model.entity

import java.io.Serializable

data class CouponListResult(var coupons: ArrayList<CouponItem>? = null, var lastPage: Boolean = false,val couponStore: CouponStoreBean? = null) : Serializable
