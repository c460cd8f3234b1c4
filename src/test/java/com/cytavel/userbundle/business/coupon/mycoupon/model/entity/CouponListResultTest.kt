package com.cytavel.userbundle.business.coupon.mycoupon.model.entity

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class CouponListResultTest {

    @Test
    fun couponTrackingInfoLabelsDiscountAmountAndPort() {
        val discount = CouponItem(name = "", couponName = "骑行折扣", guid = "g1", couponType = 2,
                discount = BigDecimal("8"), usePort = 2, targetUrl = "u")
        assertEquals(hashMapOf("couponid" to "g1", "couponname" to "骑行折扣", "couponamout" to "8折",
                "uniqueuseport" to "支付宝专享", "jumpto_url" to "u"), discount.getBusinessInfo())

        val amount = CouponItem(name = "满减", amount = BigDecimal("5"))
        assertEquals("5元", amount.getBusinessInfo()["couponamout"])
        assertEquals("全平台", amount.getBusinessInfo()["uniqueuseport"])
        assertEquals("", amount.getBusinessInfo()["couponid"])
    }

    @Test
    fun propertyTypeFiveGivesOnlyIdAndName() {
        val item = CouponItem(name = "券", guid = "g5", propertyType = 5, amount = BigDecimal.ONE)
        assertEquals(hashMapOf("couponid" to "g5", "couponname" to "券"), item.getBusinessInfo())
    }
}
