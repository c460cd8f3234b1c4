/*
 * Turns a CouponItem into a map of strings. The name falls back from name to couponName. The
 * amount text is discount plus '折' or amount plus '元', and usePort picks a platform label. Any
 * missing id, name or url becomes an empty string.
 */
@file:JvmName("CouponListResultKt")

package com.cytavel.userbundle.business.coupon.mycoupon.model.entity

import java.util.HashMap

fun CouponItem.getBusinessInfo():HashMap<String, String> {
    val couponAmout: StringBuilder = StringBuilder()

    val couponName=if (this.name.isNullOrEmpty()){
        this.couponName
    }else {
        this.name
    }
    // Either condition selects the discount form; for example, couponType 2 with discount 8 gives
    // "8折".
    if (this.couponCalculateType == 2||this.couponType==2) {
        couponAmout.append(this.discount)as StringBuilder
        couponAmout.append('折')
    }else{
        couponAmout.append(this.amount)as StringBuilder
        couponAmout.append('元')
    }
    // Property type 5 returns only the id and the name, leaving out the amount, platform and url.
    when (this.propertyType){
        5 ->return hashMapOf("couponid" to (this.guid ?: ""),
                "couponname" to (couponName ?: "")
        )
    }

    return hashMapOf("couponid" to (this.guid ?: ""),
            "couponname" to (couponName ?: ""),
            "couponamout" to couponAmout.toString(),
            "uniqueuseport" to when (this.usePort) {
                1 -> "app专享"
                2 -> "支付宝专享"
                3 -> "微信专享"
                else -> "全平台"
            },
            "jumpto_url" to (this.targetUrl ?: ""))
}
