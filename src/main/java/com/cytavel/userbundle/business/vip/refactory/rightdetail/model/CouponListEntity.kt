/*
 * Groups coupons with a count and a URL and makes the group parcelable, rebuilding each list
 * element through CouponEntity.CREATOR; mock builds a list of seven sample coupons.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.model

import android.os.Parcel
import android.os.Parcelable

data class CouponListEntity(
    val couponPackages : ArrayList<CouponEntity> = arrayListOf(),
    var couponCount: Int = 0,
    var url : String ?=null
) : Parcelable {
    /**
     * Reads the typed list first and the count second, mirroring the order writeToParcel uses.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(CouponEntity.CREATOR) as ArrayList<CouponEntity>,
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(couponPackages)
        dest.writeInt(couponCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponListEntity> = object : Parcelable.Creator<CouponListEntity> {
            override fun createFromParcel(source: Parcel): CouponListEntity = CouponListEntity(source)
            override fun newArray(size: Int): Array<CouponListEntity?> = arrayOfNulls(size)
        }

        /**
         * Yields seven coupons whose names end in the indices 0 through 6, each with no icon URL.
         */
        fun mock() = ArrayList<CouponEntity>().apply{
            repeat(7){
                add(CouponEntity(name = "假数据$it"))
            }
        }
    }
}
