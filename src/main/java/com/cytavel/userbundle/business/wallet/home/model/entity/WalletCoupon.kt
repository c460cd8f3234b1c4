/*
 * Serializable holder for a wallet's coupon list, its coupon store and a count that defaults to
 * zero, set independently of the list.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean
import java.io.Serializable

class WalletCoupon(
        var couponList: ArrayList<CouponBean>? = null,
        var couponStore: CouponStoreBean? = null,
        var couponCount: Int = 0
) : Serializable
