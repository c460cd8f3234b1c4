/*
 * Holds one goods entry (category, names, links, prices, marketing text and property lists) and
 * makes it Parcelable so Android can pass it between components. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR is what the framework
 * calls to rebuild an instance.
 */
package com.cytavel.userbundle.business.coupon.homepage.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CouponAndCardGoods(
    var categoryId: String? = null,
    var categoryName: String? = null,
    var spuId: String? = null,
    var goodsName: String? = null,
    var picUrl: String? = null,
    var goodsDetailUrl: String? = null,
    var salePrice: BigDecimal? = null,
    var originalPrice: BigDecimal? = null,
    var marketingInfo: String? = null,
    var propertyList: ArrayList<String>? = null,
    var propertyDetailList: ArrayList<PropertyDetail>? = null
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them; a null written for any field
     * comes back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.createStringArrayList(),
        source.createTypedArrayList(PropertyDetail.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(categoryId)
        writeString(categoryName)
        writeString(spuId)
        writeString(goodsName)
        writeString(picUrl)
        writeString(goodsDetailUrl)
        // Parcel has no BigDecimal writer, so both prices go through Java serialization.
        writeSerializable(salePrice)
        writeSerializable(originalPrice)
        writeString(marketingInfo)
        writeStringList(propertyList)
        // Each element is written with its own writeToParcel and read back through
        // PropertyDetail.CREATOR.
        writeTypedList(propertyDetailList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponAndCardGoods> = object : Parcelable.Creator<CouponAndCardGoods> {
            override fun createFromParcel(source: Parcel): CouponAndCardGoods = CouponAndCardGoods(source)
            override fun newArray(size: Int): Array<CouponAndCardGoods?> = arrayOfNulls(size)
        }
    }
}
