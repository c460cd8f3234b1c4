/*
 * Pairs an optional coupon list with an optional card; this class is not itself parcelable.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.model

data class GiftEntity(
    val coupon : CouponListEntity? = null,
    val card : CardEntity? = null
)
