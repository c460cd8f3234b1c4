package com.cytavel.userbundle.business.coupon.homepage.model.entity

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponAndCardGoodsTest {

    private fun throughParcel(goods: CouponAndCardGoods): CouponAndCardGoods {
        val parcel = Parcel.obtain()
        try {
            goods.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return CouponAndCardGoods.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun storeGoodsKeepEveryFieldAndTheirPropertiesThroughAParcel() {
        val goods = CouponAndCardGoods(
            categoryId = "c1", categoryName = "骑行卡", spuId = "ebike_card", goodsName = "月卡",
            picUrl = "pic", goodsDetailUrl = "detail", salePrice = BigDecimal("9.90"),
            originalPrice = BigDecimal("15"), marketingInfo = "限时",
            propertyList = arrayListOf("30天"),
            propertyDetailList = arrayListOf(PropertyDetail("7"), PropertyDetail("9"))
        )

        val copy = throughParcel(goods)

        assertEquals(goods, copy)
        assertEquals(listOf("7", "9"), copy.propertyDetailList!!.map { it.virtualId })
    }

    @Test
    fun missingPricesAndListsComeBackMissing() {
        val copy = throughParcel(CouponAndCardGoods(goodsName = "券包"))

        assertEquals("券包", copy.goodsName)
        assertNull(copy.salePrice)
        assertNull(copy.propertyDetailList)
    }
}
